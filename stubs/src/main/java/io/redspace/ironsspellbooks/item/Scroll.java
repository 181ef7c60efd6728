// Stand-in for Iron's Spells' Scroll: a one-use item whose tag carries one spell and its level.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.spells.*;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import net.minecraft.world.item.*;

public class Scroll extends Item {
  public Scroll() { super(new Item.Properties().m_41487_(1)); }
  public static ItemStack createScroll(AbstractSpell spell, int level) {
    ItemStack stack = new ItemStack(ItemRegistry.SCROLL.get());
    ISpellContainer.createScrollContainer(spell, level, stack);
    return stack;
  }
}
