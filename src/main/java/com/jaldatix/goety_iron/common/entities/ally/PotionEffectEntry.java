package com.jaldatix.goety_iron.common.entities.ally;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * A potion effect the alchemist learned: the effect, whether it helps, and the amplifier and
 * duration of the potion it came from.
 */
public class PotionEffectEntry {
    @Nullable
    private final MobEffect effect;
    private final boolean beneficial;
    private final int amplifier;
    private final int duration;

    /**
     * The effect is not checked here, so an entry may hold a null effect.
     */
    public PotionEffectEntry(MobEffect effect, boolean beneficial, int amplifier, int duration) {
        this.effect = effect;
        this.beneficial = beneficial;
        this.amplifier = amplifier;
        this.duration = duration;
    }

    /**
     * Reads an entry written by saveToNBT. An effect id that is no longer registered leaves the
     * effect null.
     */
    public PotionEffectEntry(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Effect"));
        this.effect = id == null ? null : BuiltInRegistries.f_256974_.m_7745_(id);
        this.beneficial = tag.m_128471_("Beneficial");
        this.amplifier = tag.m_128451_("Amplifier");
        this.duration = tag.m_128451_("Duration");
    }

    @Nullable
    public MobEffect getEffect() {
        return this.effect;
    }

    public boolean isBeneficial() {
        return this.beneficial;
    }

    /**
     * The effect exactly as learned.
     */
    public MobEffectInstance createEffectInstance() {
        // The two flags are ambient false and visible true, as MobEffectInstance takes them.
        return new MobEffectInstance(this.effect, this.duration, this.amplifier, false, true);
    }

    /**
     * The effect at its learned amplifier with a duration drawn from 75 % to 125 % of the learned
     * one (at least 1 tick, so instant effects stay instant).
     */
    public MobEffectInstance createRandomEffectInstance() {
        // Example: duration 200 gives spread 100 and a result from 150 to 250. Duration 7 gives
        // spread 3 and a result from 6 to 9, not centred.
        int spread = this.duration / 2;
        // A duration of 0 or 1, or a negative one, makes spread zero or negative. The random draw
        // is then skipped.
        int randomDuration = this.duration - spread / 2 + (spread > 0 ? ThreadLocalRandom.current().nextInt(spread + 1) : 0);
        return new MobEffectInstance(this.effect, Math.max(1, randomDuration), this.amplifier, false, true);
    }

    public CompoundTag saveToNBT() {
        CompoundTag tag = new CompoundTag();
        // Both a null effect and an unregistered one are written as an empty id.
        ResourceLocation id = this.effect == null ? null : BuiltInRegistries.f_256974_.m_7981_(this.effect);
        tag.m_128359_("Effect", id == null ? "" : id.toString());
        tag.m_128379_("Beneficial", this.beneficial);
        tag.m_128405_("Amplifier", this.amplifier);
        tag.m_128405_("Duration", this.duration);
        return tag;
    }
}
