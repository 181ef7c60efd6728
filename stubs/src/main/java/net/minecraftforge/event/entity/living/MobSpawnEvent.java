// Stand-in for Forge's MobSpawnEvent: FinalizeSpawn is posted before a mob's finalizeSpawn runs.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;

public class MobSpawnEvent extends LivingEvent {
    private final ServerLevelAccessor level;

    public MobSpawnEvent(Mob mob, ServerLevelAccessor level) { super(mob); this.level = level; }
    @Override public Mob getEntity() { return (Mob) super.getEntity(); }
    public ServerLevelAccessor getLevel() { return level; }

    public static class FinalizeSpawn extends MobSpawnEvent {
        private final DifficultyInstance difficulty;
        private final MobSpawnType spawnType;
        @Nullable private final SpawnGroupData spawnData;
        @Nullable private final CompoundTag spawnTag;

        public FinalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag spawnTag) {
            super(mob, level);
            this.difficulty = difficulty; this.spawnType = spawnType; this.spawnData = spawnData; this.spawnTag = spawnTag;
        }
        public DifficultyInstance getDifficulty() { return difficulty; }
        public MobSpawnType getSpawnType() { return spawnType; }
        @Nullable public SpawnGroupData getSpawnData() { return spawnData; }
        @Nullable public CompoundTag getSpawnTag() { return spawnTag; }
    }
}
