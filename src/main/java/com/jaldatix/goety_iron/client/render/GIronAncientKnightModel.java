package com.jaldatix.goety_iron.client.render;

import com.jaldatix.goety_iron.common.entities.ally.GIronAncientKnight;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model of the ancient knight servant. It reuses the keeper's model, texture and sword
 * animations from Iron's Spellbooks, so the AttackType animation ids resolve in that file.
 */
public class GIronAncientKnightModel extends GeoModel<GIronAncientKnight> {
    /**
     * Geometry, texture and animations are fixed for every knight.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("irons_spellbooks", "geo/citadel_keeper.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("irons_spellbooks", "textures/entity/keeper/keeper.png");
    /**
     * Each AttackType animationId, such as "sword_double_slash" or "sword_stab", must name an
     * animation in this file.
     */
    private static final ResourceLocation ANIMATION = new ResourceLocation("irons_spellbooks", "animations/keeper_animations.json");

    @Override
    public ResourceLocation getModelResource(GIronAncientKnight animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(GIronAncientKnight animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(GIronAncientKnight animatable) {
        return ANIMATION;
    }
}
