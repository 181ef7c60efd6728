package com.jaldatix.goety_iron.common.entities.ai;

import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The dead king's guard spells in a fight. It claims no flags, so it runs beside the combat goal;
 * every attackIntervalMin to attackIntervalMax ticks, when the king is neither casting nor
 * swinging, it casts Fang Ward if the target is within 5 blocks, otherwise Oakskin below 75 %
 * health, otherwise (final phase only) Shield. Spells are cast at level 3 in the first phase and
 * 5 in the final one, within each spell's own range.
 */
public class DeadKingServantSpellGoal extends Goal {
    protected final GIronDeadKing king;
    protected final int attackIntervalMin;
    protected final int attackIntervalMax;
    /**
     * -1 means no interval is running. The next check with a target starts a fresh one.
     */
    protected int attackTime = -1;
    /**
     * The spell picked when the goal was allowed to start, cast in m_8056_.
     */
    @Nullable
    protected AbstractSpell spell;

    public DeadKingServantSpellGoal(GIronDeadKing king, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
        this.king = king;
        this.attackIntervalMin = attackIntervalMin;
        // Math.max keeps the random bound in resetAttackTimer at 1 or more. For example, min 40
        // and max 20 become 40 to 40.
        this.attackIntervalMax = Math.max(attackIntervalMin, attackIntervalMax);
    }

    /**
     * The interval counts down only while the king holds a living target.
     */
    @Override
    public boolean m_8036_() {
        LivingEntity target = this.king.m_5448_();
        if (target == null || !target.m_6084_() || this.king.isPhaseTransitioning()) {
            // Losing the target discards the countdown, so the next fight starts with a full
            // interval.
            this.attackTime = -1;
            return false;
        }
        if (this.attackTime < 0) {
            this.resetAttackTimer();
        }
        // If the king is busy as the count runs out, it gets two more checks; after that the count
        // is below zero and restarts a full interval.
        if (--this.attackTime > 0 || this.king.isCasting() || this.king.isMeleeing) {
            return false;
        }
        // The timer restarts even when pickSpell returns null, so with no spell fitting, the king
        // waits a whole interval.
        this.resetAttackTimer();
        this.spell = this.pickSpell(target);
        return this.spell != null;
    }

    /**
     * The cast is all there is to do, so the goal ends after its first tick.
     */
    @Override
    public boolean m_8045_() {
        return false;
    }

    @Override
    public void m_8056_() {
        int level = this.king.isPhase(GIronDeadKing.Phases.FinalPhase) ? 5 : 3;
        // The level is clamped into the spell's own range. For example, a spell with a maximum of
        // 3 is cast at 3 even in the final phase.
        this.king.initiateCastSpell(this.spell, Math.max(this.spell.getMinLevel(), Math.min(level, this.spell.getMaxLevel())));
    }

    @Nullable
    protected AbstractSpell pickSpell(LivingEntity target) {
        // 25.0 is 5 blocks, squared.
        if (this.king.m_20280_(target) < 25.0) {
            return SpellRegistry.FANG_WARD_SPELL.get();
        }
        // For example, with 200 maximum health, Oakskin is chosen below 150.
        if (this.king.m_21223_() < this.king.m_21233_() * 0.75F) {
            return SpellRegistry.OAKSKIN_SPELL.get();
        }
        return this.king.isPhase(GIronDeadKing.Phases.FinalPhase) ? SpellRegistry.SHIELD_SPELL.get() : null;
    }

    protected void resetAttackTimer() {
        // Both ends are included: min 20 and max 40 give 20 to 40 ticks, which is 21 possible
        // values.
        this.attackTime = this.attackIntervalMin + this.king.m_217043_().m_188503_(this.attackIntervalMax - this.attackIntervalMin + 1);
    }
}
