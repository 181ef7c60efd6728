// Stand-in for Goety's ReviveServantItem: base item of the cores that revive servants on a target.
package com.Polarice3.Goety.common.items.revive;

import net.minecraft.world.item.Item;

public class ReviveServantItem extends Item {
    public ReviveServantItem(Item.Properties properties) {
        super(properties);
    }
}
