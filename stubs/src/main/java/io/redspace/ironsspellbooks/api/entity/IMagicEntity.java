// Stand-in for Iron's Spells' IMagicEntity: a mob that casts spells through its MagicData and drinks potions.
package io.redspace.ironsspellbooks.api.entity;

import io.redspace.ironsspellbooks.api.magic.*;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

public interface IMagicEntity {
  MagicData getMagicData();
  boolean isCasting();
  void initiateCastSpell(AbstractSpell spell, int spellLevel);
  void cancelCast();
  boolean isDrinkingPotion();
  boolean getHasUsedSingleAttack();
  void setHasUsedSingleAttack(boolean hasUsedSingleAttack);
  void startDrinkingPotion();
}
