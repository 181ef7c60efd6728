// Stand-in for GeckoLib's GeoRenderer: a renderer with a model, layers and the texture/render-type/pre-render hooks.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.List;
import net.minecraft.client.renderer.*;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public interface GeoRenderer<T extends GeoAnimatable> {
  GeoModel<T> getGeoModel();
  T getAnimatable();
  ResourceLocation getTextureLocation(T animatable);
  List<GeoRenderLayer<T>> getRenderLayers();
  RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick);
  void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
         boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha);
}
