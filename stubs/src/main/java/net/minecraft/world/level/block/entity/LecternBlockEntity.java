// Stand-in for Minecraft's LecternBlockEntity: a lectern holding one book.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
    private ItemStack book = ItemStack.f_41583_;
    public LecternBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public ItemStack m_59566_() { return book; }
    /**
     * No page reset here, unlike Minecraft.
     */
    public void m_59536_(ItemStack stack) { book = stack; m_6596_(); }
}
