/*
 * Renders the alchemist servant with a GeckoLib humanoid model, a fixed irons_spellbooks texture
 * and a held-item layer. The layer's getStackForBone replaces one hand's stack with a generated
 * potion while isDrinkingPotion is true, and otherwise defers to the base layer.
 * renderStackForBone then adjusts the pose only for potion stacks before the base draw. makePotion
 * builds that potion fresh on each call, from the entity's learned effect or from one of two
 * vanilla potions.
 */
package com.jaldatix.goety_iron.client.renderer.servant;

import com.jaldatix.goety_iron.client.render.GIronAlchemistServantModel;
import com.jaldatix.goety_iron.common.entities.ally.GIronAlchemist;
import com.jaldatix.goety_iron.common.entities.ally.PotionEffectEntry;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.redspace.ironsspellbooks.entity.mobs.HumanoidRenderer;

import java.util.List;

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
 * 炼金术师渲染器
 * 负责渲染炼金术师实体
 */
public class GIronAlchemistServantRenderer extends HumanoidRenderer<GIronAlchemist> {
    /**
     * Shared by all instances; getTextureLocation ignores the entity, so every alchemist uses this
     * one texture.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("irons_spellbooks", "textures/entity/apothecarist.png");

    public GIronAlchemistServantRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GIronAlchemistServantModel());
        this.addRenderLayer(new BlockAndItemGeoLayer<GIronAlchemist>(this) {
            // Both potion branches require isDrinkingPotion, and the m_21526_ flag sends the
            // potion to exactly one hand bone. The other hand falls through to super.
            @Override
            protected ItemStack getStackForBone(GeoBone bone, GIronAlchemist animatable) {
                // the potion goes in the right hand, or in the left one for left-handed servants
                if (bone.getName().equals("bipedHandRight") && animatable.isDrinkingPotion() && !animatable.m_21526_()) {
                    return makePotion(animatable);
                } else if (bone.getName().equals("bipedHandLeft") && animatable.isDrinkingPotion() && animatable.m_21526_()) {
                    return makePotion(animatable);
                }
                // Any non-hand bone, and either hand while not drinking, gets whatever the base
                // BlockAndItemGeoLayer supplies.
                return super.getStackForBone(bone, animatable);
            }

            @Override
            protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, GIronAlchemist animatable) {
                // Returned for every bone, so a left-hand stack is also placed with the right-hand
                // third-person transform.
                return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
            }

            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, GIronAlchemist animatable, MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
                // Only PotionItem stacks are changed. The pose stack gets m_252781_ with the -90
                // value on Axis.f_252529_, then m_85841_ with 0.75 on all three axes, before super
                // draws. Other held items reach super with the pose untouched.
                if (stack.m_41720_() instanceof PotionItem) {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
                    poseStack.m_85841_(0.75f, 0.75f, 0.75f);
                }
                super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
            }
        });
    }

    /**
     * Creates a new stack on every call, with no caching. With a learned effect, an Items.f_42589_
     * stack carries exactly that one effect instance from createEffectInstance. When
     * getLearnedPotionEffectsToApply returns null, the stack is a plain Potions.f_43582_ or
     * Potions.f_43623_ potion, picked by m_21222_.
     */
    public static ItemStack makePotion(GIronAlchemist entity) {
        PotionEffectEntry effectToApply = entity.getLearnedPotionEffectsToApply();
        if (effectToApply != null) {
            ItemStack potion = new ItemStack(Items.f_42589_);
            PotionUtils.m_43552_(potion, List.of(effectToApply.createEffectInstance()));
            return potion;
        } else {
            return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), entity.m_21222_() ? Potions.f_43582_ : Potions.f_43623_);
        }
    }

    @Override
    public ResourceLocation getTextureLocation(GIronAlchemist entity) {
        return TEXTURE;
    }
}
