// Stand-in for Forge's ForgeEventFactory: Forge's hooks called from game code.
package net.minecraftforge.event;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public class ForgeEventFactory {
    @Nullable
    public static SpawnGroupData onFinalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag spawnTag) {
        // The event carries only the mob here, so listeners cannot alter the arguments passed on,
        // unlike Forge's FinalizeSpawn.
        if (MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(mob))) return null;
        return mob.m_6518_(level, difficulty, spawnType, spawnData, spawnTag);
    }
}
