package com.jaldatix.goety_iron.client.renderer.servant;

import com.jaldatix.goety_iron.client.render.GIronServantModel;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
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

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/**
 * 亡灵之王渲染器
 * Renders the dead king servant with Iron's dead king model. The texture follows its phase: the
 * enraged texture in the final phase, the normal one before.
 */
public class GIronDeadKingServantRenderer extends HumanoidRenderer<GIronDeadKing> {
    /**
     * Both textures are Iron's dead king textures. Only getTextureLocation chooses between them.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("irons_spellbooks", "textures/entity/dead_king/dead_king.png");
    private static final ResourceLocation FINAL_PHASE_TEXTURE = new ResourceLocation("irons_spellbooks", "textures/entity/dead_king/dead_king_enraged.png");

    public GIronDeadKingServantRenderer(EntityRendererProvider.Context renderManager) {
        // The shared servant model is given the dead king model name.
        super(renderManager, new GIronServantModel<>("dead_king"));
        // Widens the shadow to suit the model being drawn at 1.3 times its size.
        this.f_114477_ = 0.65F;
        this.addRenderLayer(new BlockAndItemGeoLayer<GIronDeadKing>(this) {
            @Override
            protected ItemStack getStackForBone(GeoBone bone, GIronDeadKing animatable) {
                // the potion goes in the right hand, or in the left one for left-handed servants
                if (bone.getName().equals("bipedHandRight") && animatable.isDrinkingPotion() && !animatable.m_21526_()) {
                    return makePotion(animatable);
                } else if (bone.getName().equals("bipedHandLeft") && animatable.isDrinkingPotion() && animatable.m_21526_()) {
                    return makePotion(animatable);
                }
                // Outside the drinking window, and for every other bone, the parent layer picks
                // the item.
                return super.getStackForBone(bone, animatable);
            }

            @Override
            protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, GIronDeadKing animatable) {
                // Both hands use the right-hand transform; the bone's own pose handles the
                // mirroring.
                return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
            }

            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, GIronDeadKing animatable, MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
                // Only potions are tilted back 90 degrees about X and scaled to three quarters so
                // the bottle sits upright in the hand.
                if (stack.m_41720_() instanceof PotionItem) {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
                    poseStack.m_85841_(0.75f, 0.75f, 0.75f);
                }
                super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
            }
        });
    }

    /**
     * A new stack is built on every call. The potion it holds follows m_21222_: f_43582_ when that
     * is true, f_43623_ otherwise.
     */
    public static ItemStack makePotion(GIronDeadKing entity) {
        // The dead king is undead, so it shows the harming potion, which heals it.
        return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), entity.m_21222_() ? Potions.f_43582_ : Potions.f_43623_);
    }

    @Override
    public void preRender(PoseStack poseStack, GIronDeadKing animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Scaling before the parent call enlarges the whole model, items and layers included, by
        // 1.3.
        poseStack.m_85841_(1.3f, 1.3f, 1.3f);
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * The enraged texture is shown only once the final phase has begun; the first phase and the
     * transition keep the normal one.
     */
    @Override
    public ResourceLocation getTextureLocation(GIronDeadKing entity) {
        // This is checked every frame, so the texture switches on the first frame the phase reads
        // FinalPhase. It switches back if the phase ever leaves it.
        return entity.isPhase(GIronDeadKing.Phases.FinalPhase) ? FINAL_PHASE_TEXTURE : TEXTURE;
    }
}
