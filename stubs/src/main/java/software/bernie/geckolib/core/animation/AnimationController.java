// Stand-in for GeckoLib's AnimationController: a small state machine; tick() (stand-in) asks the handler and plays.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
  public enum State { RUNNING, TRANSITIONING, PAUSED, STOPPED }
  @FunctionalInterface
  public interface AnimationStateHandler<A extends GeoAnimatable> {
    PlayState handle(AnimationState<A> state);
  }
  protected final T animatable;
  protected final String name;
  protected final AnimationStateHandler<T> stateHandler;
  protected RawAnimation currentRawAnimation;
  protected State animationState = State.STOPPED;
  protected boolean needsAnimationReload;
  protected int animationTicks;
  public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
    this.animatable = animatable; this.name = name; this.stateHandler = handler;
  }
  public String getName() { return name; }
  public State getAnimationState() { return animationState; }
  public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }
  public int getAnimationTicks() { return animationTicks; }
  public void setAnimation(RawAnimation animation) {
    if (animation == null || animation.getAnimationStages().isEmpty()) {
      stop();
      return;
    }
    if (needsAnimationReload || !animation.equals(currentRawAnimation) || animationState == State.STOPPED) {
      currentRawAnimation = animation;
      animationTicks = 0;
      needsAnimationReload = false;
    }
    animationState = State.RUNNING;
  }
  public void forceAnimationReset() { needsAnimationReload = true; }
  public void stop() {
    animationState = State.STOPPED;
    currentRawAnimation = null;
  }
  public PlayState tick() {
    PlayState result = stateHandler.handle(new AnimationState<>(animatable, this));
    if (result == PlayState.STOP) stop();
    else if (animationState == State.RUNNING) animationTicks++;
    return result;
  }
}
