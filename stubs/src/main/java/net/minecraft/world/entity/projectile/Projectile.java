// Stand-in for Minecraft's Projectile: an owned entity flying by its motion that impacts the first solid block or living entity on its way.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft, where ThrowableProjectile moves by ray traces, this tick samples the path
 * every quarter block, hits the first live entity other than the owner or any non-empty block
 * shape, and applies 0.99 drag even in water.
 */
public abstract class Projectile extends Entity {
    @Nullable private UUID ownerUUID;
    @Nullable private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public void m_5602_(@Nullable Entity owner) { cachedOwner = owner; ownerUUID = owner == null ? null : owner.m_20148_(); }
    @Nullable public Entity m_19749_() {
        if (cachedOwner == null && ownerUUID != null && m_9236_() instanceof ServerLevel sl) cachedOwner = sl.m_8791_(ownerUUID);
        return cachedOwner;
    }
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len == 0) return;
        Vec3 v = new Vec3(x / len + f_19796_.m_188583_() * 0.0075 * inaccuracy, y / len + f_19796_.m_188583_() * 0.0075 * inaccuracy, z / len + f_19796_.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        m_20256_(v);
        m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * 180 / Math.PI));
        m_146926_((float) (Math.atan2(v.f_82480_, Math.sqrt(v.m_165925_())) * 180 / Math.PI));
    }
    protected float m_7139_() { return 0.03F; }
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_(), d = m_20184_();
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(d.m_82556_()) / 0.25));
        for (int i = 1; i <= steps && !m_213877_(); i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            m_146884_(p);
            Entity owner = m_19749_();
            for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_(), e -> e != owner && e.m_6084_())) { onImpact(e); return; }
            BlockPos bp = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (!m_9236_().m_8055_(bp).m_60812_(m_9236_(), bp).m_83281_()) { onImpact(null); return; }
        }
        m_20256_(d.m_82490_(0.99).m_82549_(new Vec3(0, m_20068_() ? 0 : -m_7139_(), 0)));
    }
    protected void onImpact(@Nullable Entity hit) {}
    protected void m_7380_(CompoundTag t) { if (ownerUUID != null) t.m_128362_("Owner", ownerUUID); }
    protected void m_7378_(CompoundTag t) { if (t.m_128403_("Owner")) { ownerUUID = t.m_128342_("Owner"); cachedOwner = null; } }
}
