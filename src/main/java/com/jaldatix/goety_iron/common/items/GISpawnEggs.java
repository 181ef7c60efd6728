/*
 * Registers eight servant spawn eggs into its own DeferredRegister for the goety_iron namespace,
 * separate from GIItems.ITEMS. Each field passes a name, an entity-type RegistryObject and two
 * packed RGB colours to registerSpawnEgg, which defers building a GIronServantSpawnEggItem until
 * the register fires.
 */
package com.jaldatix.goety_iron.common.items;

import com.jaldatix.goety_iron.common.entities.GIEntityType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class GISpawnEggs {

    /**
     * Declared before the egg fields because static initializers run in source order and
     * registerSpawnEgg reads this field.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "goety_iron");

    public static final RegistryObject<Item> PRIEST_SERVANT_SPAWN_EGG = registerSpawnEgg(
            "priest_servant_spawn_egg", GIEntityType.PRIEST_SERVANT, 0x4F4F4F, 0x969696);

    /**
     * 0xA8FF is the same value as 0x00A8FF: red 0x00, green 0xA8, blue 0xFF.
     */
    public static final RegistryObject<Item> CRYOMANCER_SERVANT_SPAWN_EGG = registerSpawnEgg(
            "cryomancer_servant_spawn_egg", GIEntityType.CRYOMANCER_SERVANT, 0xA8FF, 0x7C7C7C);

    public static final RegistryObject<Item> PYROMANCER_SERVANT_SPAWN_EGG = registerSpawnEgg(
            "pyromancer_servant_spawn_egg", GIEntityType.PYROMANCER_SERVANT, 0xFF5500, 0x7C7C7C);

    public static final RegistryObject<Item> ARCHEVOKER_SERVANT_SPAWN_EGG = registerSpawnEgg(
            "archevoker_servant_spawn_egg", GIEntityType.ARCHEVOKER_SERVANT, 0x9600FF, 0x4F4F4F);

    public static final RegistryObject<Item> DEAD_KING_SERVANT_SPAWN_EGG = registerSpawnEgg(
            "dead_king_servant_spawn_egg", GIEntityType.DEAD_KING_SERVANT, 0x000000, 0x4F4F4F);

    public static final RegistryObject<Item> NECROMANCER_SERVANT_SPAWN_EGG = registerSpawnEgg(
            "necromancer_servant_spawn_egg", GIEntityType.NECROMANCER_SERVANT, 0x0000FF, 0x4F4F4F);

    public static final RegistryObject<Item> ANCIENT_KNIGHT_SERVANT_SPAWN_EGG = registerSpawnEgg(
            "ancient_knight_servant_spawn_egg", GIEntityType.ANCIENT_KNIGHT_SERVANT, 0xFFFF00, 0x4F4F4F);

    public static final RegistryObject<Item> ALCHEMIST_SERVANT_SPAWN_EGG = registerSpawnEgg(
            "alchemist_servant_spawn_egg", GIEntityType.ALCHEMIST_SERVANT, 0x00FF00, 0x4F4F4F);

    /**
     * The bound T ties each entity type to a Mob subclass, which matches the item constructor's
     * parameter type.
     */
    private static <T extends Mob> RegistryObject<Item> registerSpawnEgg(
            String name, RegistryObject<EntityType<T>> entityType, int primaryColor, int secondaryColor) {
        // The lambda is the registry supplier, so each egg is constructed when registration runs,
        // not when this class loads, and each egg gets its own fresh Item.Properties.
        return ITEMS.register(name, () -> new GIronServantSpawnEggItem(
                entityType, primaryColor, secondaryColor, new Item.Properties()));
    }

    /**
     * Has no body; calling it triggers class initialization and with it the eight register calls.
     */
    public static void init() {
    }
}
