// Stand-in for Minecraft's ThrownPotion: on impact applies its potion's effects to living entities nearby, scaled by distance, then disappears.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's, only splash effects are applied: water bottles put out no fire, lingering
 * potions leave no cloud, no particle event is sent, and targets are not checked for being
 * affected by potions.
 */
public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) { super(type, level); }
    public ThrownPotion(Level level, LivingEntity owner) { super(EntityType.f_20486_, owner, level); }
    protected Item m_7881_() { return Items.f_42736_; }
    protected float m_7139_() { return 0.05F; }
    protected void onImpact(@Nullable Entity hit) {
        if (m_9236_().f_46443_) return;
        var effects = PotionUtils.m_43547_(m_7846_());
        if (!effects.isEmpty()) {
            for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(4, 2, 4), LivingEntity::m_6084_)) {
                double d = m_20280_(e);
                if (d >= 16) continue;
                double scale = e == hit ? 1 : 1 - Math.sqrt(d) / 4;
                for (MobEffectInstance i : effects) {
                    if (i.m_19544_().m_8093_()) i.m_19544_().m_19461_(this, m_19749_(), e, i.m_19564_(), scale);
                    else {
                        int dur = (int) (scale * i.m_19557_() + 0.5);
                        if (dur > 20) e.m_147207_(new MobEffectInstance(i.m_19544_(), dur, i.m_19564_(), i.m_19571_(), i.m_19572_()), m_19749_());
                    }
                }
            }
        }
        m_146870_();
    }
}
