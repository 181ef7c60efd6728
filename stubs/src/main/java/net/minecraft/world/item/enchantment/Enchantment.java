// Stand-in for Minecraft's Enchantment: a registered enchantment kind with its level range.
package net.minecraft.world.item.enchantment;


public class Enchantment {
    /**
     * The level cap is ignored, unlike Minecraft, whose enchantments report their own maximum
     * level.
     */
    public Enchantment(int maxLevel) {}
}
