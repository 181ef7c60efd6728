// Stand-in for Minecraft's ArmorItem: an item worn in one armour slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final Type type;
    public ArmorItem(Type type, Item.Properties properties) { super(properties); this.type = type; }
    public EquipmentSlot m_40402_() { return type.slot; }

    public enum Type {
        /**
         * Minecraft's enum also has LEGGINGS and BOOTS.
         */
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST);
        private final EquipmentSlot slot;
        Type(EquipmentSlot slot) { this.slot = slot; }
    }
}
