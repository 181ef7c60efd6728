// Stand-in for Goety's IOwned: an entity with a true owner, a summon limit and a limited life.
package com.Polarice3.Goety.api.entities;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public interface IOwned {
    LivingEntity getTrueOwner();

    void setTrueOwner(LivingEntity owner);

    boolean isHostile();

    void setLimitedLife(int ticks);

    default LivingEntity getMasterOwner() {
        LivingEntity owner = getTrueOwner();
        for (int i = 0; i < 16 && owner instanceof IOwned o && o.getTrueOwner() != null; i++) owner = o.getTrueOwner();
        return owner;
    }

    default void convertNewEquipment(Entity original) {
        if (this instanceof Mob mob && original instanceof LivingEntity living)
            for (EquipmentSlot slot : EquipmentSlot.values())
                if (!living.m_6844_(slot).m_41619_()) mob.m_8061_(slot, living.m_6844_(slot).m_41777_());
    }

    default Predicate<Entity> summonPredicate() {
        return e -> e.m_6095_() == ((Entity) this).m_6095_();
    }

    default int getSummonLimit(LivingEntity owner) {
        return Integer.MAX_VALUE;
    }
}
