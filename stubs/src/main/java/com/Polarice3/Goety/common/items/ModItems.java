// Stand-in for Goety's ModItems: the library's brews, wand and staffs the mod names, on a DeferredRegister.
package com.Polarice3.Goety.common.items;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "goety");
    /**
     * Each brew here is a plain unstackable Item with no brew behaviour of its own, unlike Goety's
     * brew items, which carry and apply brew effects.
     */
    private static final Supplier<Item> BREW_ITEM = () -> new Item(new Item.Properties().m_41487_(1));
    public static final RegistryObject<Item> BREW = ITEMS.register("brew", BREW_ITEM);
    public static final RegistryObject<Item> SPLASH_BREW = ITEMS.register("splash_brew", BREW_ITEM);
    public static final RegistryObject<Item> LINGERING_BREW = ITEMS.register("lingering_brew", BREW_ITEM);
    public static final RegistryObject<Item> GAS_BREW = ITEMS.register("gas_brew", BREW_ITEM);
    public static final RegistryObject<Item> DARK_WAND = ITEMS.register("dark_wand", () -> new DarkWand(null));
    public static final RegistryObject<Item> OMINOUS_STAFF = ITEMS.register("ominous_staff", () -> new DarkWand(null));
    public static final RegistryObject<Item> NECRO_STAFF = ITEMS.register("necro_staff", () -> new DarkWand(SpellType.NECROMANCY));
    public static final RegistryObject<Item> NAMELESS_STAFF = ITEMS.register("nameless_staff", () -> new DarkWand(SpellType.NECROMANCY));
    public static final RegistryObject<Item> NETHER_STAFF = ITEMS.register("nether_staff", () -> new DarkWand(SpellType.NETHER));
}
