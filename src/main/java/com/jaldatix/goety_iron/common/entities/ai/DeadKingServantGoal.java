package com.jaldatix.goety_iron.common.entities.ai;

import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;
import com.jaldatix.goety_iron.utils.GIronMobUtil;

import io.redspace.ironsspellbooks.entity.mobs.goals.WarlockAttackGoal;

import net.minecraft.world.entity.LivingEntity;

/**
 * The dead king's attack goal: Iron's warlock goal picks between spells and melee by its melee
 * bias, and this goal turns each melee hit into an animated swing. A swing picks one of the
 * king's AttackType attacks, plays its animation on the king and on tracking clients, keeps
 * isMeleeing set for its whole length (no spells meanwhile), and lands its hits on the
 * animation's hit frames: SLAM hits everything around the target, DOUBLE_SWING the target alone.
 */
public class DeadKingServantGoal extends WarlockAttackGoal {
    protected final GIronDeadKing king;
    /**
     * Counts down from the attack's length while a swing runs; 0 when not swinging.
     */
    protected int swingTime;
    protected GIronDeadKing.AttackType currentAttack;

    public DeadKingServantGoal(GIronDeadKing king, double speedModifier, int attackIntervalMin, int attackIntervalMax, float meleeRange) {
        super(king, speedModifier, attackIntervalMin, attackIntervalMax, meleeRange);
        this.king = king;
    }

    /**
     * Never runs while the king changes phase.
     */
    @Override
    public boolean m_8036_() {
        // The phase check comes first, so during a transition the warlock goal's own start check
        // is not consulted.
        return !this.king.isPhaseTransitioning() && super.m_8036_();
    }

    /**
     * A running swing is always finished, even when the target was lost meanwhile.
     */
    @Override
    public boolean m_8045_() {
        return this.swingTime > 0 || super.m_8045_();
    }

    @Override
    public void m_8037_() {
        // While a swing runs, the warlock tick is skipped entirely. No movement, spell or new
        // melee starts until the swing ends.
        if (this.swingTime > 0) {
            this.tickSwing(this.king.m_5448_());
        } else {
            super.m_8037_();
        }
    }

    /**
     * Called by the warlock goal when the king is in melee range and ready to hit: starts a
     * random swing instead of hitting at once.
     */
    @Override
    protected void doMeleeAction() {
        // Mid-cast this melee chance is simply dropped; the warlock goal will call again later.
        if (this.king.isCasting()) {
            return;
        }
        GIronDeadKing.AttackType[] attacks = GIronDeadKing.AttackType.values();
        // Every AttackType is equally likely.
        this.currentAttack = attacks[this.king.m_217043_().m_188503_(attacks.length)];
        // isMeleeing stays true until endSwing. Both spell goals read it and hold their casts
        // meanwhile.
        this.swingTime = this.currentAttack.data.lengthInTicks;
        this.king.isMeleeing = true;
        this.king.m_21573_().m_26573_();
        // The AttackType name is what the king's playAnimation and the client packet expect.
        this.king.playAnimationWithSync(this.currentAttack.name());
    }

    protected void tickSwing(LivingEntity target) {
        // The count drops before the hit check, so the values checked run from lengthInTicks - 1
        // down to 0.
        --this.swingTime;
        if (target != null) {
            this.king.m_21391_(target, 30.0F, 30.0F);
            // Reach is checked again on every hit frame, so a target that stepped away takes no
            // damage from that frame.
            if (this.currentAttack.data.isHitFrame(this.swingTime) && this.isInReach(target)) {
                if (this.currentAttack.data.isSingleHit()) {
                    this.slam(target);
                } else {
                    this.king.m_7327_(target);
                }
            }
        }
        // This runs even with no target, so a lost target still frees isMeleeing once the full
        // length has passed.
        if (this.swingTime <= 0) {
            this.endSwing();
        }
    }

    /**
     * Hits every living entity within half the melee range around the target, the target
     * included, sparing the king and its side.
     */
    protected void slam(LivingEntity target) {
        // Worked example: with a meleeRange of 3, the target's box is grown by 1.5 on every side.
        // Entities are found around the target, not around the king.
        for (LivingEntity hit : this.king.m_9236_().m_45976_(LivingEntity.class, target.m_20191_().m_82400_(this.meleeRange * 0.5))) {
            // The king itself, dead entities, and anything GIronMobUtil counts as friendly fire
            // are all left unhit.
            if (hit != this.king && hit.m_6084_() && !GIronMobUtil.isFriendlyFireBetween(this.king, hit)) {
                this.king.m_7327_(hit);
            }
        }
    }

    protected void endSwing() {
        // Safe to call twice. Both the last swing tick and m_8041_ call it.
        this.swingTime = 0;
        this.currentAttack = null;
        this.king.isMeleeing = false;
    }

    /**
     * Within melee range of the target, centre to centre.
     */
    protected boolean isInReach(LivingEntity target) {
        return this.king.m_20280_(target) <= this.meleeRange * this.meleeRange;
    }

    @Override
    public void m_8041_() {
        // Clearing isMeleeing here keeps a goal that is stopped mid-swing from blocking both spell
        // goals for good.
        this.endSwing();
        super.m_8041_();
    }
}
