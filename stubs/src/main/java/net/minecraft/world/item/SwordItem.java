// Stand-in for Minecraft's SwordItem: a plain item kind (only its class is checked here).
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Item.Properties properties) { super(properties); }
}
