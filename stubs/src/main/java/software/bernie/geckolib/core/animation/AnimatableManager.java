// Stand-in for GeckoLib's AnimatableManager: asks the animatable for its controllers once and keeps them by name.
package software.bernie.geckolib.core.animation;

import java.util.*;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
  private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
  @SuppressWarnings("unchecked")
  public AnimatableManager(GeoAnimatable animatable) {
    ControllerRegistrar registrar = new ControllerRegistrar();
    animatable.registerControllers(registrar);
    for (AnimationController<?> c : registrar.controllers) controllers.put(c.getName(), (AnimationController<T>) c);
  }
  public Map<String, AnimationController<T>> getAnimationControllers() { return controllers; }
  public void tickControllers() { for (AnimationController<T> c : controllers.values()) c.tick(); }
  public static final class ControllerRegistrar {
    private final List<AnimationController<?>> controllers = new ArrayList<>();
    public ControllerRegistrar add(AnimationController<?>... added) {
      Collections.addAll(controllers, added);
      return this;
    }
  }
}
