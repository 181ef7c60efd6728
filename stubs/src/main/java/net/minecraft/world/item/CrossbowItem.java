// Stand-in for Minecraft's CrossbowItem: a plain item kind (only its class is checked here).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) { super(properties); }
}
