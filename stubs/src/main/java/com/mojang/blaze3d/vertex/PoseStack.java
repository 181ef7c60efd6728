// Stand-in for Mojang's PoseStack: a real stack of pose matrices (JOML).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>(List.of(new Pose(new Matrix4f())));
    public void m_85837_(double x, double y, double z) { stack.getLast().pose.translate((float) x, (float) y, (float) z); }
    public void m_85841_(float x, float y, float z) { stack.getLast().pose.scale(x, y, z); }
    public void m_252781_(Quaternionf q) { stack.getLast().pose.rotate(q); }
    public void m_85836_() { stack.addLast(new Pose(new Matrix4f(stack.getLast().pose))); }
    public void m_85849_() { stack.removeLast(); }
    public Pose m_85850_() { return stack.getLast(); }
    /**
     * No normal matrix, unlike Minecraft's Pose, which also keeps one through scale and rotate.
     */
    public record Pose(Matrix4f pose) {
        public Matrix4f m_252922_() { return pose; }
    }
}
