// Stand-in for Minecraft's BowItem: a plain item kind (only its class is checked here).
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Item.Properties properties) { super(properties); }
}
