// Stand-in for Iron's Spells' UpgradeType: an upgrade's attribute, modifier operation and id.
package io.redspace.ironsspellbooks.item.armor;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.*;

public interface UpgradeType {
  Attribute getAttribute();
  AttributeModifier.Operation getOperation();
  ResourceLocation getId();
}
