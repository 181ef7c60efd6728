// Stand-in for Iron's Spells' ISpellContainer: the spells an item stack carries, kept in its tag.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
  List<SpellData> getActiveSpells();
  default SpellData getSpellAtIndex(int index) {
    List<SpellData> spells = getActiveSpells();
    return index >= 0 && index < spells.size() ? spells.get(index) : SpellData.EMPTY;
  }
  static ISpellContainer get(ItemStack stack) {
    List<SpellData> spells = new ArrayList<>();
    ListTag list = stack.m_41782_() ? stack.m_41783_().m_128437_("ISB_Spells", 10) : new ListTag();
    for (int i = 0; i < list.size(); i++) {
      CompoundTag t = list.m_128728_(i);
      AbstractSpell spell = SpellRegistry.getSpell(t.m_128461_("id"));
      if (spell != null) spells.add(new SpellData(spell, t.m_128451_("level")));
    }
    return () -> spells;
  }
  static void createScrollContainer(AbstractSpell spell, int level, ItemStack stack) {
    CompoundTag t = new CompoundTag();
    t.m_128359_("id", spell.getSpellId());
    t.m_128405_("level", level);
    ListTag list = new ListTag();
    list.add(t);
    stack.m_41784_().m_128365_("ISB_Spells", list);
  }
}
