// Stand-in for Iron's Spells' NecromancerEntity: a plain hostile monster (the crimson core's revive target).
package io.redspace.ironsspellbooks.entity.mobs.necromancer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class NecromancerEntity extends Monster {
  public NecromancerEntity(EntityType<? extends Monster> type, Level level) { super(type, level); }
  public static AttributeSupplier.Builder createAttributes() { return Monster.m_33035_().m_22268_(Attributes.f_22276_, 25).m_22268_(Attributes.f_22279_, .25); }
}
