// Stand-in for Minecraft's Enchantment: a registered enchantment kind with its level range.
package net.minecraft.world.item.enchantment;


public class Enchantment {
    private final int maxLevel;
    public Enchantment(int maxLevel) { this.maxLevel = maxLevel; }
}
