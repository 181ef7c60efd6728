// Stand-in for Minecraft's Item: an item kind with its use hooks and registry-based name (stack size, rarity and repair are not kept).
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The constructor ignores its properties, and the base use hook has no eating branch, unlike
 * Minecraft's for edible items.
 */
public class Item implements ItemLike {
    public Item(Properties p) {}

    public Item m_5456_() { return this; }
    public ItemStack m_7968_() { return new ItemStack(this); }

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    /**
     * Unlike Minecraft's ray clip against block shapes, this samples the look line every 0.02
     * blocks up to 5, counts any non-air block as a hit, and counts a liquid whenever the fluid
     * mode is not NONE.
     */
    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = player.m_146892_(), look = player.m_20154_();
        BlockPos prev = null;
        for (double d = 0; d <= 5.0; d += 0.02) {
            Vec3 p = eye.m_82549_(look.m_82490_(d));
            BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (pos.equals(prev)) continue;
            BlockState st = level.m_8055_(pos);
            if (st.m_60734_() instanceof LiquidBlock ? fluid != ClipContext.Fluid.NONE : !st.m_60795_()) {
                Direction face = Direction.m_122372_(-look.f_82479_, -look.f_82480_, -look.f_82481_);
                if (prev != null) for (Direction dir : Direction.values()) if (pos.m_121945_(dir).equals(prev)) face = dir;
                return new BlockHitResult(p, face, pos, prev == null);
            }
            prev = pos;
        }
        Vec3 end = eye.m_82549_(look.m_82490_(5.0));
        return BlockHitResult.m_82426_(end, Direction.m_122372_(look.f_82479_, look.f_82480_, look.f_82481_), BlockPos.m_274561_(end.f_82479_, end.f_82480_, end.f_82481_));
    }

    public String toString() { return BuiltInRegistries.f_257033_.m_7981_(this).m_135815_(); }

    public static class Properties {
        public Properties m_41487_(int n) { return this; }
        public Properties m_41497_(Rarity r) { return this; }
        public Properties setNoRepair() { return this; }
    }
}
