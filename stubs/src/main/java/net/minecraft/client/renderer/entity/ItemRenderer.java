// Stand-in for Minecraft's ItemRenderer: records each item it is asked to draw (stand-in list "drawn").
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

public class ItemRenderer {
    public final List<Drawn> drawn = new ArrayList<>();

    public void m_269128_(ItemStack stack, ItemDisplayContext ctx, int light, int overlay, PoseStack pose, MultiBufferSource buffers, Level level, int seed) {
        // Nothing is drawn in this stub, where Minecraft renders the stack. Each non-empty stack
        // is copied and recorded in drawn along with its pose matrix.
        if (!stack.m_41619_()) drawn.add(new Drawn(stack.m_41777_(), ctx, light, overlay, new Matrix4f(pose.m_85850_().m_252922_()), level, seed));
    }

    public record Drawn(ItemStack stack, ItemDisplayContext context, int light, int overlay, Matrix4f pose, Level level, int seed) {}
}
