// Stand-in for GeckoLib's GeoBone: a named bone with a parent and child bones.
package software.bernie.geckolib.cache.object;

import java.util.*;

public class GeoBone {
  private final GeoBone parent;
  private final String name;
  private final List<GeoBone> children = new ArrayList<>();
  public GeoBone(GeoBone parent, String name) {
    this.parent = parent; this.name = name;
  }
  public String getName() { return name; }
  public GeoBone getParent() { return parent; }
  public List<GeoBone> getChildBones() { return children; }
}
