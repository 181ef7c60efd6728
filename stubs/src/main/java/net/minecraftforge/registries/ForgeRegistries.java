// Stand-in for Forge's ForgeRegistries: Forge views of the built-in registries.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(BuiltInRegistries.f_257033_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(BuiltInRegistries.f_256780_);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(BuiltInRegistries.f_256951_);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(BuiltInRegistries.f_256894_);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>(BuiltInRegistries.f_257034_);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = new ForgeRegistry<>(BuiltInRegistries.f_256876_);
}
