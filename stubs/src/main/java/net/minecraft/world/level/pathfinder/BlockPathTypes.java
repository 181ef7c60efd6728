// Stand-in for Minecraft's BlockPathTypes: how a mob may path through a block position.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes { BLOCKED, OPEN, WALKABLE, WATER }
