package com.jaldatix.goety_iron;

import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronAlchemist;
import com.jaldatix.goety_iron.common.entities.ally.GIronAncientKnight;
import com.jaldatix.goety_iron.common.entities.ally.GIronArchevoker;
import com.jaldatix.goety_iron.common.entities.ally.GIronCryomancer;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;
import com.jaldatix.goety_iron.common.entities.ally.GIronNecromancer;
import com.jaldatix.goety_iron.common.entities.ally.GIronPriest;
import com.jaldatix.goety_iron.common.entities.ally.GIronPyromancer;
import com.jaldatix.goety_iron.common.items.GIItems;
import com.jaldatix.goety_iron.common.items.GISpawnEggs;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;
import com.jaldatix.goety_iron.config.GISpellConfig;
import com.jaldatix.goety_iron.init.GICreativeTab;
import com.jaldatix.goety_iron.network.GIronMessages;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Entry point of the mod. It attaches every deferred register to the mod event bus, registers the
 * two config files, creates the servants' attributes and opens the network channel.
 */
@Mod(GoetyIron.MOD_ID)
public class GoetyIron {
    public static final String MOD_ID = "goety_iron";

    public GoetyIron() {
        // Every deferred register is attached here in the constructor, before the mod bus fires
        // its registry events. A register attached later would never fill.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The two item registers share the namespace; the eggs only exist if both are attached.
        GIEntityType.ENTITY_TYPE.register(modBus);
        GIItems.ITEMS.register(modBus);
        GISpawnEggs.ITEMS.register(modBus);
        GICreativeTab.CREATIVE_MODE_TABS.register(modBus);
        // EntityAttributeCreationEvent is a mod-bus event, so a listener placed on the Forge bus
        // would never run.
        modBus.addListener(this::createAttributes);
        modBus.addListener(this::commonSetup);

        // Both specs are COMMON configs, so each needs its own file name.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GIAdditionalConfig.SPEC, "goety_iron-additional.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GISpellConfig.SPEC, "goety_iron-spells.toml");
    }

    /**
     * Gives "goety_iron:path". GIEntityType uses it for the description id of each servant type.
     */
    public static ResourceLocation location(String path) {
        return new ResourceLocation(MOD_ID, path);
    }

    /**
     * Every servant type needs its attributes before any instance is created; each one comes from
     * the servant's own setCustomAttributes().
     */
    private void createAttributes(EntityAttributeCreationEvent event) {
        // Each servant type registered in GIEntityType needs its own line here. The attributes
        // come from that class's setCustomAttributes().
        event.put(GIEntityType.PRIEST_SERVANT.get(), GIronPriest.setCustomAttributes().m_22265_());
        event.put(GIEntityType.CRYOMANCER_SERVANT.get(), GIronCryomancer.setCustomAttributes().m_22265_());
        event.put(GIEntityType.PYROMANCER_SERVANT.get(), GIronPyromancer.setCustomAttributes().m_22265_());
        event.put(GIEntityType.ARCHEVOKER_SERVANT.get(), GIronArchevoker.setCustomAttributes().m_22265_());
        event.put(GIEntityType.DEAD_KING_SERVANT.get(), GIronDeadKing.setCustomAttributes().m_22265_());
        event.put(GIEntityType.NECROMANCER_SERVANT.get(), GIronNecromancer.setCustomAttributes().m_22265_());
        event.put(GIEntityType.ANCIENT_KNIGHT_SERVANT.get(), GIronAncientKnight.setCustomAttributes().m_22265_());
        event.put(GIEntityType.ALCHEMIST_SERVANT.get(), GIronAlchemist.setCustomAttributes().m_22265_());
    }

    /**
     * The animation packet is registered on the channel once, during common setup.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Common setup runs in parallel across mods. enqueueWork defers the channel registration
        // to the main thread, and it runs once per launch.
        event.enqueueWork(GIronMessages::register);
    }
}
