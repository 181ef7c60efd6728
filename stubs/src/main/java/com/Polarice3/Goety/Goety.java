// Stand-in for Goety's @Mod class: registers the library's registers, tab, attributes, config and Forge-bus handlers.
package com.Polarice3.Goety;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.events.RobeEvents;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.Polarice3.Goety.config.MobsConfig;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.MiscCapHelper;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod("goety")
public class Goety {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "goety");
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("goety", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack(ModItems.DARK_WAND.get())).m_257941_(Component.m_237115_("itemGroup.goety")).m_257652_());

    /**
     * Registers fewer registers in this stub than Goety, which also registers its own blocks.
     */
    public Goety() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(bus);
        ModEntityType.ENTITY_TYPES.register(bus);
        ModParticleTypes.PARTICLE_TYPES.register(bus);
        ModEnchantments.ENCHANTMENTS.register(bus);
        ModSounds.SOUNDS.register(bus);
        TABS.register(bus);
        bus.register(Goety.class);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MobsConfig.SPEC, "goety-mobs.toml");
        MinecraftForge.EVENT_BUS.register(RobeEvents.class);
        MinecraftForge.EVENT_BUS.register(DarkWand.class);
        MinecraftForge.EVENT_BUS.register(MiscCapHelper.class);
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        event.put(ModEntityType.NEOLLAGER.get(), Monster.m_33035_().m_22265_());
        event.put(ModEntityType.NECROMANCER.get(), Monster.m_33035_().m_22265_());
    }
}
