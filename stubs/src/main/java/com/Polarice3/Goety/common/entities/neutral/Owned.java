// Stand-in for Goety's Owned: a mob with an owner UUID resolved in its level, a hostile flag and an optional life countdown.
package com.Polarice3.Goety.common.entities.neutral;

import com.Polarice3.Goety.api.entities.IOwned;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Owned extends PathfinderMob implements IOwned, OwnableEntity {
    private UUID ownerId;
    private boolean hostile;
    private int lifeTicks = -1;

    public Owned(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    public UUID m_21805_() {
        return ownerId;
    }

    public LivingEntity getTrueOwner() {
        if (ownerId == null) return null;
        Level level = m_9236_();
        Entity e = level instanceof ServerLevel s ? s.m_8791_(ownerId) : level.m_46003_(ownerId);
        return e instanceof LivingEntity l ? l : null;
    }

    public void setTrueOwner(LivingEntity owner) {
        ownerId = owner == null ? null : owner.m_20148_();
    }

    public boolean isHostile() {
        return hostile;
    }


    public void setLimitedLife(int ticks) {
        lifeTicks = ticks;
    }

    private boolean isOwnerSide(Entity e) {
        LivingEntity owner = getTrueOwner();
        return owner != null && (e == owner || e instanceof IOwned o && o.getTrueOwner() == owner);
    }

    public boolean m_7307_(Entity e) {
        return isOwnerSide(e) || super.m_7307_(e);
    }

    public void m_6710_(LivingEntity target) {
        if (target == null || !isOwnerSide(target)) super.m_6710_(target);
    }

    public boolean m_7327_(Entity target) {
        return !isOwnerSide(target) && super.m_7327_(target);
    }

    protected void m_8024_() {
        super.m_8024_();
        if (lifeTicks >= 0 && --lifeTicks <= 0) {
            lifeTicks = -1;
            m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE);
        }
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        tag.m_128379_("Hostile", hostile);
        if (lifeTicks >= 0) tag.m_128405_("LifeTicks", lifeTicks);
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ownerId = tag.m_128441_("Owner") ? tag.m_128342_("Owner") : null;
        hostile = tag.m_128471_("Hostile");
        lifeTicks = tag.m_128441_("LifeTicks") ? tag.m_128451_("LifeTicks") : -1;
    }
}
