// Stand-in for GeckoLib's AnimationController: a small state machine; tick() (stand-in) asks the handler and plays.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
  public enum State { RUNNING, STOPPED }
  @FunctionalInterface
  public interface AnimationStateHandler<A extends GeoAnimatable> {
    PlayState handle(AnimationState<A> state);
  }
  protected final String name;
  protected final AnimationStateHandler<T> stateHandler;
  protected RawAnimation currentRawAnimation;
  protected State animationState = State.STOPPED;
  /**
   * The animatable and transitionTickTime are ignored here; GeckoLib blends into a new animation
   * over that many ticks.
   */
  public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
    this.name = name; this.stateHandler = handler;
  }
  public String getName() { return name; }
  public State getAnimationState() { return animationState; }
  public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }
  public void setAnimation(RawAnimation animation) {
    if (animation == null || animation.getAnimationStages().isEmpty()) {
      stop();
      return;
    }
    currentRawAnimation = animation;
    animationState = State.RUNNING;
  }
  /**
   * Does nothing here; in GeckoLib it makes the current animation restart.
   */
  public void forceAnimationReset() {}
  public void stop() {
    animationState = State.STOPPED;
    currentRawAnimation = null;
  }
  public PlayState tick() {
    PlayState result = stateHandler.handle(new AnimationState<>(this));
    if (result == PlayState.STOP) stop();
    return result;
  }
}
