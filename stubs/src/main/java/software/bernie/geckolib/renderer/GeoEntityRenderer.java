// Stand-in for GeckoLib's GeoEntityRenderer: holds model and layers; rendering calls every hook and layer, draws nothing.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.*;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
  protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
  protected final GeoModel<T> model;
  public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
    super(renderManager);
    this.model = model;
  }
  public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
    renderLayers.add(renderLayer);
    return this;
  }
  @Override
  public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }
  @SuppressWarnings("unchecked")
  public ResourceLocation m_5478_(Entity entity) { return getTextureLocation((T) entity); }
  public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) { return RenderType.m_110473_(texture); }
  @Override
  public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
             boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
  }
  @Override
  public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
    RenderType renderType = getRenderType(entity, getTextureLocation(entity), bufferSource, partialTick);
    BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
    poseStack.m_85836_();
    // In this stub every hook and layer gets a null buffer and a fixed overlay value. GeckoLib
    // passes the render type's buffer and an overlay worked out from the entity's hurt and death
    // state.
    preRender(poseStack, entity, baked, bufferSource, null, false, partialTick, packedLight, 655360, 1, 1, 1, 1);
    // Only top-level bones reach renderForBone in this stub, unlike GeckoLib, which also calls it
    // for every child bone.
    for (GeoBone bone : baked.topLevelBones())
      for (GeoRenderLayer<T> layer : renderLayers) {
        poseStack.m_85836_();
        layer.renderForBone(poseStack, entity, bone, renderType, bufferSource, null, partialTick, packedLight, 655360);
        poseStack.m_85849_();
      }
    for (GeoRenderLayer<T> layer : renderLayers)
      layer.render(poseStack, entity, baked, renderType, bufferSource, null, partialTick, packedLight, 655360);
    poseStack.m_85849_();
  }
}
