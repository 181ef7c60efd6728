// Stand-in for Minecraft's DefaultAttributes: the attribute suppliers of entity types (vanilla ones here; the host adds the mods' ones).
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    static {
        // Only three types are registered, while vanilla covers every living type; any other type
        // throws in m_22297_ until put or add supplies it.
        put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        put(EntityType.f_20492_, Villager.m_35503_().m_22265_());
        put(EntityType.f_20511_, Piglin.m_34770_().m_22265_());
    }
    public static synchronized void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
    public static synchronized void add(EntityType<?> type, Attribute a, double value) {
        AttributeSupplier s = SUPPLIERS.get(type);
        SUPPLIERS.put(type, (s == null ? AttributeSupplier.m_22244_() : new AttributeSupplier.Builder(s)).m_22268_(a, value).m_22265_());
    }
    public static synchronized AttributeSupplier m_22297_(EntityType<?> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        return s;
    }
    public static synchronized Set<EntityType<?>> types() { return Set.copyOf(SUPPLIERS.keySet()); }
}
