// Stand-in for GeckoLib's BlockAndItemGeoLayer: per bone, renders the bone's item stack through the ItemRenderer.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.*;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
  public BlockAndItemGeoLayer(GeoRenderer<T> renderer) { super(renderer); }
  protected ItemStack getStackForBone(GeoBone bone, T animatable) { return null; }
  protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) { return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND; }
  @Override
  public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource,
               VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
    ItemStack stack = getStackForBone(bone, animatable);
    // This stub renders no block state and does not move the pose to the bone. GeckoLib translates
    // and rotates to the bone before it draws.
    if (stack != null && !stack.m_41619_())
      renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
  }
  protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, T animatable, MultiBufferSource bufferSource,
                   float partialTick, int packedLight, int packedOverlay) {
    Entity entity = animatable instanceof Entity e ? e : null;
    Minecraft.m_91087_().m_91291_().m_269128_(stack, getTransformTypeForStack(bone, stack, animatable), packedLight, packedOverlay,
        poseStack, bufferSource, entity == null ? null : entity.m_9236_(), entity == null ? 0 : entity.m_19879_());
  }
}
