// Stand-in for Minecraft's SpawnerBlockEntity: a spawner remembering which entity type it spawns.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnerBlockEntity extends BlockEntity {
    @Nullable private EntityType<?> entityType;
    public SpawnerBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    /**
     * Random is ignored; Minecraft stores the type in spawn data.
     */
    public void m_252803_(EntityType<?> type, RandomSource random) { entityType = type; m_6596_(); }
    @Nullable public EntityType<?> entityType() { return entityType; }
}
