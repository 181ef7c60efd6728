// Stand-in for Minecraft's Rarity: the item rarities.
package net.minecraft.world.item;


public enum Rarity {
    /**
     * Minecraft also has UNCOMMON and RARE.
     */
    COMMON, EPIC
}
