/*
 * Draws the pyromancer servant with the humanoid renderer from Iron's Spellbooks and a servant
 * model keyed "pyromancer". It adds an item layer that swaps the potion from makePotion into one
 * hand while the servant drinks. Unlike the priest renderer, it keeps one texture whatever the
 * servant wears.
 */
package com.jaldatix.goety_iron.client.renderer.servant;

import com.jaldatix.goety_iron.client.render.GIronServantModel;
import com.jaldatix.goety_iron.common.entities.ally.GIronPyromancer;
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

public class GIronPyromancerServantRenderer extends HumanoidRenderer<GIronPyromancer> {

    /**
     * This single irons_spellbooks texture is returned for every pyromancer servant.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("irons_spellbooks", "textures/entity/pyromancer.png");

    public GIronPyromancerServantRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GIronServantModel<>("pyromancer"));
        // The layer's getStackForBone decides the held stack for each bone, and renderStackForBone
        // changes the pose before the base layer draws it.
        addRenderLayer(new BlockAndItemGeoLayer<GIronPyromancer>(this) {
            @Override
            protected ItemStack getStackForBone(GeoBone bone, GIronPyromancer animatable) {
                // m_21526_() chooses the hand: when it is false, a drinking servant holds the
                // potion on bipedHandRight, and when it is true, on bipedHandLeft. Without
                // isDrinkingPotion() neither branch applies.
                if (bone.getName().equals("bipedHandRight") && animatable.isDrinkingPotion() && !animatable.m_21526_()) {
                    return makePotion(animatable);
                }
                if (bone.getName().equals("bipedHandLeft") && animatable.isDrinkingPotion() && animatable.m_21526_()) {
                    return makePotion(animatable);
                }
                // Bones other than the two hands, and any bone when the servant is not drinking,
                // use the base layer's default stack.
                return super.getStackForBone(bone, animatable);
            }

            @Override
            protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, GIronPyromancer animatable) {
                // Both hand bones use the same third-person right-hand display transform.
                return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
            }

            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, GIronPyromancer animatable, MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
                // The pose calls run only for PotionItem stacks: -90f goes to
                // Axis.f_252529_.m_252977_, and then m_85841_ gets 0.75 on all three axes.
                if (stack.m_41720_() instanceof PotionItem) {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
                    poseStack.m_85841_(.75f, .75f, .75f);
                }
                super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
            }
        });
    }

    public static ItemStack makePotion(GIronPyromancer entity) {
        // Each call returns a fresh Items.f_42589_ stack holding f_43582_ when m_21222_() is true
        // and f_43623_ otherwise.
        return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), entity.m_21222_() ? Potions.f_43582_ : Potions.f_43623_);
    }

    @Override
    public ResourceLocation getTextureLocation(GIronPyromancer entity) {
        return TEXTURE;
    }
}
