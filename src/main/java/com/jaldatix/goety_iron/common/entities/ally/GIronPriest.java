/*
 * Defines a summoned priest ally that casts holy-school spells, supports its owner's side and
 * copies part of a villager's synced data. Goal registration in m_8099_ makes the priest cast
 * healing and fortify spells at whatever getSupportTarget returns. It also runs its learned and
 * priest spell goals, recovers, strolls and looks around. The target side pairs hurt-by and summon
 * targeting with a search that picks the friendliest entity with the lowest health ratio. The HEAD
 * and CHEST slots are protected: they hold priest armor that conversion, owner interaction and the
 * m_8061_ override refuse to replace. Each tick, enemies are periodically pulled onto the priest,
 * and on death a priest core carrying its magic data flies out.
 */
package com.jaldatix.goety_iron.common.entities.ally;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ai.SummonTargetGoal;
import com.Polarice3.Goety.common.entities.projectiles.FlyingItem;
import com.Polarice3.Goety.utils.MobUtil;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ai.PriestServantGoal;
import com.jaldatix.goety_iron.common.entities.ai.ServantLearnedSpellGoal;
import com.jaldatix.goety_iron.common.items.GIItems;
import com.jaldatix.goety_iron.common.items.magic.PriestCore;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;
import com.jaldatix.goety_iron.network.ClientboundServantSyncAnimation;
import com.jaldatix.goety_iron.network.GIronMessages;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.entity.mobs.IAnimatedAttacker;
import io.redspace.ironsspellbooks.entity.mobs.MagicSummon;
import io.redspace.ironsspellbooks.entity.mobs.SupportMob;
import io.redspace.ironsspellbooks.entity.mobs.goals.FindSupportableTargetGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardRecoverGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardSupportGoal;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Ally whose behavior is built on SpellCastingSummoned, adding GeckoLib animation, support
 * targeting and villager data. The protectedEquipmentSlots set is shared state: the constructors
 * fill it, and conversion, interaction and the slot-setting override all consult it.
 */
public class GIronPriest extends SpellCastingSummoned implements
        GeoAnimatable,
        IAnimatedAttacker,
        SupportMob,
        VillagerDataHolder {

        private static final Logger LOGGER = LogManager.getLogger(GIronPriest.class);

        /**
         * Synced unhappy flag; m_8097_ gives it a starting value of false, isUnhappy reads it, and
         * m_8024_ sets it back to false when unhappyTimer runs out.
         */
        private static final EntityDataAccessor<Boolean> DATA_VILLAGER_UNHAPPY = SynchedEntityData.m_135353_(
                        GIronPriest.class,
                        EntityDataSerializers.f_135035_);

        /**
         * Synced villager data; m_8097_ gives it a level-1 starting value, and m_34375_ rewrites
         * the profession before storing.
         */
        private static final EntityDataAccessor<VillagerData> DATA_VILLAGER_DATA = SynchedEntityData.m_135353_(
                        GIronPriest.class,
                        EntityDataSerializers.f_135043_);

        public GoalSelector supportTargetSelector;
        private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
        /**
         * Current heal or buff target; only setSupportTarget changes it, and the support goal in
         * m_8099_ reads it through getSupportTarget.
         */
        private LivingEntity supportTarget;
        private int angerLevel;
        /**
         * Countdown consumed in m_8024_; while positive it drops by one per call, and the call
         * that brings it to zero clears the unhappy flag.
         */
        private int unhappyTimer;

        // Protected equipment slots
        private final Set<EquipmentSlot> protectedEquipmentSlots = new HashSet<>();

        /**
         * These accessor overrides add no behavior and return whatever SpellCastingSummoned
         * returns.
         */
        @Override
        public LivingEntity getTrueOwner() {
                return super.getTrueOwner();
        }

        @Override
        public LivingEntity getMasterOwner() {
                return super.getMasterOwner();
        }

        @Override
        public BlockPos getCommandPos() {
                return super.getCommandPos();
        }

        @Override
        public BlockPos getBoundPos() {
                return super.getBoundPos();
        }

        @Override
        public LivingEntity getCommandPosEntity() {
                return super.getCommandPosEntity();
        }

        @Override
        public MagicData getMagicData() {
                return super.getMagicData();
        }

        /**
         * Both constructors must add HEAD and CHEST to protectedEquipmentSlots; a constructor that
         * skipped this would leave those slots open to interaction and conversion.
         */
        public GIronPriest(EntityType<? extends SpellCastingSummoned> pEntityType, Level pLevel) {
                super(pEntityType, pLevel);
                // Set default protected equipment slots
                protectedEquipmentSlots.add(EquipmentSlot.HEAD);
                protectedEquipmentSlots.add(EquipmentSlot.CHEST);
        }

        /**
         * Uses the registered PRIEST_SERVANT type and assigns the owner before the protected slots
         * are filled.
         */
        public GIronPriest(Level level, LivingEntity owner) {
                super(GIEntityType.PRIEST_SERVANT.get(), level);
                this.setTrueOwner(owner);
                // Set default protected equipment slots
                protectedEquipmentSlots.add(EquipmentSlot.HEAD);
                protectedEquipmentSlots.add(EquipmentSlot.CHEST);
        }

        /**
         * The f_22277_ value of 24 set here is also the radius m_8024_ inflates its bounding box
         * by when drawing enemies. CAST_TIME_REDUCTION is raised to 1.5.
         */
        public static AttributeSupplier.Builder setCustomAttributes() {
                return Monster.m_33035_()
                                .m_22268_(Attributes.f_22277_, 24.0D)
                                .m_22268_(Attributes.f_22279_, 0.23F)
                                .m_22268_(Attributes.f_22281_, 3.0D)
                                .m_22268_(Attributes.f_22276_, 60.0D)
                                .m_22268_(Attributes.f_22284_, 0.0D)
                                .m_22268_(Attributes.f_22278_, 0.0D)
                                .m_22268_(AttributeRegistry.CAST_TIME_REDUCTION.get(), 1.5D);
        }

        /**
         * super runs first so the parent's synced entries exist before the two priest entries are
         * defined with their starting values: false, and villager data at level 1.
         */
        @Override
        protected void m_8097_() {
                super.m_8097_();
                this.f_19804_.m_135372_(DATA_VILLAGER_UNHAPPY, false);
                this.f_19804_.m_135372_(DATA_VILLAGER_DATA,
                                new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35585_, 1));
        }

        /**
         * The profession in the argument is always replaced with VillagerProfession.f_35585_
         * before storing, so callers cannot change it through this setter.
         */
        public void m_34375_(VillagerData villagerdata) {
                this.f_19804_.m_135381_(DATA_VILLAGER_DATA, villagerdata.m_35565_(VillagerProfession.f_35585_));
        }

        public VillagerData m_7141_() {
                return this.f_19804_.m_135370_(DATA_VILLAGER_DATA);
        }

        public boolean isUnhappy() {
                return this.f_19804_.m_135370_(DATA_VILLAGER_UNHAPPY);
        }

        /**
         * In GoalSelector, lower numbers are higher priority. The support goal at 1 therefore
         * outranks learned spells at 2, priest spells at 3 and recovery at 5, and idle strolling
         * and looking run last.
         */
        protected void m_8099_() {
                super.m_8099_();
                this.f_21345_.m_25352_(0, new FloatGoal(this));
                // Anonymous WizardSupportGoal with speed 1.25 and the bounds 100 and 180. The
                // first spell list holds blessing of life twice and healing circle once; the
                // second holds fortify.
                this.f_21345_.m_25352_(1, new WizardSupportGoal<GIronPriest>(this, 1.25D, 100, 180) {
                        // Countdown in goal ticks until the next cast attempt; m_8056_ seeds it
                        // and resetAttackTimer refills it.
                        private int attackTime = 0;

                        // The goal can start only when a support target exists, passes m_6084_ and
                        // Utils.shouldHealEntity agrees. The target field is set only in that
                        // case, so later methods always act on a checked entity.
                        public boolean m_8036_() {
                                var livingentity = this.mob.getSupportTarget();
                                if (livingentity != null && livingentity.m_6084_()) {
                                        boolean shouldHeal = Utils.shouldHealEntity(mob, livingentity);
                                        if (shouldHeal) {
                                                this.target = livingentity;
                                                return true;
                                        }
                                        return false;
                                } else {
                                        return false;
                                }
                        }

                        @Override
                        public void m_8056_() {
                                // Seeded to 20 before super starts the goal, so the first cast
                                // waits twenty ticks instead of firing at once.
                                this.attackTime = 20;
                                super.m_8056_();
                        }

                        @Override
                        protected void handleAttackLogic(double distanceSquared) {
                                // The timer is reset whenever it expires, even if a cast is
                                // already running. A busy caster therefore waits a full interval
                                // rather than retrying every tick.
                                --this.attackTime;
                                if (this.attackTime <= 0) {
                                        if (!this.mob.isCasting()) {
                                                this.mob.m_21391_(this.target, 180.0F, 180.0F);
                                                this.doSpellAction();
                                        }
                                        this.resetAttackTimer(distanceSquared);
                                }

                                // getCastingSpell is read only inside isCasting, so the spell data
                                // is expected to be present. The cast is cancelled when the target
                                // satisfies m_21224_ or the spell itself reports the AI should
                                // stop.
                                if (this.mob.isCasting()) {
                                        SpellData spellData = MagicData.getPlayerMagicData(this.mob).getCastingSpell();
                                        if (this.target.m_21224_() || spellData.getSpell().shouldAIStopCasting(
                                                        spellData.getLevel(), this.mob,
                                                        this.target)) {
                                                this.mob.cancelCast();
                                        }
                                }
                        }

                        @Override
                        protected void resetAttackTimer(double distanceSquared) {
                                // The interval interpolates linearly between the bounds by
                                // distance over attackRadius. With bounds 100 and 180, a target 5
                                // blocks away and a radius of 10, the ratio is 0.5, giving 0.5 ×
                                // 80 + 100 = 140 ticks. Ratios above 1 push the interval past the
                                // upper bound, and the result never drops below 20.
                                float distanceRatio = (float) Math.sqrt(distanceSquared) / this.attackRadius;
                                this.attackTime = (int) (distanceRatio * (this.attackIntervalMax - this.attackIntervalMin)
                                                + this.attackIntervalMin);
                                this.attackTime = Math.max(this.attackTime, 20);
                        }

                        @Override
                        protected void doMovement(double distanceSquared) {
                                // While casting, the priest moves at 20% of its speed so it can
                                // keep pace without outrunning its spell.
                                float movementDebuff = this.mob.isCasting() ? 0.2F : 1.0F;
                                double effectiveSpeed = movementDebuff * this.speedModifier;

                                // Inside the attack radius, once the target has been seen for at
                                // least 5 ticks, the priest moves at half speed. A flying priest
                                // aims 2 blocks above the target's position; a ground priest paths
                                // to the entity.
                                if (distanceSquared < this.attackRadiusSqr && this.seeTime >= 5) {
                                        if (this.isFlying) {
                                                this.mob.m_21566_().m_6849_(this.target.m_20185_(),
                                                                this.target.m_20186_() + 2,
                                                                this.target.m_20189_(), effectiveSpeed * 0.5D);
                                        } else {
                                                this.mob.m_21573_().m_5624_(this.target, effectiveSpeed * 0.5D);
                                        }
                                }else if (this.isFlying) {
                                        this.mob.m_21566_().m_6849_(this.target.m_20185_(),
                                                        this.target.m_20186_() + 2,
                                                        this.target.m_20189_(),
                                                        effectiveSpeed);
                                } else {
                                        this.mob.m_21573_().m_5624_(this.target, effectiveSpeed);
                                }
                        }

                }.setSpells(List.of(SpellRegistry.BLESSING_OF_LIFE_SPELL.get(),
                                SpellRegistry.BLESSING_OF_LIFE_SPELL.get(),
                                SpellRegistry.HEALING_CIRCLE_SPELL.get()),
                                List.of(SpellRegistry.FORTIFY_SPELL.get())));
                // 注册 ServantLearnedSpellGoal（优先级2）
                this.f_21345_.m_25352_(2, new ServantLearnedSpellGoal(this, 1.25D, 35, 70));
                // 注册 PriestServantGoal（优先级3）
                this.f_21345_.m_25352_(3, new PriestServantGoal(this, 1.25D, 35, 70));
                // Recovery runs at priority 5, below every spell goal, so it only takes over when
                // no cast goal is active.
                this.f_21345_.m_25352_(5, new WizardRecoverGoal(this, 25, 80));
                this.f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 0.8D));
                this.f_21345_.m_25352_(9,
                                new LookAtPlayerGoal(this, Player.class, 3.0F, 1.0F));
                this.f_21345_.m_25352_(10,
                                new LookAtPlayerGoal(this, Mob.class, 8.0F));
                // Target selector order: retaliate against attackers first, then take targets from
                // the summon logic, then look for an ally to support.
                this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
                this.f_21346_.m_25352_(2, new SummonTargetGoal(this));
                // The predicate given to the superclass accepts the owner, the owner's teammates,
                // same-owner summons and IOwned entities, any Villager, and tamables owned by the
                // owner. The overridden m_26073_ below repeats these checks inline rather than
                // calling this predicate.
                this.f_21346_.m_25352_(3,
                                new FindSupportableTargetGoal<GIronPriest>(this, LivingEntity.class, false,
                                                livingEntity -> {
                                                        boolean notAngryAt = !this.isAngryAt(livingEntity);

                                                        // The entity needs healing when m_21223_ × 1.25 is
                                                        // below m_21233_, a ratio under 0.8. With a maximum
                                                        // of 20, 15 passes (18.75 < 20) but 16 fails (20.0
                                                        // is not below 20).
                                                        boolean canBeHealed = livingEntity.m_21223_() * 1.25F < livingEntity
                                                                        .m_21233_();

                                                        // Without an owner the predicate rejects everything.
                                                        // This check must come before m_7307_ is called on
                                                        // the owner.
                                                        if (this.getTrueOwner() == null) {
                                                                return false;
                                                        }

                                                        // 检查是否是主人
                                                        boolean ownedByOwner = livingEntity == this.getTrueOwner();

                                                        boolean isTeammate = this.getTrueOwner().m_7307_(livingEntity);

                                                        // 检查是否是主人的召唤物
                                                        boolean isFriendlySummoned = false;

                                                        // 检查 SpellCastingSummoned 类型的召唤物
                                                        if (livingEntity instanceof SpellCastingSummoned summoned) {
                                                                var summoner = summoned.getTrueOwner();
                                                                if (summoner != null) {
                                                                        if (this.getTrueOwner() == summoned.getTrueOwner()) {
                                                                                isFriendlySummoned = true;
                                                                        }
                                                                }
                                                        }

                                                        // 检查是否是村民
                                                        boolean isVillager = livingEntity instanceof Villager;

                                                        // 检查是否是TamableAnimal
                                                        boolean isTamableOwned = false;
                                                        if (livingEntity instanceof TamableAnimal tamable) {
                                                                var tameOwner = tamable.m_269323_();
                                                                isTamableOwned = this.getTrueOwner() == tameOwner;
                                                        }

                                                        // 检查是否是IOwned接口
                                                        boolean isIOwned = false;
                                                        if (livingEntity instanceof IOwned owned) {
                                                                var owner = owned.getTrueOwner();
                                                                isIOwned = this.getTrueOwner() == owner;
                                                        }

                                                        return notAngryAt && canBeHealed && this.getTrueOwner() != null &&
                                                                        (ownedByOwner || isTeammate || isFriendlySummoned
                                                                                        || isVillager
                                                                                        || isTamableOwned ||
                                                                                        isIOwned);
                                                }) {
                                        @Override
                                        public void m_8056_() {
                                                super.m_8056_();
                                        }

                                        // Each canUse call reruns the full search and succeeds
                                        // only if m_26073_ found a candidate. An empty area, or a
                                        // priest without an owner, leaves the field null and the
                                        // goal does not start.
                                        @Override
                                        public boolean m_8036_() {
                                                this.m_26073_();
                                                return this.f_26050_ != null;
                                        }

                                        // Candidates are collected in two passes. The owner is
                                        // added first, wherever it is, followed by qualifying
                                        // entities inside the bounding box inflated by m_7623_. A
                                        // second pass filters them and keeps the lowest health
                                        // ratio.
                                        @Override
                                        protected void m_26073_() {
                                                List<LivingEntity> potentialTargets = new ArrayList<>();
                                                // The best ratio starts at 1.0 and improves only
                                                // when a candidate's ratio is strictly lower. Ties
                                                // therefore keep the earlier entry, so the owner
                                                // wins a tie, for example at 0.5 against a summon at
                                                // 0.5.
                                                float bestHealthRatio = 1.0F; // 初始设为满血，比例越小越需要支持
                                                LivingEntity bestTarget = null;

                                                if (getTrueOwner() != null) {
                                                        potentialTargets.add(getTrueOwner());
                                                }

                                                var mob = f_26135_;
                                                var searchArea = mob.m_20191_().m_82400_(m_7623_());

                                                // 获取搜索区域内的所有实体
                                                var entities = f_26135_.m_9236_().m_45933_(f_26135_, searchArea);

                                                // The else-if order matters. A SpellCastingSummoned
                                                // that belongs to another owner is not retried as
                                                // IOwned, and a Villager or tamable that implements
                                                // IOwned is judged only by its IOwned owner.
                                                for (Entity entity : entities) {
                                                        if (entity instanceof LivingEntity livingEntity) {
                                                                if (entity instanceof SpellCastingSummoned summoned) {
                                                                        var summoner = summoned.getTrueOwner();
                                                                        if (summoner != null
                                                                                        && (getTrueOwner() == summoned
                                                                                                        .getTrueOwner())) {
                                                                                potentialTargets.add(summoned);
                                                                        }
                                                                } else if (entity instanceof IOwned owned) {
                                                                        var owner = owned.getTrueOwner();
                                                                        if (owner != null
                                                                                        && (getTrueOwner() == owner)) {
                                                                                potentialTargets.add(livingEntity);
                                                                        }
                                                                }
                                                                // 检查是否是村民
                                                                else if (entity instanceof Villager) {
                                                                        potentialTargets.add(livingEntity);
                                                                }
                                                                // 检查是否是TamableAnimal
                                                                else if (entity instanceof TamableAnimal tamable) {
                                                                        var tameOwner = tamable.m_269323_();
                                                                        if (tameOwner != null
                                                                                        && (getTrueOwner() == tameOwner)) {
                                                                                potentialTargets.add(livingEntity);
                                                                        }
                                                                }
                                                        }
                                                }

                                                // 遍历所有潜在目标，找出血量比例最低的
                                                for (LivingEntity target : potentialTargets) {
                                                        // Ownership is rechecked because the owner entry and
                                                        // villagers were added without the anger and healing
                                                        // checks.
                                                        boolean notAngryAt = !isAngryAt(target);

                                                        boolean canBeHealed = target.m_21223_() * 1.25F < target
                                                                        .m_21233_();

                                                        // With no owner, every candidate is skipped and
                                                        // bestTarget stays null.
                                                        if (getTrueOwner() == null) {
                                                                continue;
                                                        }

                                                        // 检查是否是主人
                                                        boolean ownedByOwner = target == getTrueOwner();

                                                        boolean isTeammate = getTrueOwner().m_7307_(target);

                                                        // 检查是否是主人的召唤物
                                                        boolean isFriendlySummoned = false;

                                                        // 检查 SpellCastingSummoned 类型的召唤物
                                                        if (target instanceof SpellCastingSummoned summoned) {
                                                                var summoner = summoned.getTrueOwner();
                                                                if (summoner != null) {
                                                                        if (getTrueOwner() == summoned.getTrueOwner()) {
                                                                                isFriendlySummoned = true;
                                                                        }
                                                                }
                                                        }

                                                        // 检查是否是村民
                                                        boolean isVillager = target instanceof Villager;

                                                        // 检查是否是TamableAnimal
                                                        boolean isTamableOwned = false;
                                                        if (target instanceof TamableAnimal tamable) {
                                                                var tameOwner = tamable.m_269323_();
                                                                isTamableOwned = getTrueOwner() == tameOwner;
                                                        }

                                                        // 检查是否是IOwned接口
                                                        boolean isIOwned = false;
                                                        if (target instanceof IOwned owned) {
                                                                var owner = owned.getTrueOwner();
                                                                isIOwned = getTrueOwner() == owner;
                                                        }

                                                        boolean isFriendly = ownedByOwner || isTeammate
                                                                        || isFriendlySummoned || isVillager
                                                                        || isTamableOwned
                                                                        || isIOwned;
                                                        if (!notAngryAt || !canBeHealed || !isFriendly) {
                                                                continue;
                                                        }

                                                        // Every candidate reaching this line already has a
                                                        // ratio below 0.8, so any of them beats the 1.0
                                                        // starting value.
                                                        float healthRatio = target.m_21223_() / target.m_21233_();
                                                        if (healthRatio < bestHealthRatio) {
                                                                bestHealthRatio = healthRatio;
                                                                bestTarget = target;
                                                        }
                                                }

                                                // 设置目标
                                                f_26050_ = bestTarget;
                                        }
                                });
        }

        /**
         * Spawn gear is the priest helmet and chestplate, each given a drop chance of 0 so they
         * never drop on death.
         */
        @Override
        protected void m_213945_(RandomSource pRandom, DifficultyInstance pDifficulty) {

                this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.PRIEST_HELMET.get()));
                this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.PRIEST_CHESTPLATE.get()));
                // 保持防具栏的装备不会掉落
                this.m_21409_(EquipmentSlot.HEAD, 0.0F);
                this.m_21409_(EquipmentSlot.CHEST, 0.0F);
        }

        /**
         * Every unprotected slot of the converted entity is copied with drop chance 0. HEAD and
         * CHEST are skipped here and handled afterwards, so the priest armor takes the place of
         * whatever the original wore.
         */
        @Override
        public void convertNewEquipment(Entity originalEntity) {
                if (originalEntity instanceof LivingEntity originalLiving) {

                        // 转移装备（只转移非保护装备）
                        for (EquipmentSlot equipmentslot : EquipmentSlot.values()) {
                                // 跳过保护装备槽位
                                if (protectedEquipmentSlots.contains(equipmentslot)) {
                                        continue;
                                }

                                ItemStack itemstack = originalLiving.m_6844_(equipmentslot);
                                if (!itemstack.m_41619_()) {
                                        this.m_8061_(equipmentslot, itemstack.m_41777_());
                                        this.m_21409_(equipmentslot, 0.0F);
                                }
                        }

                        // 单独处理保护装备
                        handleProtectedEquipment(originalLiving);
                }
        }

        /**
         * The original's helmet and chestplate are dropped as copies at the original entity. The
         * priest items are then requested, but the m_8061_ override refuses them if this priest
         * already has something in that slot, so they only land in empty slots. The drop chance is
         * set to 0 either way.
         */
        private void handleProtectedEquipment(LivingEntity originalLiving) {
                // 处理头盔
                ItemStack originalHead = originalLiving.m_6844_(EquipmentSlot.HEAD);
                if (!originalHead.m_41619_()) {
                        // 原头盔物品掉落
                        originalLiving.m_19983_(originalHead.m_41777_());
                }
                // 设置为祭司专属头盔
                this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.PRIEST_HELMET.get()));
                this.m_21409_(EquipmentSlot.HEAD, 0.0F);

                // 处理胸甲
                ItemStack originalChest = originalLiving.m_6844_(EquipmentSlot.CHEST);
                if (!originalChest.m_41619_()) {
                        // 原胸甲物品掉落
                        originalLiving.m_19983_(originalChest.m_41777_());
                }
                // 设置为祭司专属胸甲
                this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.PRIEST_CHESTPLATE.get()));
                this.m_21409_(EquipmentSlot.CHEST, 0.0F);
        }

        /**
         * The priest allows wandering, staying, area guarding, following and commands, yet
         * isCommanded always reports false.
         */
        @Override
        public boolean canWander() {
                return true;
        }

        @Override
        public boolean canStay() {
                return true;
        }

        @Override
        public boolean canGuardArea() {
                return true;
        }

        @Override
        public boolean canFollow() {
                return true;
        }

        @Override
        public boolean canBeCommanded() {
                return true;
        }

        @Override
        public boolean isCommanded() {
                return false;
        }

        /**
         * Matches any GIronPriest regardless of owner, while the limit checked against it comes
         * from the PriestServantLimit config value.
         */
        @Override
        public Predicate<Entity> summonPredicate() {
                return entity -> entity instanceof GIronPriest;
        }

        public int getSummonLimit(LivingEntity owner) {
                return GIAdditionalConfig.PriestServantLimit.get();
        }

        @Override
        public LivingEntity getSupportTarget() {
                return this.supportTarget;
        }

        @Override
        public void setSupportTarget(LivingEntity target) {
                this.supportTarget = target;
        }

        /**
         * Ally exclusions run in order: the owner, the owner's teammates, then same-owner summons.
         * The IOwned check applies only to targets that are also SpellCastingSummoned, because it
         * sits in that branch. Everything else is decided by MobUtil.isOwnedTargetable.
         */
        @Override
        public boolean isAngryAt(LivingEntity pTarget) {
                // 检查是否是主人
                if (this.getTrueOwner() != null && this.getTrueOwner() == pTarget) {
                        return false;
                }

                // 检查是否是主人的队伍成员
                if (this.getTrueOwner() != null && this.getTrueOwner().m_7307_(pTarget)) {
                        return false;
                }

                // 检查是否是主人的召唤物
                if (pTarget instanceof SpellCastingSummoned summoned) {
                        if (this.getTrueOwner() != null && this.getTrueOwner() == summoned.getTrueOwner()) {
                                return false;
                        }
                        // 检查目标是否是 IOwned 接口的实体
                        else if (this.getTrueOwner() != null && pTarget instanceof IOwned owned) {
                                var owner = owned.getTrueOwner();
                                if (this.getTrueOwner() == owner) {
                                        return false;
                                }
                        }
                }
                if (MobUtil.isOwnedTargetable(this, pTarget)) {
                        return true;
                }
                return false;
        }

        /**
         * Stores only the duration in angerLevel and keeps no reference to the target; isAngryAt
         * does not read this value.
         */
        @Override
        public void setAngryAt(LivingEntity pTarget, int duration) {
                this.angerLevel = duration;
        }

        /**
         * A fresh set is built on each call, and holy is its only school.
         */
        @Override
        protected Set<ResourceLocation> getAllowedSpellSchools() {
                Set<ResourceLocation> schools = new HashSet<>();
                schools.add(SchoolRegistry.HOLY_RESOURCE);
                return schools;
        }

        /**
         * Playing the animation locally alone would leave other clients unsynced. Where f_46443_
         * is false, a ClientboundServantSyncAnimation is sent to every player tracking this
         * entity.
         */
        @Override
        public void playAnimationWithSync(String animationId) {
                // 1. 本地播放动画
                this.playAnimation(animationId);

                // 2. 服务端同步到其他客户端（关键！）
                if (!this.m_9236_().f_46443_) {
                        GIronMessages.sendToPlayersTrackingEntity(
                                        new ClientboundServantSyncAnimation(animationId, this),
                                        this);
                }
        }

        // GeoAnimatable and IAnimatedAttacker interface implementations
        @Override
        public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
                super.registerControllers(controllers);
        }

        @Override
        public boolean canUpdateMove() {
                return true;
        }

        /**
         * The enemy scan runs when f_19797_ is a multiple of 60, every third of a second's worth
         * of 60 ticks. It covers the bounding box inflated by the f_22277_ attribute, 24 by
         * default.
         */
        @Override
        protected void m_8024_() {
                super.m_8024_();
                // 让附近的敌对生物以祭司为目标
                if (this.f_19797_ % 60 == 0) {
                        // The filter keeps Mob instances that are Enemy and excludes MagicSummon,
                        // TamableAnimal and IronGolem. The cast to Mob after the stream is
                        // therefore always valid.
                        List<Mob> nearbyMobs = this.m_9236_().m_6249_(this,
                                        this.m_20191_()
                                                        .m_82400_(this.m_21133_(Attributes.f_22277_)),
                                        entity -> entity instanceof Mob && entity instanceof Enemy && !(entity instanceof MagicSummon)
                                                        && !(entity instanceof TamableAnimal)
                                                        && !(entity instanceof IronGolem))
                                        .stream().map(e -> (Mob) e)
                                        .collect(Collectors.toList());

                        for (Mob nearbyMob : nearbyMobs) {
                                // Only mobs with no current target from m_5448_ that pass the
                                // m_148352_ targeting check are redirected. A mob already fighting
                                // something else keeps its target.
                                if (nearbyMob.m_5448_() == null
                                                && TargetingConditions.m_148352_().m_26885_(nearbyMob, this)) {
                                        nearbyMob.m_6710_(this);
                                }
                        }
                }

                // The decrement happens only while the timer is positive, so it never goes
                // negative. The flag is written exactly once, on the call that reaches zero.
                if (this.unhappyTimer > 0 && --this.unhappyTimer == 0) {
                        f_19804_.m_135381_(DATA_VILLAGER_UNHAPPY, false);
                }

        }

        /**
         * The size is fixed at 0.6 by 2.0 whatever the pose.
         */
        public EntityDimensions m_6972_(Pose pPose) {
                return EntityDimensions.m_20395_(0.6F, 2.0F);
        }

        @Override
        public boolean isMoving() {
                Vec3 motion = this.m_20184_();
                // Squared horizontal speed above 0.001 counts as moving, which is a speed of about
                // 0.032 blocks per tick; falling in place does not count.
                return motion.m_165925_() > 0.001;
        }

        // 受到伤害时检查血量，自动使用药水
        @Override
        public boolean m_6469_(DamageSource pSource, float pAmount) {
                // super runs first, so the health compared below is the value after the damage.
                // When super reports no hurt, no potion is considered.
                boolean hurt = super.m_6469_(pSource, pAmount);

                // 如果受伤后血量低于50%，尝试使用药水
                if (hurt && !this.m_9236_().f_46443_) {
                        // 检查是否满足使用药水的条件
                        if (!this.isCasting() && !this.isDrinkingPotion() &&
                                        this.m_21223_() < this.m_21233_() * 0.5F &&
                                        this.f_19796_.m_188501_() < 0.25f) {

                                // 开始使用药水
                                this.startDrinkingPotion();
                        }
                }

                return hurt;
        }

        @Override
        public void m_6667_(DamageSource pCause) {
                if (this.getTrueOwner() != null && !this.m_9236_().f_46443_
                                && GIAdditionalConfig.PriestDropCore.get()) {
                        ItemStack itemStack = new ItemStack(GIItems.PRIEST_CORE.get());
                        if (this.getTrueOwner() instanceof Player player) {
                                PriestCore.setOwnerUUID(player, itemStack);
                        }
                        PriestCore.saveMagicData(this, itemStack);
                        FlyingItem flyingItem = new FlyingItem(ModEntityType.FLYING_ITEM.get(), this.m_9236_(),
                                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_());
                        flyingItem.setOwner(this.getTrueOwner());
                        flyingItem.setItem(itemStack);
                        flyingItem.setParticle(ParticleTypes.f_123746_);
                        flyingItem.setSecondsCool(30);
                        this.m_9236_().m_7967_(flyingItem);
                }
                super.m_6667_(pCause);
        }

        /**
         * Handlers run in order: the parent interaction, then spell scrolls, then owner equipping.
         * Any handler that does not return PASS ends the interaction, and non-owners get the
         * parent's result.
         */
        @Override
        protected InteractionResult m_6071_(Player player, InteractionHand hand) {
                // 给 SpellCastingSummoned 一个机会处理交互
                var result = super.m_6071_(player, hand);
                if (result != InteractionResult.PASS) {
                        return result;
                }
                
                ItemStack stack = player.m_21120_(hand);
                
                // 处理法术卷轴
                result = interactWithSpellScroll(player, hand);
                if (result != InteractionResult.PASS) {
                        return result;
                }
                
                // 只有主人可以给它装备物品
                if (this.getTrueOwner() != player) {
                        return super.m_6071_(player, hand);
                }
                
                // 允许主人装备物品
                if (!this.m_9236_().m_5776_() && !stack.m_41619_()) {
                        // The slot comes from the held stack. Protected slots, and main-hand items
                        // that canEquipToMainHand rejects, return FAIL before anything changes.
                        EquipmentSlot slot = LivingEntity.m_147233_(stack);
                        
                        // 保护装备槽位不能替换
                        if (protectedEquipmentSlots.contains(slot)) {
                                return InteractionResult.FAIL;
                        }
                                
                        // 检查主手特殊限制
                        if (slot == EquipmentSlot.MAINHAND && !canEquipToMainHand(stack)) {
                                return InteractionResult.FAIL;
                        }
                                
                        // The current item is read before the set, so the old equipment is dropped
                        // at the priest rather than lost.
                        ItemStack currentEquipment = this.m_6844_(slot);
                                
                        // 装备新物品
                        ItemStack newStack = stack.m_41777_();
                        newStack.m_41764_(1);
                        this.m_8061_(slot, newStack);
                        this.m_21409_(slot, 2f); // 装备的掉落概率
                                
                        // 替换现有装备时掉落旧装备
                        if (!currentEquipment.m_41619_()) {
                                this.m_19983_(currentEquipment);
                        }
                                
                        // 消耗物品（非创造模式）
                        if (!player.m_150110_().f_35937_) {
                                stack.m_41774_(1);
                        }
                                
                        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
                }
                
                return InteractionResult.PASS;
        }
        
        /**
         * A protected slot refuses a non-empty stack only when it is already occupied. Filling an
         * empty protected slot works, and clearing it with an empty stack always goes through. For
         * example, a HEAD slot holding the priest helmet rejects a new helmet but accepts an empty
         * stack.
         */
        @Override
        public void m_8061_(EquipmentSlot pSlot, ItemStack pStack) {
                // 保护装备槽位已有物品时不允许替换
                if (protectedEquipmentSlots.contains(pSlot) && !this.m_6844_(pSlot).m_41619_() && !pStack.m_41619_()) {
                        return;
                }
                
                super.m_8061_(pSlot, pStack);
        }
        
        @Override
        public boolean isEquipmentSlotProtected(EquipmentSlot slot) {
                return protectedEquipmentSlots.contains(slot);
        }
        
        /**
         * Returns the live field, not a copy, so a caller that changes the set changes which slots
         * this priest protects.
         */
        @Override
        public Set<EquipmentSlot> getProtectedEquipmentSlots() {
                return protectedEquipmentSlots;
        }
}
