// Stand-in for Iron's Spells' IMagicEntity: a mob that casts spells through its MagicData and drinks potions.
package io.redspace.ironsspellbooks.api.entity;

import io.redspace.ironsspellbooks.api.magic.*;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.world.entity.projectile.Projectile;

public interface IMagicEntity {
  MagicData getMagicData();
  void setSyncedSpellData(SyncedSpellData syncedSpellData);
  boolean isCasting();
  void initiateCastSpell(AbstractSpell spell, int spellLevel);
  void cancelCast();
  void castComplete();
  void notifyDangerousProjectile(Projectile projectile);
  boolean setTeleportLocationBehindTarget(int distance);
  void setBurningDashDirectionData();
  boolean isDrinkingPotion();
  boolean getHasUsedSingleAttack();
  void setHasUsedSingleAttack(boolean hasUsedSingleAttack);
  void startDrinkingPotion();
}
