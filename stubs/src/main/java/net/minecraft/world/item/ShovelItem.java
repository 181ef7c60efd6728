// Stand-in for Minecraft's ShovelItem: a plain item kind (only its class is checked here).
package net.minecraft.world.item;

public class ShovelItem extends Item {
    public ShovelItem(Item.Properties properties) { super(properties); }
}
