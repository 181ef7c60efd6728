// Stand-in for GeckoLib's GeoModel: names the model, texture and animation files; bakes a humanoid bone set.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
  public static final String[] HUMANOID_BONES = {"body", "body/head", "body/bipedRightArm", "body/bipedRightArm/bipedHandRight",
      "body/bipedLeftArm", "body/bipedLeftArm/bipedHandLeft", "body/bipedRightLeg", "body/bipedLeftLeg"};
  public abstract ResourceLocation getModelResource(T animatable);
  public abstract ResourceLocation getTextureResource(T animatable);
  public abstract ResourceLocation getAnimationResource(T animatable);
  public BakedGeoModel getBakedModel(ResourceLocation location) { return BakedGeoModel.of(HUMANOID_BONES); }
}
