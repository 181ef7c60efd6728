// Stand-in for Iron's Spells' SyncedSpellData: the cast state a client copy of a caster needs (casting, spell id, level).
package io.redspace.ironsspellbooks.api.magic;

public class SyncedSpellData {
  private boolean casting;
  private String castingSpellId = "";
  private int castingSpellLevel;
  public boolean isCasting() { return casting; }
  public String getCastingSpellId() { return castingSpellId; }
  public int getCastingSpellLevel() { return castingSpellLevel; }
  public void setIsCasting(boolean casting, String spellId, int level) {
    this.casting = casting; this.castingSpellId = casting ? spellId : ""; this.castingSpellLevel = casting ? level : 0;
  }
}
