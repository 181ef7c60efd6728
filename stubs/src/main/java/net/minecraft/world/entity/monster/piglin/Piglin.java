// Stand-in for Minecraft's Piglin: a piglin with melee attack and hurt-by targeting goals.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Piglin extends AbstractPiglin {
    public Piglin(EntityType<? extends AbstractPiglin> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_34770_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 16).m_22268_(Attributes.f_22279_, 0.35).m_22268_(Attributes.f_22281_, 5);
    }
    /**
     * Vanilla piglins register no goals here and act through a brain instead (bartering, hunting);
     * these two goals take its place.
     */
    protected void m_8099_() {
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }
}
