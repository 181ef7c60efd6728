// Stand-in for Minecraft's ThrowableItemProjectile: a thrown projectile that carries an item stack.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The item is kept in a plain field rather than synched entity data, and setting it copies the
 * whole stack instead of one item.
 */
public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    private ItemStack item = ItemStack.f_41583_;
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level) { super(type, owner, level); }
    public void m_37446_(ItemStack stack) { item = stack.m_41777_(); }
    protected abstract Item m_7881_();
    public ItemStack m_7846_() { return item.m_41619_() ? new ItemStack(m_7881_()) : item; }
    protected void m_7380_(CompoundTag t) { super.m_7380_(t); if (!item.m_41619_()) t.m_128365_("Item", item.m_41739_(new CompoundTag())); }
    protected void m_7378_(CompoundTag t) { super.m_7378_(t); item = ItemStack.m_41712_(t.m_128469_("Item")); }
}
