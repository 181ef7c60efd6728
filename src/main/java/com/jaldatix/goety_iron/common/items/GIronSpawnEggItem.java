/*
 * Plain SpawnEggItem that passes 0 for both colours to its superclass and instead carries a
 * texture location parsed from a path string.
 */
package com.jaldatix.goety_iron.common.items;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 通用刷怪蛋物品
 * 支持自定义贴图路径
 */

public class GIronSpawnEggItem extends SpawnEggItem {
    private final ResourceLocation textureLocation;

    public GIronSpawnEggItem(EntityType<? extends Mob> entityType, String texturePath, Item.Properties properties) {
        super(entityType, 0, 0, properties);
        // Parsed once here, so a malformed path makes the constructor throw.
        this.textureLocation = new ResourceLocation(texturePath);
    }

    /**
     * Client-only, so the method is absent on a dedicated server and its callers must run on the
     * client.
     */
    @OnlyIn(Dist.CLIENT)
    public ResourceLocation getTextureLocation() {
        return textureLocation;
    }

    @Override
    public ItemStack m_7968_() {
        return new ItemStack(this);
    }
}
