/*
 * Renders the archevoker servant through the shared humanoid renderer, using GIronServantModel
 * keyed by "archevoker" and a fixed irons_spellbooks texture. Its held-item layer puts a potion in
 * the hand bone chosen by m_21526_ while isDrinkingPotion is true, and defers every other case to
 * the base layer. The layer adjusts the pose only for PotionItem stacks. makePotion makes a new
 * vanilla potion stack on each call.
 */
package com.jaldatix.goety_iron.client.renderer.servant;

import com.jaldatix.goety_iron.client.render.GIronServantModel;
import com.jaldatix.goety_iron.common.entities.ally.GIronArchevoker;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.redspace.ironsspellbooks.entity.mobs.HumanoidRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/**
 * 元素驭咒者渲染器
 * 负责渲染元素驭咒者实体
 */
public class GIronArchevokerServantRenderer extends HumanoidRenderer<GIronArchevoker> {
    /**
     * One texture for every archevoker, because getTextureLocation ignores its argument.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("irons_spellbooks", "textures/entity/archevoker.png");

    public GIronArchevokerServantRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GIronServantModel<>("archevoker"));
        this.addRenderLayer(new BlockAndItemGeoLayer<GIronArchevoker>(this) {
            // The potion needs both isDrinkingPotion and a matching m_21526_ value, so only one
            // hand bone shows it. The other hand, and every other bone, receive the base layer's
            // stack.
            @Override
            protected ItemStack getStackForBone(GeoBone bone, GIronArchevoker animatable) {
                // the potion goes in the right hand, or in the left one for left-handed servants
                if (bone.getName().equals("bipedHandRight") && animatable.isDrinkingPotion() && !animatable.m_21526_()) {
                    return makePotion(animatable);
                } else if (bone.getName().equals("bipedHandLeft") && animatable.isDrinkingPotion() && animatable.m_21526_()) {
                    return makePotion(animatable);
                }
                return super.getStackForBone(bone, animatable);
            }

            @Override
            protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, GIronArchevoker animatable) {
                // Returned for every bone and stack, including the left hand, which therefore uses
                // the right-hand third-person transform.
                return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
            }

            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, GIronArchevoker animatable, MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
                // For PotionItem stacks only, the m_252781_ call with -90 on Axis.f_252529_ and
                // the 0.75 m_85841_ call run before super. Any other item is drawn with the pose
                // as the base layer left it.
                if (stack.m_41720_() instanceof PotionItem) {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
                    poseStack.m_85841_(0.75f, 0.75f, 0.75f);
                }
                super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
            }
        });
    }

    public static ItemStack makePotion(GIronArchevoker entity) {
        // Unlike the alchemist version, there is no learned-effect path: m_21222_ picks
        // Potions.f_43582_ or Potions.f_43623_, applied to a new Items.f_42589_ stack.
        return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), entity.m_21222_() ? Potions.f_43582_ : Potions.f_43623_);
    }

    @Override
    public ResourceLocation getTextureLocation(GIronArchevoker entity) {
        return TEXTURE;
    }
}
