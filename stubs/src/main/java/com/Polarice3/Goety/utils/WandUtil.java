// Stand-in for Goety's WandUtil: reads the enchantments of the focus in the wand a caster holds.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.common.items.magic.DarkWand;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class WandUtil {
    private static ItemStack focus(LivingEntity caster) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack wand = caster.m_21120_(hand);
            ItemStack focus = wand.m_41720_() instanceof DarkWand ? DarkWand.getFocus(wand) : null;
            if (focus != null) return focus;
        }
        return null;
    }

    public static boolean enchantedFocus(LivingEntity caster) {
        ItemStack focus = focus(caster);
        return focus != null && !focus.m_41785_().isEmpty();
    }

    public static int getLevels(Enchantment enchantment, LivingEntity caster) {
        ItemStack focus = focus(caster);
        return focus == null ? 0 : EnchantmentHelper.m_44843_(enchantment, focus);
    }
}
