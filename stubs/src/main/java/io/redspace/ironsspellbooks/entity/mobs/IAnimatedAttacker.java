// Stand-in for Iron's Spells' IAnimatedAttacker: a mob that plays named attack animations.
package io.redspace.ironsspellbooks.entity.mobs;

public interface IAnimatedAttacker {
  void playAnimation(String animationId);
}
