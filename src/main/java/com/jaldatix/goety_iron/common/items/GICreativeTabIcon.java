/*
 * Bare item with default properties, used as the creative-tab placeholder icon.
 */
package com.jaldatix.goety_iron.common.items;

import net.minecraft.world.item.Item;

/**
 * 创造模式标签页图标占位物品
 */
public class GICreativeTabIcon extends Item {

    public GICreativeTabIcon() {
        super(new Properties());
    }
}
