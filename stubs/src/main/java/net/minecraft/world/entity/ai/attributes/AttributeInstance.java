// Stand-in for Minecraft's AttributeInstance: a base value plus modifiers keyed by UUID, computed addition -> multiply base -> multiply total.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) { this.attribute = attribute; baseValue = attribute.m_22082_(); }
    public Attribute m_22099_() { return attribute; }
    public double m_22115_() { return baseValue; }
    public void m_22100_(double v) { baseValue = v; }
    @javax.annotation.Nullable public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public void m_22125_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    
    public void m_22120_(UUID id) { modifiers.remove(id); }
    public void m_22132_() { modifiers.clear(); }
    public double m_22135_() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1 + m.m_22218_();
        return attribute.m_6740_(r);
    }
    public CompoundTag m_22136_(String name) {
        CompoundTag t = new CompoundTag();
        t.m_128359_("Name", name);
        t.m_128347_("Base", baseValue);
        ListTag list = new ListTag();
        // Every modifier is written here, whereas vanilla saves only permanent modifiers and
        // leaves transient ones out.
        for (AttributeModifier m : modifiers.values()) list.add(m.m_22219_());
        if (!list.isEmpty()) t.m_128365_("Modifiers", list);
        return t;
    }
    public void m_22113_(CompoundTag t) {
        baseValue = t.m_128459_("Base");
        if (t.m_128441_("Modifiers")) for (Tag e : t.m_128437_("Modifiers", 10)) {
            AttributeModifier m = AttributeModifier.m_22212_((CompoundTag) e);
            modifiers.put(m.m_22209_(), m);
        }
    }
}
