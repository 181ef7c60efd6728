// Stand-in for Minecraft's Potions: the vanilla potions the mod names, registered in BuiltInRegistries.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
    public static final Potion f_43598_ = reg("empty", new Potion());
    public static final Potion f_43599_ = reg("water", new Potion());
    public static final Potion f_43623_ = reg("healing", new Potion(new MobEffectInstance(MobEffects.f_19601_, 1, 0, false, true)));
    public static final Potion f_43582_ = reg("harming", new Potion(new MobEffectInstance(MobEffects.f_19602_, 1, 0, false, true)));

    private Potions() {}
    private static Potion reg(String id, Potion p) { return BuiltInRegistries.f_256980_.register(new ResourceLocation(id), p); }
}
