// Stand-in for GeckoLib's GeoBone: a named bone.
package software.bernie.geckolib.cache.object;

public class GeoBone {
  private final String name;
  public GeoBone(String name) { this.name = name; }
  public String getName() { return name; }
}
