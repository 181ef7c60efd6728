package com.jaldatix.goety_iron.common.items.magic;

import com.Polarice3.Goety.common.items.magic.MagicFocus;
import com.jaldatix.goety_iron.common.magic.spells.necromancy.NecromancerSpell;

/**
 * 死灵焦点
 * A Goety focus that casts NecromancerSpell from a wand. Cast time, soul cost and cooldown come
 * from GISpellConfig through the spell.
 */
public class NecromancerFocus extends MagicFocus {

    /**
     * The test reads the soul cost through getSpell().defaultSoulCost() on this spell instance.
     */
    public NecromancerFocus() {
        super(new NecromancerSpell());
    }
}
