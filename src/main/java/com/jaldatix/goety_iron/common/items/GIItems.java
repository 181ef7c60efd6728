/*
 * Holds the deferred item register for the goety_iron namespace and declares nine items on it,
 * each built through a constructor reference when the register fires. Every field is a
 * RegistryObject, so the Item itself is only reachable through get() after registration.
 * shouldSkipCreativeModTab relies on that to compare against the placeholder icon.
 */
package com.jaldatix.goety_iron.common.items;

import com.jaldatix.goety_iron.common.items.magic.AlchemistCore;
import com.jaldatix.goety_iron.common.items.magic.ArchevokerCore;
import com.jaldatix.goety_iron.common.items.magic.CrimsonCore;
import com.jaldatix.goety_iron.common.items.magic.CryomancerCore;
import com.jaldatix.goety_iron.common.items.magic.FieryFocus;
import com.jaldatix.goety_iron.common.items.magic.NecromancerFocus;
import com.jaldatix.goety_iron.common.items.magic.PriestCore;
import com.jaldatix.goety_iron.common.items.magic.PyromancerCore;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class GIItems {

    /**
     * Must stay the first field, because static initializers run in source order and every
     * register call below reads it.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "goety_iron");

    /**
     * 创造模式标签页图标占位物品
     */
    public static final RegistryObject<Item> CREATIVE_TAB_ICON = ITEMS.register("creative_tab_icon",
            GICreativeTabIcon::new);

    /**
     * 死灵焦点
     */
    public static final RegistryObject<Item> NECROMANCER_FOCUS = ITEMS.register("necromancer_focus",
            NecromancerFocus::new);

    /**
     * 火焰焦点
     */
    public static final RegistryObject<Item> FIERY_FOCUS = ITEMS.register("fiery_focus",
            FieryFocus::new);

    /**
     * 绯月核心
     */
    public static final RegistryObject<Item> CRIMSON_CORE = ITEMS.register("crimson_core",
            CrimsonCore::new);

    /**
     * 唤魔核心
     */
    public static final RegistryObject<Item> ARCHEVOKER_CORE = ITEMS.register("archevoker_core",
            ArchevokerCore::new);

    /**
     * 烈焰核心
     */
    public static final RegistryObject<Item> PYROMANCER_CORE = ITEMS.register("pyromancer_core",
            PyromancerCore::new);

    /**
     * 寒霜核心
     */
    public static final RegistryObject<Item> CRYOMANCER_CORE = ITEMS.register("cryomancer_core",
            CryomancerCore::new);

    /**
     * 祭司核心
     */
    public static final RegistryObject<Item> PRIEST_CORE = ITEMS.register("priest_core",
            PriestCore::new);

    /**
     * 炼金核心
     */
    public static final RegistryObject<Item> ALCHEMIST_CORE = ITEMS.register("alchemist_core",
            AlchemistCore::new);

    /**
     * Has no body; calling it forces class initialization, which runs every ITEMS.register call
     * above.
     */
    public static void init() {
    }

    /**
     * 判断物品是否应该跳过创造标签页（占位图标物品）
     */
    public static boolean shouldSkipCreativeModTab(Item item) {
        // Compares by identity against the registered instance, so it is true for the placeholder
        // icon and false for every other item, including the eight magic items.
        return item == CREATIVE_TAB_ICON.get();
    }
}
