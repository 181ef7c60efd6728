// Stand-in for GeckoLib's GeoRenderLayer: a layer the renderer calls once per render and once per bone.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import software.bernie.geckolib.cache.object.*;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoRenderLayer<T extends GeoAnimatable> {
  /**
   * The renderer argument is dropped here, whereas GeckoLib keeps it and returns it from the
   * layer's getRenderer.
   */
  public GeoRenderLayer(GeoRenderer<T> renderer) {}
  public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
           VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
  }
  public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource,
               VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
  }
}
