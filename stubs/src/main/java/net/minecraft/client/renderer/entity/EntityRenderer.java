// Stand-in for Minecraft's EntityRenderer: the base of entity renderers, holding shadow settings; draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRendererProvider.Context context;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) { this.context = context; }
    /**
     * No name tag here, unlike vanilla.
     */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {}
}
