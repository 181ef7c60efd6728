// Stand-in for Minecraft's MobEffectInstance: an effect with duration and amplifier, ticked on its entity and saved to NBT.
package net.minecraft.world.effect;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible;

    public MobEffectInstance(MobEffect e, int duration) { this(e, duration, 0); }
    public MobEffectInstance(MobEffect e, int duration, int amplifier) { this(e, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect e, int duration, int amplifier, boolean ambient, boolean visible) {
        effect = e; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible;
    }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_267577_() { return duration == -1; }
    public boolean m_19558_(MobEffectInstance o) {
        boolean changed = false;
        if (o.amplifier > amplifier) { amplifier = o.amplifier; duration = o.duration; changed = true; }
        else if (o.amplifier == amplifier && (o.m_267577_() || !m_267577_() && o.duration > duration)) { duration = o.duration; changed = true; }
        // Ambient follows any difference here, while Minecraft copies it only when the newcomer is
        // non-ambient or the amplifier or duration was taken.
        if (o.ambient != ambient) { ambient = o.ambient; changed = true; }
        if (o.visible != visible) { visible = o.visible; changed = true; }
        return changed;
    }
    /**
     * onExpired is never run here, and no hidden effect takes over at zero as it does in
     * Minecraft.
     */
    public boolean m_19552_(LivingEntity e, Runnable onExpired) {
        if (duration == 0) return false;
        if (effect.m_6584_(duration, amplifier)) effect.m_6742_(e, amplifier);
        if (duration > 0) duration--;
        return duration != 0;
    }
    public CompoundTag m_19555_(CompoundTag t) {
        t.m_128359_("Id", String.valueOf(BuiltInRegistries.f_256974_.m_7981_(effect)));
        t.m_128405_("Amplifier", amplifier); t.m_128405_("Duration", duration);
        t.m_128379_("Ambient", ambient); t.m_128379_("ShowParticles", visible);
        return t;
    }
    @Nullable public static MobEffectInstance m_19560_(CompoundTag t) {
        MobEffect e = BuiltInRegistries.f_256974_.m_7745_(ResourceLocation.m_135820_(t.m_128461_("Id")));
        return e == null ? null : new MobEffectInstance(e, t.m_128451_("Duration"), t.m_128451_("Amplifier"), t.m_128471_("Ambient"), t.m_128471_("ShowParticles"));
    }
    public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && m.effect == effect && m.duration == duration && m.amplifier == amplifier && m.ambient == ambient;
    }
    public int hashCode() { return (effect.hashCode() * 31 + duration) * 31 + amplifier; }
}
