package com.jaldatix.goety_iron.common.entities.ai;

import com.jaldatix.goety_iron.common.entities.ally.GIronPriest;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;

import java.util.List;

/**
 * The priest servant's attack goal: Iron's wizard attack goal with holy spells. It attacks with
 * Wisp and Guiding Bolt and heals itself with Heal; healing others is the support goal's job.
 */
public class PriestServantGoal extends WizardAttackGoal {
    public PriestServantGoal(GIronPriest priest, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
        super(priest, speedModifier, attackIntervalMin, attackIntervalMax);
        // The defence and movement lists are empty, so the priest never casts a defensive spell or
        // a movement spell. Heal sits alone in the support list.
        this.setSpells(
                List.of(SpellRegistry.WISP_SPELL.get(), SpellRegistry.GUIDING_BOLT_SPELL.get()),
                List.of(),
                List.of(),
                List.of(SpellRegistry.HEAL_SPELL.get()));
    }
}
