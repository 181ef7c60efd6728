/*
 * Checks how servants look on the client using a test host. Servants are spawned on the server,
 * given an owner and ticked, then mirrored to a client copy that the host's registered renderer
 * draws. The render uses a buffer source that records each requested render type, and the host's
 * item renderer keeps a list of drawn stacks. Tests therefore compare texture paths, render type
 * names and drawn items rather than pixels. Spawn egg tint colours and the egg's item-render path
 * are checked through the same host.
 */
package com.jaldatix.goety_iron.client;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;
import com.jaldatix.goety_iron.common.entities.ally.SpellCastingSummoned;
import com.jaldatix.goety_iron.common.items.GISpawnEggs;
import com.jaldatix.goety_iron.common.items.GIronServantSpawnEggItem;
import com.mojang.blaze3d.vertex.PoseStack;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

class ClientEventsTest {
    static {
        // Calls the shared host once when the class loads, before any test method runs.
        TestWorld.host();
    }

    /**
     * Item renderer of the host's client; its drawn list collects each item render, and the tests
     * clear it and read it.
     */
    private static ItemRenderer items() {
        return TestWorld.host().minecraft().m_91291_();
    }

    /** The render types the last render asked buffers for. */
    private static final List<RenderType> buffers = new ArrayList<>();

    /** Renders the client copy of the server entity; returns the texture it used. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String render(Entity server) {
        Entity client = TestWorld.host().clientCopy(server);
        // The renderer is looked up by the server entity's type. A type with no entry in the
        // host's renderer map gives null, and the render call below then fails.
        GeoEntityRenderer renderer = (GeoEntityRenderer) TestWorld.host().renderers().get(server.m_6095_());
        // Both recording lists are emptied first, so assertions see only what this one render
        // asked for.
        items().drawn.clear();
        buffers.clear();
        // The buffer source only records the render type it was asked for and hands back null; the
        // last argument, 15, is passed through as the light value.
        renderer.m_7392_(client, 0, 0, new PoseStack(), type -> {
            buffers.add(type);
            return null;
        }, 15);
        // The texture is taken from the client copy, so it reflects state synced from the server;
        // callers compare it with strings such as textures/entity/cryomancer.png.
        return renderer.m_5478_(client).m_135815_();
    }

    /** A servant of a player at a fresh spot, mirrored to the client. */
    private static <T extends SpellCastingSummoned> T servant(EntityType<T> type) {
        BlockPos ground = TestWorld.freshSpot();
        T servant = TestWorld.spawn(type, ground);
        servant.setTrueOwner(TestWorld.player("owner", ground));
        // One tick after the owner is set, so the servant has been updated at least once before it
        // is returned.
        TestWorld.host().tick(1);
        return servant;
    }

    @Test
    void everyServantRendersWithItsTextureAndAPotionWhileDrinking() {
        // Expected texture path segment for each servant type; dead_king/dead_king resolves to
        // textures/entity/dead_king/dead_king.png.
        Map<EntityType<? extends SpellCastingSummoned>, String> textures = Map.of(
                GIEntityType.PRIEST_SERVANT.get(), "priest/priest", GIEntityType.CRYOMANCER_SERVANT.get(), "cryomancer",
                GIEntityType.PYROMANCER_SERVANT.get(), "pyromancer", GIEntityType.ARCHEVOKER_SERVANT.get(), "archevoker",
                GIEntityType.DEAD_KING_SERVANT.get(), "dead_king/dead_king", GIEntityType.NECROMANCER_SERVANT.get(), "necromancer",
                GIEntityType.ANCIENT_KNIGHT_SERVANT.get(), "keeper/keeper", GIEntityType.ALCHEMIST_SERVANT.get(), "apothecarist");
        // The key set must match the host's renderer keys exactly, so a servant renderer with no
        // entry here, or an entry with no renderer, fails.
        assertEquals(textures.keySet(), TestWorld.host().renderers().keySet());
        textures.forEach((type, texture) -> {
            SpellCastingSummoned servant = servant(type);
            servant.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            servant.startDrinkingPotion();
            // A tick between starting to drink and rendering lets the drinking state reach the
            // client copy.
            TestWorld.host().tick(1);
            // The texture name doubles as the failure message, so a failed check names the
            // servant.
            assertEquals("textures/entity/" + texture + ".png", render(servant), texture);
            // Harming for the undead knight, healing for the living casters.
            Potion expected = type == GIEntityType.ANCIENT_KNIGHT_SERVANT.get() ? Potions.f_43582_ : Potions.f_43623_;
            // The dead king never starts drinking, so it shows no potion.
            assertEquals(type != GIEntityType.DEAD_KING_SERVANT.get(), items().drawn.stream().anyMatch(
                    d -> d.stack().m_150930_(Items.f_42589_) && PotionUtils.m_43579_(d.stack()) == expected), texture);
        });
        // The knight's ghost swirl shows on the client copy only while the knight is hurt.
        SpellCastingSummoned knight = servant(GIEntityType.ANCIENT_KNIGHT_SERVANT.get());
        // First render before any damage: no energy_swirl buffer may be requested.
        render(knight);
        assertFalse(buffers.stream().anyMatch(type -> type.name().equals("energy_swirl")));
        knight.m_6469_(knight.m_269291_().m_287172_(), 1);
        // One tick so the damage from the call above reaches the client copy before the second
        // render.
        TestWorld.host().tick(1);
        render(knight);
        assertTrue(buffers.stream().anyMatch(type -> type.name().equals("energy_swirl")));
    }

    @Test
    void priestHelmetAndDeadKingPhaseChangeTheTexture() {
        SpellCastingSummoned priest = servant(GIEntityType.PRIEST_SERVANT.get());
        // With the priest helmet on the head, one tick later the armoured texture is used.
        priest.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.PRIEST_HELMET.get()));
        TestWorld.host().tick(1);
        assertEquals("textures/entity/priest/priest_armored.png", render(priest));
        GIronDeadKing king = servant(GIEntityType.DEAD_KING_SERVANT.get());
        // Damage is 0.6 of m_21233_. Right after the hit the texture is still the plain one, and
        // only after 140 more ticks is the enraged one used, so the switch waits on something
        // later than the hit itself.
        king.m_6469_(king.m_269291_().m_287172_(), king.m_21233_() * 0.6F);
        TestWorld.host().tick(1);
        assertEquals("textures/entity/dead_king/dead_king.png", render(king));
        TestWorld.host().tick(140);
        assertEquals("textures/entity/dead_king/dead_king_enraged.png", render(king));
        // drawn was cleared inside the last render, so this only checks that render: the king drew
        // no potion.
        assertFalse(items().drawn.stream().anyMatch(d -> d.stack().m_150930_(Items.f_42589_)));
    }

    @Test
    void eggColourHandlerGivesPrimaryForTintZeroAndSecondaryOtherwise() {
        // One stack per registered spawn egg entry; there must be 8, as many as the servant types
        // in the texture map above.
        List<ItemStack> eggs = GISpawnEggs.ITEMS.getEntries().stream().map(egg -> new ItemStack(egg.get())).toList();
        assertEquals(8, eggs.size());
        for (ItemStack egg : eggs) {
            GIronServantSpawnEggItem item = (GIronServantSpawnEggItem) egg.m_41720_();
            // Tint index 0 must give the egg's m_43211_(0). Indexes 1 and 2 both give m_43211_(1),
            // so every index other than 0 falls back to the second value.
            assertEquals(item.m_43211_(0), TestWorld.host().itemColors().m_92676_(egg, 0));
            assertEquals(item.m_43211_(1), TestWorld.host().itemColors().m_92676_(egg, 1));
            assertEquals(item.m_43211_(1), TestWorld.host().itemColors().m_92676_(egg, 2));
        }
        ItemStack cryomancer = new ItemStack(GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get());
        // Fixed numbers for the cryomancer egg pin the actual values; the loop above only compares
        // against the item itself, so a swap inside the item would pass there but fail here.
        assertEquals(0x00A8FF, TestWorld.host().itemColors().m_92676_(cryomancer, 0));
        assertEquals(0x7C7C7C, TestWorld.host().itemColors().m_92676_(cryomancer, 1));
    }

    @Test
    void servantSpawnEggIsDrawnThroughTheVanillaItemRenderer() {
        ItemStack egg = new ItemStack(GISpawnEggs.PRIEST_SERVANT_SPAWN_EGG.get());
        items().drawn.clear();
        // Light 15 and overlay 7 are distinct values, so the checks below show each argument
        // reaching the vanilla item renderer unchanged.
        GIronItemRenderer.renderServantSpawnEgg(egg, ItemDisplayContext.GUI, new PoseStack(), type -> null, 15, 7);
        // The first recorded draw must be the egg; if nothing was drawn, get(0) throws instead of
        // failing an assertion.
        ItemRenderer.Drawn drawn = items().drawn.get(0);
        assertSame(egg.m_41720_(), drawn.stack().m_41720_());
        assertEquals(ItemDisplayContext.GUI, drawn.context());
        assertEquals(15, drawn.light());
        assertEquals(7, drawn.overlay());
        // The draw must use the host's client level.
        assertSame(TestWorld.host().clientLevel(), drawn.level());
    }
}
