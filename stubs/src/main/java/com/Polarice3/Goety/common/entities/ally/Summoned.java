// Stand-in for Goety's Summoned: a servant with exclusive wander/stay/follow/guard modes (no owner commands here), a follow goal and the wand kill.
package com.Polarice3.Goety.common.entities.ally;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Summoned extends Owned {
    public int killChance;
    private boolean wandering, staying;
    private BlockPos boundPos;

    public Summoned(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    protected void m_8099_() {
        super.m_8099_();
        followGoal();
    }

    public void followGoal() {
        f_21345_.m_25352_(6, new FollowOwnerGoal(this, 1.0, 10.0F, 2.0F));
    }

    public boolean isWandering() { return wandering; }

    public void setWandering(boolean wandering) {
        this.wandering = wandering;
        if (wandering) { staying = false; boundPos = null; }
    }

    public boolean isStaying() { return staying; }

    public void setStaying(boolean staying) {
        this.staying = staying;
        if (staying) { wandering = false; boundPos = null; m_21573_().m_26573_(); }
    }

    public void setFollowing() { wandering = staying = false; boundPos = null; }

    public boolean isFollowing() { return !wandering && !staying && boundPos == null && canFollow(); }

    public boolean isGuardingArea() { return boundPos != null; }

    public BlockPos getBoundPos() { return boundPos; }

    public void setBoundPos(BlockPos pos) {
        boundPos = pos;
        if (pos != null) wandering = staying = false;
    }

    /**
     * Returns null in this stub, so isCommanded is always false; Goety's Summoned keeps a command
     * target its owner can set.
     */
    public BlockPos getCommandPos() { return null; }

    public LivingEntity getCommandPosEntity() { return null; }

    public boolean canWander() { return true; }

    public boolean canStay() { return true; }

    public boolean canGuardArea() { return true; }

    public boolean canFollow() { return true; }

    public boolean canBeCommanded() { return true; }

    public boolean isCommanded() { return getCommandPos() != null || getCommandPosEntity() != null; }

    public boolean canUpdateMove() { return true; }

    public boolean isMoving() { return m_20184_().m_165925_() > 1.0E-6; }

    public void tryKill(Player player) {
        if (killChance <= 0) warnKill(player);
        else m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    public void warnKill(Player player) {
        killChance = 60;
        player.m_5661_(Component.m_237110_("info.goety.servant.tryKill", new Object[]{m_5446_()}), true);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (player == getTrueOwner() && player.m_6144_() && player.m_21205_().m_41720_() instanceof IWand) {
            if (!m_9236_().f_46443_) tryKill(player);
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    protected void m_8024_() {
        super.m_8024_();
        if (killChance > 0) killChance--;
        if (!canUpdateMove()) return;
        if (isStaying()) m_21573_().m_26573_();
        else if (boundPos != null && m_20275_(boundPos.m_123341_(), boundPos.m_123342_(), boundPos.m_123343_()) > 64.0)
            m_21573_().m_26519_(boundPos.m_123341_(), boundPos.m_123342_(), boundPos.m_123343_(), 1.0);
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Wandering", wandering);
        tag.m_128379_("Staying", staying);
        if (boundPos != null) {
            tag.m_128405_("BoundX", boundPos.m_123341_()); tag.m_128405_("BoundY", boundPos.m_123342_()); tag.m_128405_("BoundZ", boundPos.m_123343_());
        }
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        wandering = tag.m_128471_("Wandering");
        staying = tag.m_128471_("Staying");
        boundPos = tag.m_128441_("BoundX") ? new BlockPos(tag.m_128451_("BoundX"), tag.m_128451_("BoundY"), tag.m_128451_("BoundZ")) : null;
    }

    public static class WanderGoal extends WaterAvoidingRandomStrollGoal {
        public WanderGoal(Summoned servant, double speed) {
            super(servant, speed);
        }

        private boolean free() {
            Summoned servant = (Summoned) f_25725_;
            return servant.isWandering() || servant.getTrueOwner() == null;
        }

        public boolean m_8036_() { return free() && super.m_8036_(); }

        public boolean m_8045_() { return free() && super.m_8045_(); }
    }

    public static class FollowOwnerGoal extends Goal {
        private final Summoned servant;
        private final double speed;
        private final float startDist, stopDist;
        private LivingEntity owner;

        public FollowOwnerGoal(Summoned servant, double speed, float startDist, float stopDist) {
            this.servant = servant;
            this.speed = speed;
            this.startDist = startDist;
            this.stopDist = stopDist;
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        public boolean m_8036_() {
            LivingEntity o = servant.getTrueOwner();
            if (o == null || !o.m_6084_() || !servant.isFollowing() || servant.isCommanded() || servant.m_20280_(o) < startDist * startDist) return false;
            owner = o;
            return true;
        }

        public boolean m_8045_() {
            return owner.m_6084_() && servant.isFollowing() && servant.m_20280_(owner) > stopDist * stopDist;
        }

        public void m_8037_() {
            servant.m_21391_(owner, 10.0F, 30.0F);
            servant.m_21573_().m_5624_(owner, speed);
        }

        public void m_8041_() {
            owner = null;
            servant.m_21573_().m_26573_();
        }
    }
}
