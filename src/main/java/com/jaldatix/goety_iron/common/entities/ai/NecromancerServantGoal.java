package com.jaldatix.goety_iron.common.entities.ai;

import com.jaldatix.goety_iron.common.entities.ally.GIronNecromancer;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;

import java.util.List;

/**
 * The necromancer servant's attack goal: Iron's wizard attack goal with blood spells. Wither Skull
 * is listed twice so it is picked most; Blood Step moves it, Raise Dead is its single-use spell,
 * and it drinks potions when hurt.
 */
public class NecromancerServantGoal extends WizardAttackGoal {
    public NecromancerServantGoal(GIronNecromancer necromancer, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
        super(necromancer, speedModifier, attackIntervalMin, attackIntervalMax);
        // Wither Skull is 2 of the 4 attack entries. Blood Step is the only movement spell.
        this.setSpells(
                List.of(SpellRegistry.WITHER_SKULL_SPELL.get(), SpellRegistry.WITHER_SKULL_SPELL.get(),
                        SpellRegistry.BLOOD_SLASH_SPELL.get(), SpellRegistry.RAY_OF_SIPHONING_SPELL.get()),
                List.of(),
                List.of(SpellRegistry.BLOOD_STEP_SPELL.get()),
                List.of());
        // Raise Dead once per fight, 4 to 17.5 seconds in, at level 2 or 3.
        this.setSingleUseSpell(SpellRegistry.RAISE_DEAD_SPELL.get(), 80, 350, 2, 3);
        // Without this call the goal never drinks, whatever its health.
        this.setDrinksPotions();
    }
}
