// Stand-in for Iron's Spells' HumanoidRenderer: a GeoEntityRenderer with an armour layer (not drawn) and a held-item layer.
package io.redspace.ironsspellbooks.entity.mobs;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.*;

public class HumanoidRenderer<T extends Mob & GeoAnimatable> extends GeoEntityRenderer<T> {
  public HumanoidRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
    super(renderManager, model);
    addRenderLayer(new GeoRenderLayer<T>(this) {});
    addRenderLayer(new BlockAndItemGeoLayer<T>(this) {
      @Override
      protected ItemStack getStackForBone(GeoBone bone, T animatable) {
        return switch (bone.getName()) {
          case "bipedHandRight" -> animatable.m_21526_() ? animatable.m_21206_() : animatable.m_21205_();
          case "bipedHandLeft" -> animatable.m_21526_() ? animatable.m_21205_() : animatable.m_21206_();
          default -> null;
        };
      }
    });
  }
}
