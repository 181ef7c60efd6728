// Stand-in for Minecraft's PotionItem: a potion bottle whose default stack holds water and whose name follows its potion.
package net.minecraft.world.item;

import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

public class PotionItem extends Item {
    public PotionItem(Item.Properties properties) { super(properties); }
    public ItemStack m_7968_() { return PotionUtils.m_43549_(super.m_7968_(), Potions.f_43599_); }
}
