// Stand-in for Goety's FlyingItem: carries an item up for a short flight, then drops it and puts the owner's cooldown on it.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FlyingItem extends Entity {
    private ItemStack item;
    private LivingEntity owner;
    private int secondsCool, age;

    public FlyingItem(EntityType<? extends FlyingItem> type, Level level) {
        super(type, level);
    }

    public FlyingItem(EntityType<? extends FlyingItem> type, Level level, double x, double y, double z) {
        this(type, level);
        m_6034_(x, y, z);
    }

    public void setOwner(LivingEntity owner) { this.owner = owner; }

    public void setItem(ItemStack item) { this.item = item.m_41777_(); }

    /**
     * The particle is dropped, so the flight leaves no trail, unlike Goety's FlyingItem, which
     * keeps the particle for its flight.
     */
    public void setParticle(ParticleOptions particle) {}

    public void setSecondsCool(int seconds) { secondsCool = seconds; }

    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        m_6034_(m_20185_(), m_20186_() + 0.05, m_20189_());
        if (++age >= 20) {
            if (item != null && !item.m_41619_()) {
                m_19983_(item);
                if (owner instanceof Player p && secondsCool > 0) p.m_36335_().m_41524_(item.m_41720_(), secondsCool * 20);
            }
            m_146870_();
        }
    }

    public void m_8097_() {}

    public void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        secondsCool = tag.m_128451_("SecondsCool");
    }

    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("SecondsCool", secondsCool);
    }
}
