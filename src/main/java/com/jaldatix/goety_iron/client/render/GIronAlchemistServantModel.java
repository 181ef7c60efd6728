/*
 * GeckoLib model for the alchemist servant that returns the same piglin casting geometry,
 * apothecarist texture and casting animations from Iron's Spellbooks for every instance, whatever
 * the entity's state.
 */
package com.jaldatix.goety_iron.client.render;

import com.jaldatix.goety_iron.common.entities.ally.GIronAlchemist;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * 炼金术师模型
 * The alchemist is a piglin, so it needs the piglin casting geometry rather than the shared
 * humanoid servant model.
 */
public class GIronAlchemistServantModel extends GeoModel<GIronAlchemist> {
    private static final ResourceLocation MODEL = new ResourceLocation("irons_spellbooks", "geo/piglin_casting_mob.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("irons_spellbooks", "textures/entity/apothecarist.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("irons_spellbooks", "animations/casting_animations.json");

    @Override
    public ResourceLocation getModelResource(GIronAlchemist animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(GIronAlchemist animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(GIronAlchemist animatable) {
        return ANIMATIONS;
    }
}
