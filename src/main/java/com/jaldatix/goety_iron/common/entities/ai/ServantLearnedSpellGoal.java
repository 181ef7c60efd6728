package com.jaldatix.goety_iron.common.entities.ai;

import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;
import com.jaldatix.goety_iron.common.entities.ally.SpellCastingSummoned;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Casts the servant's learned spells at its target during fights. Between casts it waits a
 * random interval of attackIntervalMin to attackIntervalMax ticks, counted while a target is
 * held; it then takes over movement and looking only for the cast itself, so the servant's own
 * attack goal resumes afterwards.
 */
public class ServantLearnedSpellGoal extends Goal {
    /**
     * Learned spells are cast only within this distance of the target (squared: 24 blocks).
     */
    private static final double MAX_RANGE_SQR = 24.0 * 24.0;

    protected final SpellCastingSummoned mob;
    protected final double speedModifier;
    protected final int attackIntervalMin;
    protected final int attackIntervalMax;
    protected LivingEntity target;
    protected AbstractSpell spell;
    /**
     * Ticks until the next cast; -1 until a target is first held.
     */
    protected int attackTime = -1;

    /**
     * Runs inside the entity's registerGoals, so nothing of the entity is read here.
     */
    public ServantLearnedSpellGoal(SpellCastingSummoned mob, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = Math.max(attackIntervalMin, attackIntervalMax);
        // MOVE and LOOK are claimed only for the cast itself. An attack goal using the same flags
        // is paused meanwhile and resumes once this goal ends.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity currentTarget = this.mob.m_5448_();
        if (currentTarget == null || !currentTarget.m_6084_()) {
            // Losing the target discards the countdown, so the next fight waits a full fresh
            // interval.
            this.attackTime = -1;
            return false;
        }
        // Never interrupts a cast, a drink or a dead king's swing.
        if (!this.mob.getServantSpellManager().hasLearnedSpells() || this.mob.isCasting()
                || this.mob.isDrinkingPotion() || (this.mob instanceof GIronDeadKing king && king.isMeleeing)) {
            return false;
        }
        if (this.attackTime < 0) {
            this.resetAttackTimer();
        }
        // The count drops only after the busy checks pass, so it is frozen while the servant casts
        // or drinks.
        if (--this.attackTime > 0) {
            return false;
        }
        // When due but out of range or sight, the cast waits for the next check.
        if (this.mob.m_20280_(currentTarget) > MAX_RANGE_SQR || !this.mob.m_21574_().m_148306_(currentTarget)) {
            return false;
        }
        this.spell = this.mob.getServantSpellManager().getRandomSpell(this.mob.m_217043_());
        this.target = currentTarget;
        // A null spell means no cast, and the countdown carries on as for a failed range check.
        return this.spell != null;
    }

    @Override
    public void m_8056_() {
        this.mob.m_21573_().m_26573_();
        // 180 on both limits turns the servant to the target at once, before the cast begins.
        this.mob.m_21391_(this.target, 180.0F, 180.0F);
        this.mob.initiateCastSpell(this.spell, this.mob.getServantSpellManager().getCastLevel(this.spell));
        // The next interval is drawn when a cast starts, not when it ends.
        this.resetAttackTimer();
    }

    /**
     * Keeps going only while the cast it started is running and the target lives.
     */
    @Override
    public boolean m_8045_() {
        // As soon as the cast ends, the goal stops and gives MOVE and LOOK back.
        return this.mob.isCasting() && this.target != null && this.target.m_6084_();
    }

    /**
     * Faces the target while casting and closes in at half speed if it moved beyond 10 blocks;
     * a spell that says it should stop against this target is cancelled.
     */
    @Override
    public void m_8037_() {
        this.mob.m_21391_(this.target, 30.0F, 30.0F);
        // 100.0 is 10 blocks, squared. Within that distance the servant stands still to cast.
        if (this.mob.m_20280_(this.target) > 100.0) {
            this.mob.m_21573_().m_5624_(this.target, this.speedModifier * 0.5);
        } else {
            this.mob.m_21573_().m_26573_();
        }
        // The stop check is given the same level the cast was started with.
        if (this.spell.shouldAIStopCasting(this.mob.getServantSpellManager().getCastLevel(this.spell), this.mob, this.target)) {
            this.mob.cancelCast();
        }
    }

    /**
     * A cast still running when the goal ends (its target died) is cancelled.
     */
    @Override
    public void m_8041_() {
        // A cast that already ended is left alone; only one still running is cancelled.
        if (this.mob.isCasting()) {
            this.mob.cancelCast();
        }
        this.target = null;
        this.spell = null;
    }

    protected void resetAttackTimer() {
        // Both ends are included: min 20 and max 40 give 20 to 40 ticks.
        this.attackTime = this.attackIntervalMin + this.mob.m_217043_().m_188503_(this.attackIntervalMax - this.attackIntervalMin + 1);
    }
}
