// Stand-in for Minecraft's ItemEntity: a dropped item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        item = stack.m_41777_();
    }
    public ItemStack m_32055_() { return item; }
    protected void m_7378_(CompoundTag t) { item = ItemStack.m_41712_(t.m_128469_("Item")); }
    /**
     * Only the stack is saved; vanilla also stores health, age and pickup delay.
     */
    protected void m_7380_(CompoundTag t) { if (!item.m_41619_()) t.m_128365_("Item", item.m_41739_(new CompoundTag())); }
}
