// Stand-in for Minecraft's AxeItem: a plain item kind (only its class is checked here).
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Item.Properties properties) { super(properties); }
}
