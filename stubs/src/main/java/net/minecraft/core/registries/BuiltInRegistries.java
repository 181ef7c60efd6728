// Stand-in for Minecraft's BuiltInRegistries: the live registries, each also listed in the root registry f_257047_.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

/**
 * Only ten registries are built here, far fewer than Minecraft's class holds, and nothing in this
 * class freezes them after bootstrap as Minecraft does.
 */
public final class BuiltInRegistries {
    public static final MappedRegistry<Registry<?>> f_257047_ = new MappedRegistry<>(ResourceKey.<Registry<?>>m_135788_(new ResourceLocation("root")));
    public static final MappedRegistry<Attribute> f_256951_ = add(new MappedRegistry<>(Registries.f_256728_));
    public static final MappedRegistry<Block> f_256975_ = add(new MappedRegistry<>(Registries.f_256747_));
    public static final MappedRegistry<CreativeModeTab> f_279662_ = add(new MappedRegistry<>(Registries.f_279569_));
    public static final MappedRegistry<Enchantment> f_256876_ = add(new MappedRegistry<>(Registries.f_256762_));
    public static final MappedRegistry<EntityType<?>> f_256780_ = add(new MappedRegistry<>(Registries.f_256939_));
    public static final DefaultedRegistry<Item> f_257033_ = add(new DefaultedRegistry<>("air", Registries.f_256913_));
    public static final MappedRegistry<MobEffect> f_256974_ = add(new MappedRegistry<>(Registries.f_256929_));
    public static final MappedRegistry<ParticleType<?>> f_257034_ = add(new MappedRegistry<>(Registries.f_256890_));
    public static final DefaultedRegistry<Potion> f_256980_ = add(new DefaultedRegistry<>("empty", Registries.f_256973_));
    public static final MappedRegistry<SoundEvent> f_256894_ = add(new MappedRegistry<>(Registries.f_256840_));

    private BuiltInRegistries() {}
    private static <R extends MappedRegistry<?>> R add(R reg) { f_257047_.register(reg.m_123023_().m_135782_(), reg); return reg; }
}
