// Stand-in for Iron's Spells' UpgradeOrbItem: an orb naming one attribute upgrade.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.item.armor.UpgradeType;
import net.minecraft.world.item.Item;

public class UpgradeOrbItem extends Item {
  private final UpgradeType upgrade;
  public UpgradeOrbItem(UpgradeType upgrade, Item.Properties properties) {
    super(properties);
    this.upgrade = upgrade;
  }
  public UpgradeType getUpgradeType() { return upgrade; }
}
