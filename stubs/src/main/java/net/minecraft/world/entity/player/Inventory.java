// Stand-in for Minecraft's Inventory: 36 main slots with a selected hotbar slot, 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> f_35975_ = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { f_35978_ = player; }
    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }
    public ItemStack m_8020_(int slot) { return f_35974_.get(slot); }
    public void m_6836_(int slot, ItemStack s) { f_35974_.set(slot, s); }
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (ItemStack s : f_35974_) {
            if (stack.m_41613_() <= 0) break;
            if (!s.m_41619_() && ItemStack.m_150942_(s, stack) && s.m_41613_() < s.m_41741_()) {
                int n = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41769_(n); stack.m_41774_(n);
            }
        }
        for (int i = 0; i < f_35974_.size() && stack.m_41613_() > 0; i++)
            if (f_35974_.get(i).m_41619_()) { f_35974_.set(i, stack.m_41777_()); stack.m_41764_(0); }
        return stack.m_41613_() <= 0;
    }
}
