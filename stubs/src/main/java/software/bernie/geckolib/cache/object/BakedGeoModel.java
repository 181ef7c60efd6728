// Stand-in for GeckoLib's BakedGeoModel: the top-level bones; of("a", "a/b") builds one from bone paths.
package software.bernie.geckolib.cache.object;

import java.util.*;

public class BakedGeoModel {
  private final List<GeoBone> topLevelBones;
  public BakedGeoModel(List<GeoBone> topLevelBones) { this.topLevelBones = topLevelBones; }
  public static BakedGeoModel of(String... bonePaths) {
    List<GeoBone> top = new ArrayList<>();
    for (String path : bonePaths) {
      GeoBone parent = null;
      for (String part : path.split("/")) {
        List<GeoBone> level = parent == null ? top : parent.getChildBones();
        GeoBone bone = null;
        for (GeoBone b : level) if (b.getName().equals(part)) bone = b;
        if (bone == null) level.add(bone = new GeoBone(part));
        parent = bone;
      }
    }
    return new BakedGeoModel(top);
  }
  public List<GeoBone> topLevelBones() { return topLevelBones; }
}
