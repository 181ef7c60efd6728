/*
 * Checks, on the shared host with the mod loaded, that the mod's registrations, creative tab and
 * config files come out as the tests expect. The first test finds each item, spawn egg and servant
 * entity type and checks mixins, attributes, config files, the channel and subscribers; the second
 * compares the tab's contents with ITEMS followed by one egg per SERVANTS entry; the third edits
 * the config files, reloads them and reads the results. ITEMS and SERVANTS feed both of the first
 * two tests, so a new item or servant is added here too.
 */
package com.jaldatix.goety_iron;

import static net.minecraft.core.registries.BuiltInRegistries.f_256780_;
import static net.minecraft.core.registries.BuiltInRegistries.f_257033_;
import static net.minecraft.core.registries.BuiltInRegistries.f_279662_;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronPyromancer;
import com.jaldatix.goety_iron.common.items.GIItems;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;
import com.jaldatix.goety_iron.network.ClientboundServantSyncAnimation;
import com.Polarice3.Goety.api.items.magic.IFocus;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.Test;
import standin.host.Host;

class GoetyIronTest {
    private static final List<String> ITEMS = List.of("necromancer_focus", "fiery_focus", "crimson_core", "archevoker_core",
            "pyromancer_core", "cryomancer_core", "priest_core", "alchemist_core");
    /**
     * The order matters: the creative tab test expects the eggs in exactly this order after the
     * items.
     */
    private static final List<String> SERVANTS = List.of("priest", "cryomancer", "pyromancer", "archevoker", "dead_king",
            "necromancer", "ancient_knight", "alchemist");

    @Test
    void hostLoadsTheModWithItsRegistersConfigsChannelMixinsAndSubscribers() throws Exception {
        Host host = TestWorld.host();
        assertTrue(host.mods().get(GoetyIron.MOD_ID) instanceof GoetyIron);
        assertTrue(host.appliedMixins().containsAll(List.of(
                "com.jaldatix.goety_iron.mixin.AbstractSpellMixin -> io.redspace.ironsspellbooks.api.spells.AbstractSpell",
                "com.jaldatix.goety_iron.common.events.mixin.RobeEventsMixin -> com.Polarice3.Goety.common.events.RobeEvents")));
        for (String item : ITEMS) {
            assertTrue(f_257033_.m_7804_(GoetyIron.location(item)), item);
        }
        for (String servant : SERVANTS) {
            assertTrue(f_257033_.m_7804_(GoetyIron.location(servant + "_servant_spawn_egg")), servant);
            // Entity ids are the servant name plus "_servant", so "priest" looks up
            // "priest_servant"; an id that is not registered makes the attribute check fail.
            EntityType<?> type = f_256780_.m_7745_(GoetyIron.location(servant + "_servant"));
            assertTrue(host.createdAttributes().containsKey(type), servant);
        }
        EntityType<?> king = GIEntityType.DEAD_KING_SERVANT.get();
        // Width then height of the dead king's hitbox.
        assertEquals(List.of(0.9F, 3.5F), List.of(king.m_20678_(), king.m_20679_()));
        // The max health attribute the dead king is created with.
        assertEquals(400.0, host.createdAttributes().get(king).m_22245_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_));
        Map<ModConfig, Path> files = host.configFiles();
        List<String> names = files.keySet().stream().map(ModConfig::getFileName).toList();
        assertTrue(names.containsAll(List.of("goety_iron-additional.toml", "goety_iron-spells.toml")));
        // Each config file has to exist on disk, not only be registered.
        files.forEach((config, file) -> assertTrue(Files.exists(file), file.toString()));
        // Passes when some channel has the servant animation packet registered.
        assertTrue(NetworkRegistry.channels().stream().anyMatch(c -> c.messageTypes().containsValue(ClientboundServantSyncAnimation.class)));
        assertTrue(host.subscribers().containsAll(List.of(
                "com.jaldatix.goety_iron.common.items.magic.PriestCore -> Forge bus",
                "com.jaldatix.goety_iron.client.ClientEvents -> goety_iron mod bus")));
    }

    @Test
    void creativeTabListsTheItemsThenTheEggsAfterGoetysTab() {
        List<ResourceLocation> order = TestWorld.host().creativeTabOrder();
        ResourceLocation tabId = GoetyIron.location(GoetyIron.MOD_ID);
        // Goety's tab must sort ahead of this mod's tab; a tab that is missing gives index -1 and
        // fails the check.
        assertTrue(order.indexOf(new ResourceLocation("goety", "goety")) < order.indexOf(tabId));
        CreativeModeTab tab = f_279662_.m_7745_(tabId);
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        // Each stack becomes the path of its item id, so the list compares directly with the bare
        // names in ITEMS.
        List<String> shown = tab.m_261235_().stream().map(s -> f_257033_.m_7981_(s.m_41720_()).m_135815_()).toList();
        List<String> expected = new java.util.ArrayList<>(ITEMS);
        SERVANTS.forEach(s -> expected.add(s + "_servant_spawn_egg"));
        assertEquals(expected, shown);
        assertEquals(GIItems.CREATIVE_TAB_ICON.get(), tab.m_40787_().m_41720_());
    }

    @Test
    void editedConfigValuesTakeEffectAndOutOfRangeOnesAreCorrected() throws Exception {
        Host host = TestWorld.host();
        Path additional = file("goety_iron-additional.toml");
        Path spells = file("goety_iron-spells.toml");
        String additionalDefaults = Files.readString(additional);
        String spellDefaults = Files.readString(spells);
        // The edits are plain text replacements, so they only work while the default lines read
        // exactly as written here.
        try {
            Files.writeString(additional, additionalDefaults.replace("pyromancerServantLimit = 4", "pyromancerServantLimit = 0")
                    .replace("soulEnergyMultiplier = 2", "soulEnergyMultiplier = 500"));
            Files.writeString(spells, spellDefaults.replace("necromancerFocusSoulsCost = 48", "necromancerFocusSoulsCost = 12"));
            // Both edited files are expected to be reloaded, counted as 2.
            assertEquals(2, host.reloadConfigs());
            assertEquals(1, new GIronPyromancer(GIEntityType.PYROMANCER_SERVANT.get(), TestWorld.level()).getSummonLimit(null));
            // 500 is above the allowed range and is expected to be lowered to 100.
            assertEquals(100, GIAdditionalConfig.SoulEnergyMultiplier.get());
            ItemStack focus = new ItemStack(GIItems.NECROMANCER_FOCUS.get());
            // The focus's spell reads its soul cost from config, so the edited 12 shows through
            // the item.
            assertEquals(12, ((IFocus) focus.m_41720_()).getSpell().defaultSoulCost());
            assertTrue(Files.readString(additional).contains("pyromancerServantLimit = 1"));
        } finally {
            Files.writeString(additional, additionalDefaults);
            Files.writeString(spells, spellDefaults);
            host.reloadConfigs();
        }
    }

    /**
     * Throws when no config file has the given name.
     */
    private static Path file(String name) {
        return TestWorld.host().configFiles().entrySet().stream().filter(e -> e.getKey().getFileName().equals(name))
                .map(Map.Entry::getValue).findFirst().orElseThrow();
    }
}
