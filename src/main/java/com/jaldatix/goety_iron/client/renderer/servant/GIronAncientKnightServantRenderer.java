/*
 * Renders the ancient knight servant with its own GeckoLib model, a fixed texture, a held-item
 * layer and a GIronAncientKnightGhostLayer added after it. Unlike the humanoid-based servants, its
 * item layer resolves both hands itself instead of calling the base layer. preRender applies
 * m_85841_ with 1.3 on all axes before GeckoLib draws, and getRenderType wraps the texture with
 * RenderType.m_110473_.
 */
package com.jaldatix.goety_iron.client.renderer.servant;

import com.jaldatix.goety_iron.client.render.GIronAncientKnightModel;
import com.jaldatix.goety_iron.common.entities.ally.GIronAncientKnight;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/**
 * 骷髅守护者渲染器
 * 负责渲染骷髅守护者实体的外观
 */
public class GIronAncientKnightServantRenderer extends GeoEntityRenderer<GIronAncientKnight> {
    /**
     * Single texture for all knights; getTextureLocation never looks at the entity.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("irons_spellbooks", "textures/entity/keeper/keeper.png");

    public GIronAncientKnightServantRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GIronAncientKnightModel());
        // Set after super returns, so 0.65 replaces whatever value the base constructor left in
        // f_114477_.
        this.f_114477_ = 0.65F;
        this.addRenderLayer(new BlockAndItemGeoLayer<GIronAncientKnight>(this) {
            @Override
            protected ItemStack getStackForBone(GeoBone bone, GIronAncientKnight animatable) {
                // The two hand bones read the held stacks in opposite order. With m_21526_ false,
                // the right bone shows m_21205_ and the left shows m_21206_; with it true, they
                // swap. While drinking, the potion replaces only the right-hand stack, whatever
                // m_21526_ is.
                if (bone.getName().equals("bipedHandRight")) {
                    if (animatable.isDrinkingPotion()) {
                        return makePotion(animatable);
                    }
                    return !animatable.m_21526_() ? animatable.m_21205_() : animatable.m_21206_();
                } else if (bone.getName().equals("bipedHandLeft")) {
                    return animatable.m_21526_() ? animatable.m_21205_() : animatable.m_21206_();
                }
                // Bones other than the two hands get null, so this layer supplies no item for
                // them.
                return null;
            }

            @Override
            protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, GIronAncientKnight animatable) {
                // Used for both hands, so the left hand also gets the right-hand third-person
                // transform.
                return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
            }

            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, GIronAncientKnight animatable, MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
                // Both hand bones receive the Axis.f_252529_ -90 call and m_85837_ with (0, -0.1,
                // 0) for every item, not just potions. Editing these values moves all held items.
                // Potions alone get the extra 0.75 m_85841_ call.
                if (bone.getName().equals("bipedHandRight") || bone.getName().equals("bipedHandLeft")) {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
                    poseStack.m_85837_(0,-0.1,0);
                    if (stack.m_41720_() instanceof PotionItem) {
                        poseStack.m_85841_(0.75f, 0.75f, 0.75f);
                    }
                }
                super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
            }
        });
        // Added second, so it follows the item layer in this renderer's layer list.
        this.addRenderLayer(new GIronAncientKnightGhostLayer(this));
    }

    public static ItemStack makePotion(GIronAncientKnight entity) {
        // The knight has no learned-effect path: the result is always Potions.f_43582_ or
        // Potions.f_43623_ on an Items.f_42589_ stack, picked by m_21222_.
        return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), entity.m_21222_() ? Potions.f_43582_ : Potions.f_43623_);
    }

    @Override
    public void preRender(PoseStack poseStack, GIronAncientKnight animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Applied before super.preRender, so the 1.3 factor is already on the pose stack when the
        // model and its layers are drawn under it.
        poseStack.m_85841_(1.3f, 1.3f, 1.3f);
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public RenderType getRenderType(GIronAncientKnight animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Overrides the base GeoEntityRenderer choice, so the knight's texture is always drawn
        // with RenderType.m_110473_.
        return RenderType.m_110473_(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(GIronAncientKnight entity) {
        return TEXTURE;
    }
}
