package com.jaldatix.goety_iron.common.items.magic;

import com.Polarice3.Goety.common.items.magic.MagicFocus;
import com.jaldatix.goety_iron.common.magic.spells.nether.AncientKnightSpell;

/**
 * 火焰焦点
 * A Goety focus that casts AncientKnightSpell from a wand, summoning ancient knights. Its cast
 * time, soul cost and cooldown are the "fiery focus" values of GISpellConfig.
 */
public class FieryFocus extends MagicFocus {

    /**
     * Each focus builds its own AncientKnightSpell instance.
     */
    public FieryFocus() {
        super(new AncientKnightSpell());
    }
}
