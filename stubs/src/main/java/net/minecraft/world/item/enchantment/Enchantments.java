// Stand-in for Minecraft's Enchantments: the vanilla enchantments the mod names, registered in BuiltInRegistries.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final Enchantment f_44977_ = reg("sharpness");
    public static final Enchantment f_44978_ = reg("smite");
    public static final Enchantment f_44979_ = reg("bane_of_arthropods");

    private Enchantments() {}
    private static Enchantment reg(String id) { return BuiltInRegistries.f_256876_.register(new ResourceLocation(id), new Enchantment(5)); }
}
