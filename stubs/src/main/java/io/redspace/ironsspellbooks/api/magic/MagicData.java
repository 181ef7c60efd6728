// Stand-in for Iron's Spells' MagicData: mana and the current cast (spell, level, time left); one per player or magic mob.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.*;
import java.util.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MagicData {
  private static final Map<Player, MagicData> PLAYERS = new WeakHashMap<>();
  private float mana;
  private SpellData castingSpell = SpellData.EMPTY;
  private int castDurationRemaining;
  public MagicData() {}
  public MagicData(float mana) { this.mana = mana; }
  public static synchronized MagicData getPlayerMagicData(LivingEntity entity) {
    if (entity instanceof IMagicEntity magic) return magic.getMagicData();
    // Kept in a weak map, starting at 100 mana; Iron's Spells keeps it in a player capability.
    if (entity instanceof Player player) return PLAYERS.computeIfAbsent(player, p -> new MagicData(100));
    return new MagicData();
  }
  public float getMana() { return mana; }
  public void setMana(float mana) { this.mana = Math.max(0, mana); }
  public boolean isCasting() { return castingSpell.getSpell() != null; }
  public SpellData getCastingSpell() { return castingSpell; }
  public int getCastDurationRemaining() { return castDurationRemaining; }
  /**
   * The source is not stored here, unlike in Iron's Spells.
   */
  public void initiateCast(AbstractSpell spell, int level, int castDuration, CastSource source) {
    castingSpell = new SpellData(spell, level);
    castDurationRemaining = castDuration;
  }
  public void handleCastDuration() { if (castDurationRemaining > 0) castDurationRemaining--; }
  public void resetCastingState() {
    castingSpell = SpellData.EMPTY;
    castDurationRemaining = 0;
  }
}
