// Stand-in for Minecraft's MobEffects: vanilla effects, registered; some modify attributes, some act on health.
package net.minecraft.world.effect;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final MobEffect f_19596_ = reg("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF).m_19472_(Attributes.f_22279_, id("speed"), 0.2, Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19597_ = reg("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0).m_19472_(Attributes.f_22279_, id("slowness"), -0.15, Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19600_ = reg("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFC700).m_19472_(Attributes.f_22281_, id("strength"), 3, Operation.ADDITION));
    public static final MobEffect f_19601_ = reg("instant_health", new Instant(MobEffectCategory.BENEFICIAL, 0xF82423, true));
    public static final MobEffect f_19602_ = reg("instant_damage", new Instant(MobEffectCategory.HARMFUL, 0xA9656A, false));
    public static final MobEffect f_19603_ = reg("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFDFF84));
    public static final MobEffect f_19605_ = reg("regeneration", new Periodic(MobEffectCategory.BENEFICIAL, 0xCD5CAB, 50, 0));
    public static final MobEffect f_19606_ = reg("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x9146F0));
    public static final MobEffect f_19607_ = reg("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFF9900));
    public static final MobEffect f_19608_ = reg("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 0x98DAC0));
    public static final MobEffect f_19609_ = reg("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 0xF6F6F6));
    public static final MobEffect f_19613_ = reg("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48).m_19472_(Attributes.f_22281_, id("weakness"), -4, Operation.ADDITION));
    public static final MobEffect f_19614_ = reg("poison", new Periodic(MobEffectCategory.HARMFUL, 0x87A363, 25, 1));
    public static final MobEffect f_19615_ = reg("wither", new Periodic(MobEffectCategory.HARMFUL, 0x736156, 40, 2));

    /**
     * Modifier UUIDs are derived from the name, so they differ from Minecraft's fixed ones.
     */
    private static String id(String name) { return UUID.nameUUIDFromBytes(("standin-effect:" + name).getBytes()).toString(); }
    private static MobEffect reg(String id, MobEffect e) { return BuiltInRegistries.f_256974_.register(new ResourceLocation(id), e); }

    private static class Instant extends MobEffect {
        private final boolean heals;
        Instant(MobEffectCategory c, int color, boolean heals) { super(c, color); this.heals = heals; }
        public boolean m_8093_() { return true; }
        public boolean m_6584_(int duration, int amplifier) { return duration >= 1; }
        public void m_6742_(LivingEntity e, int amp) { m_19461_(null, null, e, amp, 1); }
        public void m_19461_(@Nullable Entity source, @Nullable Entity indirect, LivingEntity e, int amp, double scale) {
            // Scaled amounts stay fractional here, while Minecraft rounds them to whole points:
            // scale 0.3 at amplifier 0 heals 1.2 here and 1 there.
            if (heals != e.m_21222_()) e.m_5634_((float) Math.max(4 << amp, 0) * (float) scale);
            else e.m_6469_(source == null ? e.m_269291_().m_269425_() : e.m_269291_().m_269104_(source, indirect), (float) ((6 << amp) * scale));
        }
    }

    private static class Periodic extends MobEffect {
        private final int interval, kind;
        Periodic(MobEffectCategory c, int color, int interval, int kind) { super(c, color); this.interval = interval; this.kind = kind; }
        public boolean m_6584_(int duration, int amp) { int i = interval >> amp; return i <= 0 || duration % i == 0; }
        /**
         * Wither (kind 2) deals magic damage here rather than Minecraft's wither damage source.
         */
        public void m_6742_(LivingEntity e, int amp) {
            if (kind == 0) { if (e.m_21223_() < e.m_21233_()) e.m_5634_(1F); }
            else if (kind == 2 || e.m_21223_() > 1F) e.m_6469_(e.m_269291_().m_269425_(), 1F);
        }
    }
}
