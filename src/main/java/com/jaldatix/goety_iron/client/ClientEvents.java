/*
 * Registers client-side visuals for the mod's servant entities on the mod event bus. One handler
 * binds each of eight servant entity types to its renderer constructor. The other installs a
 * single tint handler shared by every spawn egg in GISpawnEggs.ITEMS. Both handlers call .get() on
 * registry objects, so the entity types and items must already be registered when these Forge
 * registration events fire.
 */
package com.jaldatix.goety_iron.client;

import com.jaldatix.goety_iron.client.renderer.servant.GIronAlchemistServantRenderer;
import com.jaldatix.goety_iron.client.renderer.servant.GIronAncientKnightServantRenderer;
import com.jaldatix.goety_iron.client.renderer.servant.GIronArchevokerServantRenderer;
import com.jaldatix.goety_iron.client.renderer.servant.GIronCryomancerServantRenderer;
import com.jaldatix.goety_iron.client.renderer.servant.GIronDeadKingServantRenderer;
import com.jaldatix.goety_iron.client.renderer.servant.GIronNecromancerServantRenderer;
import com.jaldatix.goety_iron.client.renderer.servant.GIronPriestServantRenderer;
import com.jaldatix.goety_iron.client.renderer.servant.GIronPyromancerServantRenderer;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.items.GISpawnEggs;
import com.jaldatix.goety_iron.common.items.GIronServantSpawnEggItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * The Dist.CLIENT value keeps this subscriber off the dedicated server, where the renderer and
 * color-handler classes it references have no use.
 */
@Mod.EventBusSubscriber(modid = "goety_iron", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each call pairs one entity type with a constructor reference taking only
        // EntityRendererProvider.Context. The renderer instance is built later by the game, not at
        // this point.
        event.registerEntityRenderer(GIEntityType.PRIEST_SERVANT.get(), GIronPriestServantRenderer::new);
        event.registerEntityRenderer(GIEntityType.CRYOMANCER_SERVANT.get(), GIronCryomancerServantRenderer::new);
        event.registerEntityRenderer(GIEntityType.PYROMANCER_SERVANT.get(), GIronPyromancerServantRenderer::new);
        event.registerEntityRenderer(GIEntityType.ARCHEVOKER_SERVANT.get(), GIronArchevokerServantRenderer::new);
        event.registerEntityRenderer(GIEntityType.DEAD_KING_SERVANT.get(), GIronDeadKingServantRenderer::new);
        event.registerEntityRenderer(GIEntityType.NECROMANCER_SERVANT.get(), GIronNecromancerServantRenderer::new);
        event.registerEntityRenderer(GIEntityType.ANCIENT_KNIGHT_SERVANT.get(), GIronAncientKnightServantRenderer::new);
        event.registerEntityRenderer(GIEntityType.ALCHEMIST_SERVANT.get(), GIronAlchemistServantRenderer::new);
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // One lambda serves all the listed eggs. A GIronServantSpawnEggItem answers with its own
        // colour for the requested tint layer through m_43211_. Any other item gets -1, the value
        // the color system treats as no tint.
        event.register((stack, tintIndex) -> {
            Item item = stack.m_41720_();
            if (item instanceof GIronServantSpawnEggItem spawnEggItem) {
                return spawnEggItem.m_43211_(tintIndex);
            }
            return -1;
        }, GISpawnEggs.ITEMS.getEntries().stream().map(RegistryObject::get).toArray(Item[]::new));
    }
}
