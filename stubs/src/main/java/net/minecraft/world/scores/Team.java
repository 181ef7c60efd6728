// Stand-in for Minecraft's Team: a named team; members of the same team are allied, friendly fire optional.
package net.minecraft.world.scores;

import javax.annotation.Nullable;

public class Team {
    private boolean allowFriendlyFire = true;
    public Team(String name) {}
    public boolean m_83536_(@Nullable Team other) { return other == this; }
    public boolean m_6260_() { return allowFriendlyFire; }
    public void m_83355_(boolean v) { allowFriendlyFire = v; }
}
