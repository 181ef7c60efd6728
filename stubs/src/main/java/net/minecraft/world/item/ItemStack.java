// Stand-in for Minecraft's ItemStack: an item, a count and an NBT tag (enchantments and custom name live in the tag).
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's, no capabilities are kept and setting a tag does not recheck damage.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

    /**
     * Minecraft catches a failed parse and returns the empty stack; here the failure is not
     * caught.
     */
    public static ItemStack m_41712_(CompoundTag nbt) {
        ItemStack s = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(nbt.m_128461_("id"))), nbt.m_128445_("Count"));
        if (nbt.m_128441_("tag")) s.tag = nbt.m_128469_("tag").m_6426_();
        return s;
    }
    public CompoundTag m_41739_(CompoundTag nbt) {
        nbt.m_128359_("id", BuiltInRegistries.f_257033_.m_7981_(m_41720_()).toString());
        nbt.m_128344_("Count", (byte) count);
        if (tag != null) nbt.m_128365_("tag", tag.m_6426_());
        return nbt;
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { count = n; }
    public void m_41774_(int n) { count -= n; }
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : m_255036_(count); }
    public ItemStack m_255036_(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack s = new ItemStack(item, n);
        if (tag != null) s.tag = tag.m_6426_();
        return s;
    }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    public void m_41751_(CompoundTag t) { tag = t; }
    public void m_41749_(String key) { if (tag != null) tag.m_128473_(key); }

    /**
     * The level is stored as an int, where Minecraft stores a short.
     */
    public void m_41663_(Enchantment e, int level) {
        if (!m_41784_().m_128425_("Enchantments", 9)) tag.m_128365_("Enchantments", new ListTag());
        CompoundTag c = new CompoundTag();
        c.m_128359_("id", String.valueOf(BuiltInRegistries.f_256876_.m_7981_(e)));
        c.m_128405_("lvl", level);
        tag.m_128437_("Enchantments", 10).add(c);
    }
    public ListTag m_41785_() { return tag != null ? tag.m_128437_("Enchantments", 10) : new ListTag(); }
    public boolean m_41793_() { return !m_41785_().isEmpty(); }


    /**
     * Minecraft first passes when the player may not build and the stack has no matching
     * adventure-mode place tag; that check is skipped here.
     */
    public InteractionResult m_41661_(UseOnContext ctx) {
        InteractionResult r = m_41720_().m_6225_(ctx);
        if (r.m_19077_() && ctx.m_43723_() != null) ctx.m_43723_().m_36246_(Stats.f_12982_.m_12902_(m_41720_()));
        return r;
    }
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    public InteractionResult m_41647_(Player player, LivingEntity target, InteractionHand hand) { return m_41720_().m_6880_(this, player, target, hand); }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
