// Stand-in for Minecraft's Mob: goal and target selectors, look/move controls, navigation, target, equipment with drop chances, server AI step.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected PathNavigation f_21344_;
    private final Sensing sensing;
    @Nullable private LivingEntity target;
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    protected final float[] f_21347_ = {0.085F, 0.085F};
    protected final float[] f_21348_ = {0.085F, 0.085F, 0.085F, 0.085F};
    private boolean persistenceRequired, leftHanded;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21365_ = new LookControl(this);
        f_21342_ = new MoveControl(this);
        f_21344_ = m_6037_(level);
        sensing = new Sensing(this);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() { return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16).m_22266_(Attributes.f_22282_); }
    protected void m_8099_() {}
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }
    public LookControl m_21563_() { return f_21365_; }
    public MoveControl m_21566_() { return f_21342_; }
    public PathNavigation m_21573_() { return f_21344_; }
    public Sensing m_21574_() { return sensing; }
    @Nullable public LivingEntity m_5448_() { return target; }
    public void m_6710_(@Nullable LivingEntity t) { target = t; }

    /**
     * Both selectors run a full tick every tick, whereas vanilla Mob runs full goal selection only
     * on alternate ticks and also ticks a jump control.
     */
    protected void m_6140_() {
        sensing.m_26789_();
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
    }
    protected void m_8024_() {}
    public void m_21391_(Entity e, float maxYaw, float maxPitch) {
        double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
        double dy = e.m_20188_() - m_20188_();
        double h = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90F, pitch = (float) -(Math.atan2(dy, h) * 180 / Math.PI);
        m_146926_(Mth.m_14148_(m_146909_(), pitch, maxPitch));
        m_146922_(Mth.m_14148_(m_146908_(), yaw, maxYaw));
    }
    public boolean m_7327_(Entity e) {
        // Only the attack damage attribute is dealt; vanilla also adds enchantment damage,
        // knockback and fire aspect and records the last hurt mob.
        float dmg = (float) m_21133_(Attributes.f_22281_);
        return e.m_6469_(m_269291_().m_269333_(this), dmg);
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS; }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    @Nullable protected SoundEvent m_7515_() { return null; }
    protected boolean m_8028_() { return false; }
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {}
    @Nullable public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Only handedness is set here; vanilla also adds a random follow range bonus modifier at
        // spawn.
        m_21559_(f_19796_.m_188501_() < 0.05F);
        return data;
    }
    public void m_21530_() { persistenceRequired = true; }
    public boolean m_21526_() { return leftHanded; }
    public void m_21559_(boolean v) { leftHanded = v; }
    public void m_21373_() {}

    public ItemStack m_6844_(EquipmentSlot slot) { return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()]; }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems[slot.m_20749_()] = stack; else armorItems[slot.m_20749_()] = stack;
    }
    public void m_21409_(EquipmentSlot slot, float chance) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) f_21347_[slot.m_20749_()] = chance; else f_21348_[slot.m_20749_()] = chance;
    }
    protected float m_21519_(EquipmentSlot slot) { return slot.m_20743_() == EquipmentSlot.Type.HAND ? f_21347_[slot.m_20749_()] : f_21348_[slot.m_20749_()]; }
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = m_6844_(slot);
            float chance = m_21519_(slot);
            // Looting, Curse of Vanishing and vanilla's random wear on dropped gear are ignored
            // here, so each stack drops unchanged.
            if (!s.m_41619_() && (chance > 1F || recentlyHit && f_19796_.m_188501_() < chance)) {
                m_19983_(s);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    public void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        t.m_128365_("ArmorItems", stacks(armorItems));
        t.m_128365_("HandItems", stacks(handItems));
        t.m_128365_("ArmorDropChances", floats(f_21348_));
        t.m_128365_("HandDropChances", floats(f_21347_));
        t.m_128379_("PersistenceRequired", persistenceRequired);
        t.m_128379_("LeftHanded", leftHanded);
    }
    public void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        readStacks(t.m_128437_("ArmorItems", 10), armorItems);
        readStacks(t.m_128437_("HandItems", 10), handItems);
        readFloats(t.m_128437_("ArmorDropChances", 5), f_21348_);
        readFloats(t.m_128437_("HandDropChances", 5), f_21347_);
        persistenceRequired = t.m_128471_("PersistenceRequired");
        leftHanded = t.m_128471_("LeftHanded");
    }
    private static ListTag stacks(ItemStack[] a) {
        ListTag l = new ListTag();
        for (ItemStack s : a) l.add(s.m_41619_() ? new CompoundTag() : s.m_41739_(new CompoundTag()));
        return l;
    }
    /**
     * A list whose size differs from the array is skipped entirely, whereas vanilla reads every
     * slot and leaves missing entries empty.
     */
    private static void readStacks(ListTag l, ItemStack[] a) { if (l.size() == a.length) for (int i = 0; i < a.length; i++) a[i] = ItemStack.m_41712_(l.m_128728_(i)); }
    private static ListTag floats(float[] a) { ListTag l = new ListTag(); for (float f : a) l.add(new FloatTag(f)); return l; }
    private static void readFloats(ListTag l, float[] a) { if (l.size() == a.length) for (int i = 0; i < a.length; i++) a[i] = ((NumericTag) l.get(i)).m_7057_(); }
}
