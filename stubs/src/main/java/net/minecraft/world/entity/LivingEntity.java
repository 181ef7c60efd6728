// Stand-in for Minecraft's LivingEntity: attributes, synched health, damage and death with drops, effects, equipment access, ticking (posts Forge's LivingTickEvent).
package net.minecraft.world.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Brain<?> brain = new Brain<>();
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected boolean f_20890_;
    public boolean f_20911_;
    public int f_20913_;
    public int f_20916_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        m_21153_(m_21233_());
    }

    protected void m_8097_() { f_19804_.m_135372_(DATA_HEALTH_ID, 1F); }
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
            .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }
    @Nullable public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }
    public RandomSource m_217043_() { return f_19796_; }
    public Brain<?> m_6274_() { return brain; }

    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH_ID); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float h) { f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0F, Math.min(h, m_21233_()))); }
    public void m_5634_(float amount) { float h = m_21223_(); if (h > 0) m_21153_(h + amount); }
    public boolean m_21224_() { return m_21223_() <= 0F; }
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0F; }
    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(@Nullable LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = f_19797_; }

    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike vanilla hurt, this applies no invulnerability window, shield blocking,
        // Resistance, enchantment protection, absorption or Forge attack and hurt events; only the
        // armor reduction below changes the amount.
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        if (!source.bypassesArmor()) {
            float armor = (float) m_21133_(Attributes.f_22284_), tough = (float) m_21133_(Attributes.f_22285_);
            float f = Math.max(0F, Math.min(20F, Math.max(armor / 5F, armor - amount / (2F + tough / 4F))));
            amount *= 1F - f / 25F;
        }
        m_21153_(m_21223_() - amount);
        f_20916_ = 10;
        if (m_21224_()) m_6667_(source);
        return true;
    }
    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        // Drops here use a fixed looting of 0 and count as recently hit only when the killer is a
        // Player, and the entity is removed at once; vanilla keeps it for a death animation and
        // also drops its loot table and experience.
        if (!m_9236_().f_46443_) m_7472_(source, 0, source.m_7639_() instanceof Player);
        m_142687_(RemovalReason.KILLED);
    }
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}
    public boolean m_6779_(LivingEntity target) { return target.m_142066_(); }
    public boolean m_142066_() { return !m_20147_() && m_142065_(); }
    public boolean m_142065_() { return m_6084_(); }
    public boolean m_6087_() { return !m_213877_(); }
    public boolean m_142582_(Entity e) {
        if (e.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = e.m_146892_();
        double dist = Math.sqrt(from.m_82557_(to));
        if (dist > 128) return false;
        // This samples block positions every 0.25 blocks along the eye-to-eye line and fails on
        // any non-empty collision shape, where vanilla uses a single ray clip.
        for (double t = 0; t <= dist; t += 0.25) {
            double k = dist == 0 ? 0 : t / dist;
            BlockPos p = BlockPos.m_274561_(from.f_82479_ + (to.f_82479_ - from.f_82479_) * k, from.f_82480_ + (to.f_82480_ - from.f_82480_) * k, from.f_82481_ + (to.f_82481_ - from.f_82481_) * k);
            if (!m_9236_().m_8055_(p).m_60812_(m_9236_(), p).m_83281_()) return false;
        }
        return true;
    }

    public boolean m_7292_(MobEffectInstance e) { return m_147207_(e, null); }
    public boolean m_147207_(MobEffectInstance e, @Nullable Entity source) {
        if (!m_7301_(e)) return false;
        MobEffectInstance old = activeEffects.get(e.m_19544_());
        if (old == null) { activeEffects.put(e.m_19544_(), e); effectChanged(e, true); return true; }
        if (old.m_19558_(e)) { effectChanged(old, false); effectChanged(old, true); return true; }
        return false;
    }
    public boolean m_7301_(MobEffectInstance e) { return true; }
    public boolean m_21023_(MobEffect e) { return activeEffects.containsKey(e); }
    @Nullable public MobEffectInstance m_21124_(MobEffect e) { return activeEffects.get(e); }
    public boolean m_21195_(MobEffect e) {
        MobEffectInstance i = activeEffects.remove(e);
        if (i != null) effectChanged(i, false);
        return i != null;
    }
    private void effectChanged(MobEffectInstance i, boolean added) {
        if (added) i.m_19544_().m_6385_(this, attributes, i.m_19564_());
        else i.m_19544_().m_6386_(this, attributes, i.m_19564_());
        if (i.m_19544_() == MobEffects.f_19609_) m_6842_(added);
    }
    private void tickEffects() {
        for (MobEffect e : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance i = activeEffects.get(e);
            if (i != null && !i.m_19552_(this, () -> {})) m_21195_(e);
        }
    }

    public abstract ItemStack m_6844_(EquipmentSlot slot);
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack s) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, s); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public static EquipmentSlot m_147233_(ItemStack stack) {
        return stack.m_41720_() instanceof ArmorItem a ? a.m_40402_() : EquipmentSlot.MAINHAND;
    }
    public void m_6674_(InteractionHand hand) { f_20911_ = true; f_20913_ = 0; }
    public int m_21256_() { return 0; }
    public boolean m_21222_() { return m_6336_() == MobType.f_21641_; }
    public MobType m_6336_() { return MobType.f_21640_; }
    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected SoundEvent m_5592_() { return null; }
    protected boolean m_6107_() { return m_21224_(); }
    protected int m_7302_(int air) { return air - 1; }

    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (m_213877_()) return;
        if (!m_9236_().f_46443_) tickEffects();
        if (f_20916_ > 0) f_20916_--;
        if (f_20911_ && ++f_20913_ >= 6) { f_20911_ = false; f_20913_ = 0; }
        m_8107_();
    }
    public void m_8107_() {
        if (!m_6107_() && !m_9236_().f_46443_) m_6140_();
        Vec3 d = m_20184_();
        // The entity moves by its raw velocity with no collision or gravity and keeps 60% of it
        // each tick, unlike vanilla's travel with gravity and friction.
        if (d.m_82556_() > 1.0E-7) { m_146884_(m_20182_().m_82549_(d)); m_20256_(d.m_82490_(0.6)); }
        else if (d.m_82556_() > 0) m_20256_(new Vec3(0, 0, 0));
    }
    protected void m_6140_() {}

    /**
     * Only health, attributes and effects are saved; vanilla also writes fields such as
     * absorption, hurt and death times and brain memories.
     */
    public void m_7380_(CompoundTag t) {
        t.m_128350_("Health", m_21223_());
        t.m_128365_("Attributes", attributes.m_22180_());
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance i : activeEffects.values()) list.add(i.m_19555_(new CompoundTag()));
            t.m_128365_("ActiveEffects", list);
        }
    }
    public void m_7378_(CompoundTag t) {
        if (t.m_128425_("Attributes", 9)) attributes.m_22168_(t.m_128437_("Attributes", 10));
        for (Tag e : t.m_128437_("ActiveEffects", 10)) {
            MobEffectInstance i = MobEffectInstance.m_19560_((CompoundTag) e);
            if (i != null) { activeEffects.put(i.m_19544_(), i); effectChanged(i, true); }
        }
        if (t.m_128425_("Health", 99)) m_21153_(t.m_128457_("Health"));
    }
}
