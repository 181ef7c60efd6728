// Stand-in for Goety's ModEnchantments: the focus enchantments the mod names, on a DeferredRegister.
package com.Polarice3.Goety.common.enchantments;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Only two enchantments are registered in this stub, unlike Goety, which registers more.
 */
public class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "goety");
    public static final RegistryObject<Enchantment> POTENCY = ENCHANTMENTS.register("potency", () -> new Enchantment(3));
    public static final RegistryObject<Enchantment> DURATION = ENCHANTMENTS.register("duration", () -> new Enchantment(3));
}
