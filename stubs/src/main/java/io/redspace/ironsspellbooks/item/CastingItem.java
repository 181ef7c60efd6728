// Stand-in for Iron's Spells' CastingItem: an item spells are cast with (staffs).
package io.redspace.ironsspellbooks.item;

import net.minecraft.world.item.Item;

public class CastingItem extends Item {
  public CastingItem(Item.Properties properties) { super(properties); }
}
