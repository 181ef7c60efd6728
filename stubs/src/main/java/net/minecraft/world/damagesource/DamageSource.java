// Stand-in for Minecraft's DamageSource: a damage kind, its causing entity and whether it bypasses armour or invulnerability.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    private final String msgId;
    @Nullable private final Entity direct, causing;
    /**
     * Fixed booleans here, while Minecraft decides these by damage type tags such as
     * BYPASSES_ARMOR.
     */
    private final boolean bypassesArmor, bypassesInvulnerability;

    public DamageSource(String msgId, @Nullable Entity direct, @Nullable Entity causing, boolean bypassesArmor, boolean bypassesInvulnerability) {
        this.msgId = msgId; this.direct = direct; this.causing = causing; this.bypassesArmor = bypassesArmor; this.bypassesInvulnerability = bypassesInvulnerability;
    }
    @Nullable public Entity m_7639_() { return causing; }
    public boolean bypassesArmor() { return bypassesArmor; }
    public boolean bypassesInvulnerability() { return bypassesInvulnerability; }
    public boolean isCreativePlayer() { return causing instanceof Player p && p.m_150110_().f_35937_; }
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
