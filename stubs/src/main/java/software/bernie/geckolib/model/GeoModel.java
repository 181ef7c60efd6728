// Stand-in for GeckoLib's GeoModel: names the model, texture and animation files; bakes a humanoid bone set.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
  public abstract ResourceLocation getModelResource(T animatable);
  public abstract ResourceLocation getTextureResource(T animatable);
  public abstract ResourceLocation getAnimationResource(T animatable);
  /**
   * Ignores the location; GeckoLib loads the matching model.
   */
  public BakedGeoModel getBakedModel(ResourceLocation location) { return new BakedGeoModel("body", "head", "bipedRightArm", "bipedHandRight", "bipedLeftArm", "bipedHandLeft", "bipedRightLeg", "bipedLeftLeg"); }
}
