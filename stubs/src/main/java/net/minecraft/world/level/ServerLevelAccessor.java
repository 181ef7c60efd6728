// Stand-in for Minecraft's ServerLevelAccessor: a level accessor that can hand out its server level.
package net.minecraft.world.level;


public interface ServerLevelAccessor extends LevelAccessor {
}
