// Stand-in for GeckoLib's GeoBone: a named bone with child bones.
package software.bernie.geckolib.cache.object;

import java.util.*;

public class GeoBone {
  private final String name;
  private final List<GeoBone> children = new ArrayList<>();
  public GeoBone(String name) { this.name = name; }
  public String getName() { return name; }
  public List<GeoBone> getChildBones() { return children; }
}
