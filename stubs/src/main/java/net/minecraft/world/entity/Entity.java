// Stand-in for Minecraft's Entity: id/UUID, position, motion, rotation, synched data, names, removal, damage hooks and NBT save/load.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private float yRot, xRot, yHeadRot;
    @Nullable private RemovalReason removalReason;
    @Nullable private Component customName;
    private boolean noGravity, invulnerable, shiftKeyDown, invisible, silent;
    @Nullable private Team team;
    @Nullable private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected void m_8097_() {}
    public SynchedEntityData m_20088_() { return f_19804_; }
    public Level m_9236_() { return level; }
    public Level m_20193_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public String m_20149_() { return uuid.toString(); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20227_(double scale) { return y + m_6972_(Pose.STANDING).f_20378_ * scale; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    /**
     * Uses the standing pose's size whatever the pose, as getBoundingBox and the scaled Y do,
     * while Minecraft reads the current pose's cached dimensions.
     */
    public float m_20192_() { return m_6431_(Pose.STANDING, m_6972_(Pose.STANDING)); }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float r) { yRot = r; }
    public void m_146926_(float r) { xRot = r; }
    public float m_6080_() { return yHeadRot; }
    public void m_5616_(float r) { yHeadRot = r; }
    public Vec3 m_20154_() {
        float f = xRot * ((float) Math.PI / 180F), g = -yRot * ((float) Math.PI / 180F);
        float h = Mth.m_14089_(g), i = Mth.m_14031_(g), j = Mth.m_14089_(f), k = Mth.m_14031_(f);
        return new Vec3(i * j, -k, h * j);
    }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /**
     * Also sets the head rotation, which Minecraft's moveTo leaves unchanged.
     */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); this.yRot = yRot; this.xRot = xRot; this.yHeadRot = yRot; }
    public void m_20035_(BlockPos p, float yRot, float xRot) { m_7678_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, yRot, xRot); }
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = target.f_82479_ - from.f_82479_, dy = target.f_82480_ - from.f_82480_, dz = target.f_82481_ - from.f_82481_;
        xRot = (float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180 / Math.PI);
        // The yaw is not wrapped as in Minecraft: dx = -1 and dz = -1 give -225 here and 135
        // there.
        yRot = (float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90F;
        yHeadRot = yRot;
    }
    public AABB m_20191_() {
        EntityDimensions d = m_6972_(Pose.STANDING);
        double w = d.f_20377_ / 2;
        return new AABB(x - w, y, z - w, x + w, y + d.f_20378_, z + w);
    }
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    protected float m_6431_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }
    public float m_20205_() { return m_6972_(Pose.STANDING).f_20377_; }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20275_(double x, double y, double z) { double a = this.x - x, b = this.y - y, c = this.z - z; return a * a + b * b + c * c; }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        if (level != null) level.removeEntity(this);
    }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public boolean m_6087_() { return false; }
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean v) { invisible = v; }
    /**
     * Always false, since no passengers are kept.
     */
    public boolean m_20160_() { return false; }
    public boolean m_20365_(Entity e) { return e == this; }
    @Nullable public Team m_5647_() { return team; }
    public void setTeam(@Nullable Team team) { this.team = team; }
    public boolean m_7307_(Entity e) { return team != null && team.m_83536_(e.m_5647_()); }

    /**
     * Plain name only, while Minecraft adds team formatting and a hover event.
     */
    public Component m_5446_() { return m_7755_(); }
    public Component m_7755_() { return customName != null ? customName : m_6095_().m_20676_(); }
    @Nullable public Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }
    public void m_6593_(@Nullable Component name) { customName = name; }

    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean v) { noGravity = v; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean v) { invulnerable = v; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean v) { shiftKeyDown = v; }
    /**
     * Returns the shift flag, where Minecraft's isCrouching checks the crouching pose.
     */
    public boolean m_6047_() { return shiftKeyDown; }
    /**
     * Any liquid block at the feet counts, lava included, and the eye check below does the same
     * with the eye block, while Minecraft tracks contact with water only.
     */
    public boolean m_20069_() { return level.m_8055_(m_20183_()).m_60734_() instanceof LiquidBlock; }
    public boolean m_5842_() { return level.m_8055_(BlockPos.m_274561_(x, m_20188_(), z)).m_60734_() instanceof LiquidBlock; }

    @Nullable public ItemEntity m_19983_(ItemStack stack) { return m_20000_(stack, 0F); }
    @Nullable public ItemEntity m_20000_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        level.m_7967_(item);
        return item;
    }
    /**
     * Plays nothing, while Minecraft plays the sound here unless the entity is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}
    public void m_216990_(SoundEvent sound) { m_5496_(sound, 1F, 1F); }
    protected void m_7355_(BlockPos pos, BlockState state) {}

    public DamageSources m_269291_() { return level.m_269111_(); }
    public boolean m_6673_(DamageSource source) {
        // Lacks Minecraft's fire-immunity and fall-immunity cases.
        return m_213877_() || invulnerable && !source.bypassesInvulnerability() && !source.isCreativePlayer();
    }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_142079_() { return true; }
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    /**
     * Does nothing, whereas Minecraft's tick runs baseTick.
     */
    public void m_8119_() {}
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    /**
     * Saves only these keys, while Minecraft also writes fall distance, fire, air, on-ground, tags
     * and passengers, among others.
     */
    public CompoundTag m_20240_(CompoundTag t) {
        ListTag pos = new ListTag();
        pos.add(new DoubleTag(x)); pos.add(new DoubleTag(y)); pos.add(new DoubleTag(z));
        t.m_128365_("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(new DoubleTag(deltaMovement.f_82479_)); motion.add(new DoubleTag(deltaMovement.f_82480_)); motion.add(new DoubleTag(deltaMovement.f_82481_));
        t.m_128365_("Motion", motion);
        ListTag rot = new ListTag();
        rot.add(new FloatTag(yRot)); rot.add(new FloatTag(xRot));
        t.m_128365_("Rotation", rot);
        t.m_128362_("UUID", uuid);
        if (customName != null) t.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        if (invulnerable) t.m_128379_("Invulnerable", true);
        if (noGravity) t.m_128379_("NoGravity", true);
        if (silent) t.m_128379_("Silent", true);
        if (persistentData != null) t.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(t);
        return t;
    }
    public void m_20258_(CompoundTag t) {
        ListTag pos = t.m_128437_("Pos", 6), motion = t.m_128437_("Motion", 6), rot = t.m_128437_("Rotation", 5);
        // A missing or wrong-size list keeps the old value, where Minecraft reads zeros, and
        // motion components larger than 10 in size are not zeroed as Minecraft does.
        if (pos.size() == 3) m_6034_(num(pos, 0), num(pos, 1), num(pos, 2));
        if (motion.size() == 3) deltaMovement = new Vec3(num(motion, 0), num(motion, 1), num(motion, 2));
        if (rot.size() == 2) { yRot = (float) num(rot, 0); xRot = (float) num(rot, 1); yHeadRot = yRot; }
        if (t.m_128403_("UUID")) uuid = t.m_128342_("UUID");
        customName = t.m_128425_("CustomName", 8) ? Component.Serializer.m_130701_(t.m_128461_("CustomName")) : null;
        invulnerable = t.m_128471_("Invulnerable");
        noGravity = t.m_128471_("NoGravity");
        silent = t.m_128471_("Silent");
        if (t.m_128425_("ForgeData", 10)) persistentData = t.m_128469_("ForgeData").m_6426_();
        m_7378_(t);
    }
    private static double num(ListTag l, int i) { return ((NumericTag) l.get(i)).m_7061_(); }
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public enum RemovalReason { KILLED, DISCARDED }
}
