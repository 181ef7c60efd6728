// Stand-in for GeckoLib's GeoRenderer: a renderer with the texture and pre-render hooks.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoRenderer<T extends GeoAnimatable> {
  ResourceLocation getTextureLocation(T animatable);
  void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
         boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha);
}
