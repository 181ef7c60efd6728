// Stand-in for Goety's ServantSpawnEggItem: a lazily typed spawn egg for servants (the mod's subclass does the owner handling).
package com.Polarice3.Goety.common.items;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.RegistryObject;

public class ServantSpawnEggItem extends ForgeSpawnEggItem {
    public ServantSpawnEggItem(RegistryObject<? extends EntityType<? extends Mob>> type, int primary, int secondary, Item.Properties properties) {
        super(type, primary, secondary, properties);
    }
}
