// Stand-in for Minecraft's Potion: a registered potion kind and the effects it gives.
package net.minecraft.world.item.alchemy;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final List<MobEffectInstance> effects;
    public Potion(MobEffectInstance... effects) { this.effects = List.of(effects); }
    public List<MobEffectInstance> m_43488_() { return effects; }
    public String toString() { return "Potion[" + BuiltInRegistries.f_256980_.m_7981_(this) + "]"; }
}
