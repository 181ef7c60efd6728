// Stand-in for Goety's MagicFocus: a focus item holding the spell a wand casts.
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.common.magic.ISpell;
import net.minecraft.world.item.Item;

public class MagicFocus extends Item implements IFocus {
    private final ISpell spell;

    public MagicFocus(ISpell spell) {
        super(new Item.Properties().m_41487_(1));
        this.spell = spell;
    }

    public ISpell getSpell() {
        return spell;
    }
}
