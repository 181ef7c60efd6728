// Stand-in for Minecraft's SpawnEggItem: spawns its entity type on a block, on a spawner or at an aimed water source.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<? extends Mob>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
    private final int backgroundColor, highlightColor;
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type; this.backgroundColor = backgroundColor; this.highlightColor = highlightColor;
        if (type != null) BY_ID.put(type, this);
    }

    public int m_43211_(int tintIndex) { return tintIndex == 0 ? backgroundColor : highlightColor; }
    public EntityType<?> m_43228_(CompoundTag tag) {
        if (tag != null && tag.m_128425_("EntityTag", 10)) {
            EntityType<?> t = BuiltInRegistries.f_256780_.m_7745_(ResourceLocation.m_135820_(tag.m_128469_("EntityTag").m_128461_("id")));
            if (t != null) return t;
        }
        return defaultType;
    }

    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        ItemStack stack = ctx.m_43722_();
        BlockPos pos = ctx.m_8083_();
        Direction face = ctx.m_43719_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60713_(Blocks.f_50085_) && level.m_7702_(pos) instanceof SpawnerBlockEntity spawner) {
            spawner.m_252803_(m_43228_(stack.m_41783_()), level.m_213780_());
            spawner.m_6596_();
            level.m_7260_(pos, state, state, 3);
            level.m_142346_(ctx.m_43723_(), GameEvent.f_157792_, pos);
            stack.m_41774_(1);
            return InteractionResult.CONSUME;
        }
        BlockPos at = state.m_60812_(level, pos).m_83281_() ? pos : pos.m_121945_(face);
        Entity e = m_43228_(stack.m_41783_()).m_20592_(server, stack, ctx.m_43723_(), at, MobSpawnType.SPAWN_EGG, true, !Objects.equals(pos, at) && face == Direction.UP);
        if (e != null) {
            stack.m_41774_(1);
            level.m_142346_(ctx.m_43723_(), GameEvent.f_157810_, pos);
        }
        return InteractionResult.CONSUME;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        if (!(level instanceof ServerLevel server)) return InteractionResultHolder.m_19090_(stack);
        BlockPos pos = hit.m_82425_();
        if (!(level.m_8055_(pos).m_60734_() instanceof LiquidBlock)) return InteractionResultHolder.m_19098_(stack);
        if (!level.m_7966_(player, pos) || !player.m_36204_(pos, hit.m_82434_(), stack)) return InteractionResultHolder.m_19100_(stack);
        Entity e = m_43228_(stack.m_41783_()).m_20592_(server, stack, player, pos, MobSpawnType.SPAWN_EGG, false, false);
        if (e == null) return InteractionResultHolder.m_19098_(stack);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        level.m_220400_(player, GameEvent.f_157810_, e.m_20182_());
        return InteractionResultHolder.m_19096_(stack);
    }
}
