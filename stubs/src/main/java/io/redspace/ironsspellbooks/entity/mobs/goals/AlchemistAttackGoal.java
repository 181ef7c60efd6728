// Stand-in for Iron's Spells' AlchemistAttackGoal: a WizardAttackGoal that also throws harmful splash potions in range.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.PotionUtils;

public class AlchemistAttackGoal extends WizardAttackGoal {
  public static final List<MobEffect> ATTACK_POTIONS = List.of(MobEffects.f_19614_, MobEffects.f_19602_, MobEffects.f_19613_, MobEffects.f_19597_);
  protected final float throwRange, potionBias;
  public AlchemistAttackGoal(IMagicEntity caster, double speedModifier, int attackIntervalMin, int attackIntervalMax, float throwRange, float potionBias) {
    super(caster, speedModifier, attackIntervalMin, attackIntervalMax);
    this.throwRange = throwRange; this.potionBias = potionBias;
  }
  @Override
  protected void doSpellAction() {
    if (mob.m_20280_(target) <= throwRange * throwRange && mob.m_217043_().m_188501_() < potionBias) throwPotion();
    else super.doSpellAction();
  }
  protected void throwPotion() {
    MobEffect effect = ATTACK_POTIONS.get(mob.m_217043_().m_188503_(ATTACK_POTIONS.size()));
    ItemStack stack = PotionUtils.m_43552_(new ItemStack(Items.f_42736_), List.of(new MobEffectInstance(effect, 200, 0, false, true)));
    ThrownPotion potion = new ThrownPotion(mob.m_9236_(), mob);
    potion.m_37446_(stack);
    double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
    double dy = target.m_20186_() - potion.m_20186_() + Math.sqrt(dx * dx + dz * dz) * .2;
    potion.m_6686_(dx, dy, dz, .75f, 4);
    mob.m_9236_().m_7967_(potion);
    mob.m_6674_(InteractionHand.MAIN_HAND);
  }
}
