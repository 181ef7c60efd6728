// Stand-in for Iron's Spells' AbstractSpell: id, school, level range, mana cost and cast time; no spell effect.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractSpell {
  private final ResourceLocation id;
  private final Supplier<SchoolType> school;
  private final int minLevel, maxLevel, baseManaCost, manaCostPerLevel, castTime;
  protected AbstractSpell(ResourceLocation id, Supplier<SchoolType> school, int minLevel, int maxLevel, int baseManaCost, int manaCostPerLevel, int castTime) {
    this.id = id; this.school = school; this.minLevel = minLevel; this.maxLevel = maxLevel; this.baseManaCost = baseManaCost;
    this.manaCostPerLevel = manaCostPerLevel; this.castTime = castTime;
  }
  public String getSpellId() { return id.toString(); }
  public ResourceLocation getSpellResource() { return id; }
  public SchoolType getSchoolType() { return school.get(); }
  public int getMinLevel() { return minLevel; }
  public int getMaxLevel() { return maxLevel; }
  public int getManaCost(int level) { return baseManaCost + manaCostPerLevel * Math.max(0, level - minLevel); }
  public int getCastTime(int level) { return castTime; }
  public MutableComponent getDisplayName(Player player) { return Component.m_237115_("spell." + id.m_135827_() + "." + id.m_135815_()); }
  public CastResult canBeCastedBy(int spellLevel, CastSource castSource, MagicData playerMagicData, Player player) {
    if (!castSource.consumesMana() || playerMagicData.getMana() >= getManaCost(spellLevel)) return new CastResult(CastResult.Type.SUCCESS);
    return new CastResult(CastResult.Type.FAILURE,
        Component.m_237110_("ui.irons_spellbooks.cast_error_mana", getDisplayName(player)).m_130940_(ChatFormatting.RED));
  }
  public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) { return false; }
  public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
  }
  public void onServerCastComplete(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, boolean cancelled) {
    playerMagicData.resetCastingState();
  }
}
