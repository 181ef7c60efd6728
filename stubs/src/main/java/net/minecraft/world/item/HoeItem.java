// Stand-in for Minecraft's HoeItem: a plain item kind (only its class is checked here).
package net.minecraft.world.item;

public class HoeItem extends Item {
    public HoeItem(Item.Properties properties) { super(properties); }
}
