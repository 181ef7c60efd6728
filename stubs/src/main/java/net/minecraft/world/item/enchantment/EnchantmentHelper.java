// Stand-in for Minecraft's EnchantmentHelper: reads enchantment levels out of a stack's tag.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}
    public static int m_44843_(Enchantment e, ItemStack stack) {
        String id = String.valueOf(BuiltInRegistries.f_256876_.m_7981_(e));
        // Level returned unclamped; Minecraft clamps it to 0–255.
        for (Tag t : stack.m_41785_()) if (t instanceof CompoundTag c && id.equals(c.m_128461_("id"))) return c.m_128451_("lvl");
        return 0;
    }
}
