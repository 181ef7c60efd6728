// Stand-in for Iron's Spells' HumanoidRenderer: a GeoEntityRenderer for humanoid mobs; armour and held items are left to added layers.
package io.redspace.ironsspellbooks.entity.mobs;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Mob;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HumanoidRenderer<T extends Mob & GeoAnimatable> extends GeoEntityRenderer<T> {
  public HumanoidRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) { super(renderManager, model); }
}
