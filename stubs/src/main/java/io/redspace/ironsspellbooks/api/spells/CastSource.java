// Stand-in for Iron's Spells' CastSource: where a cast comes from and whether it costs mana.
package io.redspace.ironsspellbooks.api.spells;

public enum CastSource {
  SPELLBOOK(true), SCROLL(false), MOB(false);
  private final boolean consumesMana;
  CastSource(boolean consumesMana) { this.consumesMana = consumesMana; }
  public boolean consumesMana() { return consumesMana; }
}
