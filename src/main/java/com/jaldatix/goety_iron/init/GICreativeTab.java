/*
 * Registers this mod's creative inventory tab through a deferred register and fills it from two
 * item registers. The tab is placed after the tab with the goety id, and its icon is a default
 * stack of the tab-icon item. When its contents are built, it adds the main items first and then
 * the spawn eggs.
 */
package com.jaldatix.goety_iron.init;

import com.jaldatix.goety_iron.common.items.GIItems;
import com.jaldatix.goety_iron.common.items.GISpawnEggs;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class GICreativeTab {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = 
        DeferredRegister.create(Registries.f_279569_, "goety_iron");

    public static final RegistryObject<CreativeModeTab> TAB = CREATIVE_MODE_TABS.register("goety_iron",
        () -> CreativeModeTab.builder()
            .withTabsBefore(new ResourceLocation("goety", "goety"))
            .m_257737_(() -> GIItems.CREATIVE_TAB_ICON.get().m_7968_())
            .m_257941_(Component.m_237115_("itemGroup.goety_iron"))
            .m_257501_((parameters, output) -> {
                GIItems.ITEMS.getEntries().forEach(entry -> {
                    // Entries not yet bound are skipped, and items the helper flags are left out
                    // of the tab; the spawn eggs below get only the presence check.
                    if (entry.isPresent() && !GIItems.shouldSkipCreativeModTab(entry.get())) {
                        output.m_246326_(entry.get());
                    }
                });
                GISpawnEggs.ITEMS.getEntries().forEach(entry -> {
                    if (entry.isPresent()) {
                        output.m_246326_(entry.get());
                    }
                });
            }).m_257652_());
}
