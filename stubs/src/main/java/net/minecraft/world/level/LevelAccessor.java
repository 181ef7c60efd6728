// Stand-in for Minecraft's LevelAccessor: the level view handed to spawning code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;

public interface LevelAccessor extends BlockGetter {
    boolean m_5776_();
    RandomSource m_213780_();
    DifficultyInstance m_6436_(BlockPos pos);
    boolean m_7967_(Entity entity);
}
