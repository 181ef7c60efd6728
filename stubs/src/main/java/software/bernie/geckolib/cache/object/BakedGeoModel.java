// Stand-in for GeckoLib's BakedGeoModel: the model's bones.
package software.bernie.geckolib.cache.object;

import java.util.*;

public class BakedGeoModel {
  private final List<GeoBone> bones = new ArrayList<>();
  public BakedGeoModel(String... boneNames) { for (String name : boneNames) bones.add(new GeoBone(name)); }
  public List<GeoBone> topLevelBones() { return bones; }
}
