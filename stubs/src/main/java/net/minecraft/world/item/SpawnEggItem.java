// Stand-in for Minecraft's SpawnEggItem: spawns its entity type on the block it is used on (or next to it).
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Unlike Minecraft, the constructor does not add the egg to the lookup of eggs by entity type.
 */
public class SpawnEggItem extends Item {
    private final int backgroundColor, highlightColor;
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = type; this.backgroundColor = backgroundColor; this.highlightColor = highlightColor;
    }

    public int m_43211_(int tintIndex) { return tintIndex == 0 ? backgroundColor : highlightColor; }
    public EntityType<?> m_43228_(CompoundTag tag) {
        if (tag != null && tag.m_128425_("EntityTag", 10)) {
            EntityType<?> t = BuiltInRegistries.f_256780_.m_7745_(ResourceLocation.m_135820_(tag.m_128469_("EntityTag").m_128461_("id")));
            if (t != null) return t;
        }
        return defaultType;
    }

    /**
     * Unlike Minecraft, using it on a mob spawner does not set the spawner's entity; it spawns as
     * on any other block.
     */
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        ItemStack stack = ctx.m_43722_();
        BlockPos pos = ctx.m_8083_();
        Direction face = ctx.m_43719_();
        BlockState state = level.m_8055_(pos);
        BlockPos at = state.m_60812_(level, pos).m_83281_() ? pos : pos.m_121945_(face);
        Entity e = m_43228_(stack.m_41783_()).m_20592_(server, stack, ctx.m_43723_(), at, MobSpawnType.SPAWN_EGG, true, !Objects.equals(pos, at) && face == Direction.UP);
        if (e != null) {
            stack.m_41774_(1);
            level.m_142346_(ctx.m_43723_(), GameEvent.f_157810_, pos);
        }
        return InteractionResult.CONSUME;
    }
}
