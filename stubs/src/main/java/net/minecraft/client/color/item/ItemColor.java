// Stand-in for Minecraft's ItemColor: gives a stack's tint colour for a tint layer.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    int m_92671_(ItemStack stack, int tintIndex);
}
