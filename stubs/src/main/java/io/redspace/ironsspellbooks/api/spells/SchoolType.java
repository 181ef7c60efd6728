// Stand-in for Iron's Spells' SchoolType: a school of magic known by its id (compared by identity).
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.resources.ResourceLocation;

public class SchoolType {
  private final ResourceLocation id;
  public SchoolType(ResourceLocation id) { this.id = id; }
  public ResourceLocation getId() { return id; }
}
