// Stand-in for Minecraft's TridentItem: a plain item kind (only its class is checked here).
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Item.Properties properties) { super(properties); }
}
