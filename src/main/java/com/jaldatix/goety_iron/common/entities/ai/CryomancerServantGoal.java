package com.jaldatix.goety_iron.common.entities.ai;

import com.jaldatix.goety_iron.common.entities.ally.GIronCryomancer;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;

import java.util.List;

/**
 * The cryomancer servant's attack goal: Iron's wizard attack goal with ice spells. Icicles are
 * listed three times so they are picked most; it steps away with Frost Step and drinks potions
 * when hurt.
 */
public class CryomancerServantGoal extends WizardAttackGoal {
    public CryomancerServantGoal(GIronCryomancer cryomancer, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
        super(cryomancer, speedModifier, attackIntervalMin, attackIntervalMax);
        // The four lists are attack, defence, movement and support. If the attack list is drawn
        // evenly, Icicle gets 3 of every 4 attack picks.
        this.setSpells(
                List.of(SpellRegistry.ICICLE_SPELL.get(), SpellRegistry.ICICLE_SPELL.get(),
                        SpellRegistry.ICICLE_SPELL.get(), SpellRegistry.CONE_OF_COLD_SPELL.get()),
                List.of(),
                List.of(SpellRegistry.FROST_STEP_SPELL.get()),
                List.of());
        // Without this call the goal never drinks, whatever its health.
        this.setDrinksPotions();
    }
}
