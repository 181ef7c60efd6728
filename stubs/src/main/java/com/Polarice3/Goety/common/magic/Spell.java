// Stand-in for Goety's Spell: base of the focus spells with library defaults and the staff-type check.
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public abstract class Spell implements ISpell {
    public SoundEvent CastingSound() { return null; }

    public List<Enchantment> acceptedEnchantments() { return new ArrayList<>(); }

    public boolean specialStaffs(ItemStack stack) { return false; }

    public boolean typeStaff(ItemStack stack, SpellType type) {
        return stack.m_41720_() instanceof DarkWand w && w.getStaffType() == type;
    }

    public boolean isShifting(LivingEntity caster) { return caster.m_6144_(); }
}
