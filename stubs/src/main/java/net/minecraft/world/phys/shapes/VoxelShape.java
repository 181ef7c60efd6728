// Stand-in for Minecraft's VoxelShape: a collision shape, here either a full cube or empty.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    private final boolean empty;
    VoxelShape(boolean empty) { this.empty = empty; }
    public boolean m_83281_() { return empty; }
}
