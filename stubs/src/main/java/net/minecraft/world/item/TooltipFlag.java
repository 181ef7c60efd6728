// Stand-in for Minecraft's TooltipFlag: whether advanced tooltips are shown.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new TooltipFlag() {};
}
