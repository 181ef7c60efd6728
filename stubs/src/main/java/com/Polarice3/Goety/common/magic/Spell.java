// Stand-in for Goety's Spell: base of the focus spells with the staff-type and sneak checks.
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class Spell implements ISpell {
    public boolean typeStaff(ItemStack stack, SpellType type) {
        return stack.m_41720_() instanceof DarkWand w && w.getStaffType() == type;
    }

    public boolean isShifting(LivingEntity caster) { return caster.m_6144_(); }
}
