// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, created on demand from its supplier, with NBT save/load.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    @Nullable public AttributeInstance m_22146_(Attribute a) {
        if (!supplier.m_22258_(a)) return instances.get(a);
        return instances.computeIfAbsent(a, k -> {
            AttributeInstance i = new AttributeInstance(k);
            i.m_22100_(supplier.m_22245_(k));
            return i;
        });
    }
    public double m_22181_(Attribute a) {
        // Reading a value creates and keeps the instance, so it is saved later; vanilla reads the
        // supplier's value without creating an instance.
        AttributeInstance i = m_22146_(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + BuiltInRegistries.f_256951_.m_7981_(a));
        return i.m_22135_();
    }
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance i : instances.values()) {
            ResourceLocation id = BuiltInRegistries.f_256951_.m_7981_(i.m_22099_());
            if (id != null) list.add(i.m_22136_(id.toString()));
        }
        return list;
    }
    public void m_22168_(ListTag list) {
        for (Tag e : list) {
            CompoundTag t = (CompoundTag) e;
            Attribute a = BuiltInRegistries.f_256951_.m_7745_(ResourceLocation.m_135820_(t.m_128461_("Name")));
            AttributeInstance i = a == null ? null : m_22146_(a);
            if (i != null) { i.m_22132_(); i.m_22113_(t); }
        }
    }
}
