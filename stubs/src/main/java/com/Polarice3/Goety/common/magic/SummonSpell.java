// Stand-in for Goety's SummonSpell: caps the caster's summons at summonLimit(), buffs and aims new summons.
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.entities.IOwned;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public abstract class SummonSpell extends Spell implements ISummonSpell {
    public void commonResult(ServerLevel level, LivingEntity caster) {
        List<LivingEntity> own = level.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(256.0),
                e -> e instanceof IOwned o && o.getTrueOwner() == caster && summonPredicate().test(e));
        for (int i = 0; i <= own.size() - summonLimit(); i++) own.get(i).m_6469_(own.get(i).m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    public void buffSummon(LivingEntity caster, LivingEntity summon, int potency) {
        AttributeInstance attack = summon.m_21051_(Attributes.f_22281_);
        if (potency > 0 && attack != null)
            attack.m_22125_(new AttributeModifier(UUID.randomUUID(), "Summon potency", potency, AttributeModifier.Operation.ADDITION));
    }

    public void SummonSap(LivingEntity caster, LivingEntity summon) {}

    public void setTarget(LivingEntity caster, Mob summon) {
        LivingEntity t = caster instanceof Mob m && m.m_5448_() != null ? m.m_5448_() : caster.m_21188_();
        if (t != null && t.m_6084_()) summon.m_6710_(t);
    }

    public void summonAdvancement(LivingEntity caster, LivingEntity summon) {}

    public void SummonDown(LivingEntity caster) {}
}
