package com.jaldatix.goety_iron.client.render;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * The shared servant model. The name given by the renderer picks the Iron's Spellbooks geometry
 * and fallback texture of that caster; all servants share Iron's casting animations.
 */
public class GIronServantModel<T extends Mob & GeoAnimatable> extends GeoModel<T> {
    /**
     * Every servant shares this one file, so the animation names their spells play must exist in
     * it.
     */
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("irons_spellbooks", "animations/casting_animations.json");

    private final ResourceLocation model;
    private final ResourceLocation texture;

    /**
     * Known names are "priest", "cryomancer", "pyromancer", "archevoker", "necromancer" and
     * "dead_king"; any other name falls back to the plain casting mob geometry.
     */
    public GIronServantModel(String name) {
        // Both paths are built once, in the constructor. The name is fixed per renderer and never
        // changes per entity.
        this.model = iron("geo/" + geometryOf(name) + ".geo.json");
        // For example, "cryomancer" gives textures/entity/cryomancer.png with
        // geo/abstract_casting_mob.geo.json, while "priest" gives
        // textures/entity/priest/priest.png with geo/archevoker.geo.json.
        this.texture = iron("textures/entity/" + switch (name) {
            // These two keep their textures in a folder of their own.
            case "priest" -> "priest/priest";
            case "dead_king" -> "dead_king/dead_king";
            default -> name;
        } + ".png");
    }

    /**
     * Names not listed here, such as "cryomancer" and "pyromancer", all share the plain casting
     * geometry.
     */
    private static String geometryOf(String name) {
        return switch (name) {
            // The priest wears the archevoker's robe shape.
            case "priest", "archevoker" -> "archevoker";
            case "necromancer" -> "skeleton_mob";
            case "dead_king" -> "dead_king";
            default -> "abstract_casting_mob";
        };
    }

    private static ResourceLocation iron(String path) {
        return new ResourceLocation("irons_spellbooks", path);
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return model;
    }

    /**
     * Only a fallback: every servant renderer picks its own texture.
     */
    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return ANIMATIONS;
    }
}
