// Stand-in for Minecraft's PickaxeItem: a plain item kind (only its class is checked here).
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    public PickaxeItem(Item.Properties properties) { super(properties); }
}
