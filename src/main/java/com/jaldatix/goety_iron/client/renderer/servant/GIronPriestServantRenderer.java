/*
 * Draws the priest servant with Iron's Spellbooks' humanoid renderer and a servant model keyed
 * "priest", adding an item layer that shows a potion in one hand while the entity is drinking. The
 * layer asks getStackForBone which stack each bone holds, then renderStackForBone adjusts the pose
 * for potion stacks before the base layer draws them. The texture depends on the head slot, so
 * putting a priest helmet on the servant changes its look.
 */
package com.jaldatix.goety_iron.client.renderer.servant;

import com.jaldatix.goety_iron.client.render.GIronServantModel;
import com.jaldatix.goety_iron.common.entities.ally.GIronPriest;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.redspace.ironsspellbooks.entity.mobs.HumanoidRenderer;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class GIronPriestServantRenderer extends HumanoidRenderer<GIronPriest> {

    /**
     * Both textures live in the irons_spellbooks namespace; getTextureLocation chooses between
     * them for each entity.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("irons_spellbooks", "textures/entity/priest/priest.png");
    private static final ResourceLocation ARMORED_TEXTURE = new ResourceLocation("irons_spellbooks", "textures/entity/priest/priest_armored.png");

    public GIronPriestServantRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GIronServantModel<>("priest"));
        // The anonymous layer overrides three hooks: which stack a bone holds, which display
        // transform it uses, and the extra pose changes made before drawing.
        addRenderLayer(new BlockAndItemGeoLayer<GIronPriest>(this) {
            @Override
            protected ItemStack getStackForBone(GeoBone bone, GIronPriest animatable) {
                // Both potion checks need isDrinkingPotion(); m_21526_() then picks the bone:
                // false puts the potion on bipedHandRight, true puts it on bipedHandLeft, so no
                // more than one hand shows it.
                if (bone.getName().equals("bipedHandRight") && animatable.isDrinkingPotion() && !animatable.m_21526_()) {
                    return makePotion(animatable);
                }
                if (bone.getName().equals("bipedHandLeft") && animatable.isDrinkingPotion() && animatable.m_21526_()) {
                    return makePotion(animatable);
                }
                // Any other bone, or any bone while the servant is not drinking, gets whatever
                // stack the base layer would choose.
                return super.getStackForBone(bone, animatable);
            }

            @Override
            protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, GIronPriest animatable) {
                // Every stack uses the third-person right-hand transform, including one drawn on
                // the left-hand bone.
                return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
            }

            @Override
            protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, GIronPriest animatable, MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
                // Only PotionItem stacks get the extra pose changes: m_252781_ with
                // Axis.f_252529_.m_252977_(-90f), then m_85841_ with 0.75 on each axis. Both run
                // before super draws, so the drawn item picks them up.
                if (stack.m_41720_() instanceof PotionItem) {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
                    poseStack.m_85841_(.75f, .75f, .75f);
                }
                super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
            }
        });
    }

    /**
     * Builds a new Items.f_42589_ stack on every call and applies a potion chosen by m_21222_():
     * f_43582_ when it is true, f_43623_ otherwise.
     */
    public static ItemStack makePotion(GIronPriest entity) {
        return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), entity.m_21222_() ? Potions.f_43582_ : Potions.f_43623_);
    }

    @Override
    public ResourceLocation getTextureLocation(GIronPriest entity) {
        // The armored texture is used only when m_150930_ matches the head slot's stack to
        // ItemRegistry.PRIEST_HELMET; any other head item falls through to the plain texture.
        if (entity.m_6844_(EquipmentSlot.HEAD).m_150930_(ItemRegistry.PRIEST_HELMET.get())) {
            return ARMORED_TEXTURE;
        }
        return TEXTURE;
    }
}
