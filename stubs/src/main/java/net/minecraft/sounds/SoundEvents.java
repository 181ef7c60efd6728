// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod names, registered in BuiltInRegistries.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only eighteen sounds are registered here; Minecraft's class declares hundreds more, all absent
 * from the sound registry.
 */
public final class SoundEvents {
    public static final SoundEvent f_11701_ = reg("entity.blaze.ambient");
    public static final SoundEvent f_11815_ = reg("entity.drowned.ambient");
    public static final SoundEvent f_11861_ = reg("entity.evoker.ambient");
    public static final SoundEvent f_11862_ = reg("entity.evoker.cast_spell");
    public static final SoundEvent f_11864_ = reg("entity.evoker.death");
    public static final SoundEvent f_11866_ = reg("entity.evoker.hurt");
    public static final SoundEvent f_11911_ = reg("entity.generic.drink");
    public static final SoundEvent f_12238_ = reg("entity.piglin.admiring_item");
    public static final SoundEvent f_12239_ = reg("entity.piglin.ambient");
    public static final SoundEvent f_12242_ = reg("entity.piglin.death");
    public static final SoundEvent f_12244_ = reg("entity.piglin.hurt");
    public static final SoundEvent f_12299_ = reg("entity.piglin.step");
    public static final SoundEvent f_12381_ = reg("entity.skeleton.hurt");
    public static final SoundEvent f_12383_ = reg("entity.skeleton.step");
    public static final SoundEvent f_12423_ = reg("entity.skeleton.ambient");
    public static final SoundEvent f_12424_ = reg("entity.skeleton.death");
    public static final SoundEvent f_12503_ = reg("entity.villager.ambient");
    public static final SoundEvent f_12563_ = reg("entity.wither.spawn");

    private SoundEvents() {}
    private static SoundEvent reg(String id) { ResourceLocation rl = new ResourceLocation(id); return BuiltInRegistries.f_256894_.register(rl, SoundEvent.m_262824_(rl)); }
}
