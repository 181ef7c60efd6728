/*
 * Render layer for the ancient knight that acts only while its hurt countdown is above zero,
 * turning the knight's age into a wrapping scroll offset and requesting a buffer for the ghost
 * texture inside a pushed, 1.05-scaled pose.
 */
package com.jaldatix.goety_iron.client.renderer.servant;

import com.jaldatix.goety_iron.common.entities.ally.GIronAncientKnight;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws the keeper's ghostly outline over the ancient knight while it is hurt.
 */
public class GIronAncientKnightGhostLayer extends GeoRenderLayer<GIronAncientKnight> {
    private static final ResourceLocation GHOST_TEXTURE = new ResourceLocation("irons_spellbooks", "textures/entity/keeper/keeper_ghost.png");

    public GIronAncientKnightGhostLayer(GeoRenderer<GIronAncientKnight> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, GIronAncientKnight animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // A hurt countdown of zero or below means no ghost this frame.
        if (animatable.f_20916_ <= 0) {
            return;
        }
        // The swirl scrolls with the knight's age, so the ghost shimmers while it is hurt.
        float offset = (animatable.f_19797_ + partialTick) * 0.01F;
        // The push and pop around the scale keep the enlargement out of later layers.
        poseStack.m_85836_();
        poseStack.m_85841_(1.05F, 1.05F, 1.05F);
        // At age 150 with partialTick 0.5, the offset is 1.505, and % 1.0F wraps it to about
        // 0.505.
        bufferSource.m_6299_(RenderType.m_110436_(GHOST_TEXTURE, offset % 1.0F, offset % 1.0F));
        poseStack.m_85849_();
    }
}
