// Stand-in for Iron's Spells' CastResult: whether a cast may go ahead, with an optional message.
package io.redspace.ironsspellbooks.api.spells;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;

public class CastResult {
  public enum Type { SUCCESS, FAILURE }
  public final Type type;
  @Nullable
  public final Component message;
  public CastResult(Type type) { this(type, null); }
  public CastResult(Type type, @Nullable Component message) {
    this.type = type; this.message = message;
  }
  public boolean isSuccess() { return type == Type.SUCCESS; }
}
