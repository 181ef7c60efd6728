// Stand-in for Minecraft's Rarity: item rarity with its name colour.
package net.minecraft.world.item;


public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
