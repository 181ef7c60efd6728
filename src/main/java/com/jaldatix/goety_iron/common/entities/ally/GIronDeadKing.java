/*
 * A summoned caster ally with two combat phases, kept in the synced PHASE value. On each server
 * tick it checks health: at half health in the first phase it enters Transitioning, pins health at
 * half and becomes invulnerable. After a countdown it rebuilds its goals into a stronger flying
 * set, strikes nearby living entities and starts hovering. Attack animations are requested by
 * name, held in animationToPlay and applied by a GeckoLib controller that gives way to the
 * transition controller. It also keeps a preset off-hand staff from being replaced, drops a
 * crimson core on death when configured, and heals from its owner's blood vials.
 */
package com.jaldatix.goety_iron.common.entities.ally;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.projectiles.FlyingItem;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ai.DeadKingServantGoal;
import com.jaldatix.goety_iron.common.entities.ai.DeadKingServantSpellGoal;
import com.jaldatix.goety_iron.common.entities.ai.ServantLearnedSpellGoal;
import com.jaldatix.goety_iron.common.items.GIItems;
import com.jaldatix.goety_iron.common.items.magic.CrimsonCore;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;
import com.jaldatix.goety_iron.network.ClientboundServantSyncAnimation;
import com.jaldatix.goety_iron.network.GIronMessages;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.entity.mobs.IAnimatedAttacker;
import io.redspace.ironsspellbooks.entity.mobs.goals.PatrolNearLocationGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.SpellBarrageGoal;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.util.ParticleHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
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
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Combines the summoned spell-casting servant base with GeckoLib animation and the
 * animated-attacker interface, so both melee animations and spell goals drive the same entity.
 */
public class GIronDeadKing extends SpellCastingSummoned implements GeoAnimatable, IAnimatedAttacker {
   /**
    * Synced int holding a Phases.value; getPhase turns any value outside 0..2 into FirstPhase, so
    * raw writes through setPhase(int) cannot break the enum lookup.
    */
   private static final EntityDataAccessor<Integer> PHASE;
   /**
    * Countdown for the Transitioning phase, lowered once per server tick; with 139 the final phase
    * begins 139 ticks after the switch.
    */
   private int transitionAnimationTime = 139;
   /**
    * Ticks left in which a second sneak-use with a wand kills this servant; warnKill sets it to 60
    * and every tick lowers it toward 0.
    */
   public int killChance = 0;
   /**
    * Barrage goals check this flag and refuse to start while it is true, so barrages never overlap
    * a melee swing.
    */
   public boolean isMeleeing = false;

   /**
    * Fixed hitbox of 0.9 wide by 3.5 tall, whatever the pose.
    */
   public EntityDimensions m_6972_(Pose pPose) {
      return EntityDimensions.m_20395_(0.9F, 3.5F);
   }

   /**
    * Eye height is 95% of the height, so 3.5 gives 3.325.
    */
   protected float m_6431_(Pose pPose, EntityDimensions pSize) {
      return pSize.f_20378_ * 0.95F;
   }

   @Override
   protected LookControl createLookControl() {
      return new LookControl(this) {
         // Delegates to the parent rotation step with its third argument scaled by 2.5, making
         // head turns faster than the default.
         protected float m_24956_(float pMaxRotateAngle, float pRotationClamp, float pPartialTicks) {
            return super.m_24956_(pMaxRotateAngle, pRotationClamp, pPartialTicks * 2.5f);
         }

         // Reports true only when there is no target and no spell is being cast; during combat or
         // casting it reports false.
         protected boolean m_8106_() {
            return GIronDeadKing.this.m_5448_() == null && !GIronDeadKing.this.isCasting();
         }
      };
   }

   @Override
   protected MoveControl createMoveControl() {
      return new MoveControl(this) {
         // Turn-angle step for movement: near the wanted spot the body keeps its current angle,
         // otherwise it turns at a quarter of the normal limit.
         protected float m_24991_(float pLimitFrom, float pDesiredAngle, float pRotationLimit) {
            double dx = this.f_24975_ - GIronDeadKing.this.m_20185_();
            double dz = this.f_24977_ - GIronDeadKing.this.m_20189_();
            // Squared horizontal distance below 0.5 (about 0.71 blocks) returns the current angle
            // unchanged, so the body does not spin on the spot when it has nearly arrived.
            if (dx * dx + dz * dz < 0.5) {
               return pLimitFrom;
            }
            // Quartering the limit slows turning, e.g. a 90 degree cap becomes 22.5 degrees per
            // step.
            return super.m_24991_(pLimitFrom, pDesiredAngle, pRotationLimit * 0.25f);
         }
      };
   }

   /**
    * The look and move controls are replaced after the parent constructor runs, then the spell
    * manager is marked as belonging to this caster type.
    */
   public GIronDeadKing(EntityType<? extends SpellCastingSummoned> entityType, Level level) {
      super(entityType, level);
      this.f_21365_ = this.createLookControl();
      this.f_21342_ = this.createMoveControl();
      this.servantSpellManager.setDeadKing(true);
   }

   /**
    * Used when summoning: takes the registered servant type and binds the owner right away.
    */
   public GIronDeadKing(Level level, LivingEntity owner) {
      super(GIEntityType.DEAD_KING_SERVANT.get(), level);
      this.setTrueOwner(owner);
      this.servantSpellManager.setDeadKing(true);
   }

   /**
    * Starts from the monster attribute defaults and adds base values, including spell power 1.15
    * and spell resist 1.0; the 0.155 movement value matches what the tick loop writes back every
    * tick.
    */
   public static AttributeSupplier.Builder setCustomAttributes() {
      return Monster.m_33035_().m_22268_(Attributes.f_22277_, 32.0).m_22268_(Attributes.f_22279_, 0.155F)
              .m_22268_(Attributes.f_22281_, 10.0).m_22268_(Attributes.f_22282_, 0.6).m_22268_(Attributes.f_22276_, 400.0)
              .m_22268_(Attributes.f_22284_, 15.0)
              .m_22268_(Attributes.f_22278_, 0.8)
              .m_22268_(AttributeRegistry.SPELL_POWER.get(), 1.15)
              .m_22268_(AttributeRegistry.SPELL_RESIST.get(), 1.0);
   }

   // 添加保护装备插槽集合用于保护死王武器
   private final Set<EquipmentSlot> protectedEquipmentSlots = new HashSet<>();

   /**
    * Registers PHASE with 0, so a new entity starts in FirstPhase.
    */
   protected void m_8097_() {
      super.m_8097_();
      this.f_19804_.m_135372_(PHASE, 0);
   }

   /**
    * Builds a fresh combat goal each call, so a phase swap never reuses old goal state. Repeated
    * entries act as weights: wither skull takes 3 of the 12 attack entries, blood slash, fang
    * strike and poison arrow 2 each. Fang ward and blood step form the second list, the last two
    * lists are empty, melee bias is 0.8/0.8 and fleeing is off.
    */
   private DeadKingServantGoal getCombatGoal() {
      return (DeadKingServantGoal) new DeadKingServantGoal(this, 1.0, 55, 85, 4.0F)
              .setSpellQuality(0.3F, 0.5F)
              .setSpells(List.of(
                      SpellRegistry.RAY_OF_SIPHONING_SPELL.get(),
                      SpellRegistry.BLOOD_SLASH_SPELL.get(),
                      SpellRegistry.BLOOD_SLASH_SPELL.get(),
                      SpellRegistry.WITHER_SKULL_SPELL.get(),
                      SpellRegistry.WITHER_SKULL_SPELL.get(),
                      SpellRegistry.WITHER_SKULL_SPELL.get(),
                      SpellRegistry.FANG_STRIKE_SPELL.get(),
                      SpellRegistry.FANG_STRIKE_SPELL.get(),
                      SpellRegistry.POISON_ARROW_SPELL.get(),
                      SpellRegistry.POISON_ARROW_SPELL.get(),
                      SpellRegistry.BLIGHT_SPELL.get(),
                      SpellRegistry.ACID_ORB_SPELL.get()
              ), List.of(
                      SpellRegistry.FANG_WARD_SPELL.get(),
                      SpellRegistry.BLOOD_STEP_SPELL.get()
              ), List.of(), List.of())
              .setMeleeBias(0.8F, 0.8F)
              .setAllowFleeing(false);
   }

   /**
    * Lower numbers win when goals compete, so the three barrages come before the learned-spell,
    * combat and idle spell goals. Barrage arguments are spell, min and max level, min and max
    * interval in ticks, and projectile count, e.g. wither skull at level 3-4 every 70-140 ticks,
    * three shots.
    */
   protected void m_8099_() {
      super.m_8099_();
      this.f_21345_.m_25352_(0, new FloatGoal(this));
      this.f_21345_.m_25352_(1, new GIronDeadKingBarrageGoal(this, SpellRegistry.WITHER_SKULL_SPELL.get(), 3, 4, 70, 140, 3));
      this.f_21345_.m_25352_(2, new GIronDeadKingBarrageGoal(this, SpellRegistry.RAISE_DEAD_SPELL.get(), 3, 5, 600, 900, 1));
      this.f_21345_.m_25352_(3, new GIronDeadKingBarrageGoal(this, SpellRegistry.BLOOD_STEP_SPELL.get(), 1, 1, 100, 180, 1));
      this.f_21345_.m_25352_(4, new ServantLearnedSpellGoal(this, 1.0, 10, 20));
      this.f_21345_.m_25352_(5, getCombatGoal().setSingleUseSpell(SpellRegistry.RAISE_DEAD_SPELL.get(), 10, 50, 8, 8));
      this.f_21345_.m_25352_(6, new DeadKingServantSpellGoal(this, 1.0, 15, 30));
      this.f_21345_.m_25352_(7, new PatrolNearLocationGoal(this, 32.0F, 0.9F));
      f_21346_.m_25352_(1, new HurtByTargetGoal(this));
      f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
      // Refers to the GIronDeadKingTargetGoal in the ai package, not the nested class of the same
      // name further down.
      f_21346_.m_25352_(3, new com.jaldatix.goety_iron.common.entities.ai.GIronDeadKingTargetGoal(this));
   }

   @Override
   public void followGoal() {
      // Uses priority 7, the same as patrol; the phase setups call this right after adding patrol,
      // so both sit at that priority.
      this.f_21345_.m_25352_(7, new Summoned.FollowOwnerGoal(this, 1.0, 10.0F, 2.0F));
   }

   /**
    * Stopping every wrapped goal before removing them all lets running goals end properly; the
    * first-phase set is then rebuilt, with look-at-player at priority 8.
    */
   protected void setFirstPhaseGoals() {
      this.f_21345_.m_25386_().forEach(WrappedGoal::m_8041_);
      this.f_21345_.m_262460_((goal) -> true);
      this.f_21345_.m_25352_(0, new FloatGoal(this));
      this.f_21345_.m_25352_(1, new GIronDeadKingBarrageGoal(this, SpellRegistry.WITHER_SKULL_SPELL.get(), 3, 4, 70, 140, 3));
      this.f_21345_.m_25352_(2, new GIronDeadKingBarrageGoal(this, SpellRegistry.RAISE_DEAD_SPELL.get(), 3, 5, 600, 900, 1));
      this.f_21345_.m_25352_(3, new GIronDeadKingBarrageGoal(this, SpellRegistry.BLOOD_STEP_SPELL.get(), 1, 1, 100, 180, 1));
      this.f_21345_.m_25352_(4, new ServantLearnedSpellGoal(this, 1.0, 10, 20));
      this.f_21345_.m_25352_(5, getCombatGoal().setSingleUseSpell(SpellRegistry.RAISE_DEAD_SPELL.get(), 10, 50, 8, 8));
      this.f_21345_.m_25352_(6, new DeadKingServantSpellGoal(this, 1.0, 15, 30));
      this.f_21345_.m_25352_(7, new PatrolNearLocationGoal(this, 32.0F, 0.9F));
      this.followGoal();
      this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
   }

   /**
    * Rebuilds goals for the floating phase: no float goal, wither skull fixed at level 5 with 4
    * shots every 60-140 ticks, vex summons instead of raise dead, shorter learned and idle spell
    * intervals, and a flying combat goal with blaze storm as its single-use spell.
    */
   protected void setFinalPhaseGoals() {
      this.f_21345_.m_25386_().forEach(WrappedGoal::m_8041_);
      this.f_21345_.m_262460_((goal) -> true);
      this.f_21345_.m_25352_(1, new GIronDeadKingBarrageGoal(this, SpellRegistry.WITHER_SKULL_SPELL.get(), 5, 5, 60, 140, 4));
      this.f_21345_.m_25352_(2, new GIronDeadKingBarrageGoal(this, SpellRegistry.SUMMON_VEX_SPELL.get(), 3, 5, 400, 600, 1));
      this.f_21345_.m_25352_(3, new GIronDeadKingBarrageGoal(this, SpellRegistry.BLOOD_STEP_SPELL.get(), 1, 1, 100, 180, 1));
      this.f_21345_.m_25352_(4, new ServantLearnedSpellGoal(this, 1.0, 8, 15));
      this.f_21345_.m_25352_(5, getCombatGoal().setIsFlying().setSingleUseSpell(SpellRegistry.BLAZE_STORM_SPELL.get(), 10, 30, 10, 10));
      this.f_21345_.m_25352_(6, new DeadKingServantSpellGoal(this, 1.0, 10, 20));
      this.f_21345_.m_25352_(7, new PatrolNearLocationGoal(this, 32.0F, 0.9F));
      this.followGoal();
      this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
      // Clearing the flag lets the new single-use spell fire once more in this phase.
      this.hasUsedSingleAttack = false;
   }

   /**
    * Equips the blood staff with a 0 drop chance and only then marks the slot protected; doing it
    * in the other order would make the protected-slot check reject this very equip only if the
    * slot already held something.
    */
   protected void m_213945_(RandomSource pRandom, DifficultyInstance pDifficulty) {
      // 掉落几率设为0，确保死王预装备不会掉落
      this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ItemRegistry.BLOOD_STAFF.get()));
      this.m_21409_(EquipmentSlot.OFFHAND, 0.0F);
      // 受保护的插槽
      this.protectedEquipmentSlots.add(EquipmentSlot.OFFHAND);
   }

   /**
    * Blocks a change only when the slot is protected, it already holds an item and the new stack
    * is not empty, e.g. swapping the staff for a sword is ignored. An empty stack can still clear
    * the slot, and an empty protected slot can still be filled.
    */
   @Override
   public void m_8061_(EquipmentSlot slot, ItemStack stack) {
      // 防止预装备物品被覆盖
      if (this.protectedEquipmentSlots.contains(slot) &&
          !this.m_6844_(slot).m_41619_() &&
          !stack.m_41619_()) {
         return;
      }
      super.m_8061_(slot, stack);
   }

   @Override
   public boolean isEquipmentSlotProtected(EquipmentSlot slot) {
      return this.protectedEquipmentSlots.contains(slot);
   }

   @Override
   public Set<EquipmentSlot> getProtectedEquipmentSlots() {
      // Returns the live set, not a copy, so changes by callers change the protection.
      return this.protectedEquipmentSlots;
   }

   /**
    * Phase is restored only when the tag has the key; the raw int is written as is and getPhase
    * clamps it on read.
    */
   public void m_7378_(CompoundTag pCompound) {
      super.m_7378_(pCompound);
      if (pCompound.m_128441_("Phase")) {
         this.setPhase(pCompound.m_128451_("Phase"));
      }
   }

   public void m_7380_(CompoundTag pCompound) {
      super.m_7380_(pCompound);
      // Stores the numeric Phases.value, which the reader above feeds back into setPhase(int).
      pCompound.m_128405_("Phase", this.getPhase().value);
   }

   public Phases getPhase() {
      int phaseValue = this.f_19804_.m_135370_(PHASE);
      // Guards the array lookup below: e.g. a stored 5 or -1 reads as FirstPhase instead of
      // throwing.
      if (phaseValue < 0 || phaseValue > 2) {
         phaseValue = 0;
      }
      return Phases.values()[phaseValue];
   }

   public void setPhase(Phases phase) {
      this.f_19804_.m_135381_(PHASE, phase.value);
   }

   /**
    * Writes without a range check; the clamp lives in getPhase.
    */
   public void setPhase(int phase) {
      this.f_19804_.m_135381_(PHASE, phase);
   }

   public boolean isPhase(Phases phase) {
      return this.getPhase() == phase;
   }

   public boolean canWander() {
      return true;
   }

   public boolean canStay() {
      return true;
   }

   public boolean canGuardArea() {
      return true;
   }

   public boolean canFollow() {
      return true;
   }

   public boolean canBeCommanded() {
      return true;
   }

   public boolean isCommanded() {
      return false;
   }

   public boolean canUpdateMove() {
      return true;
   }

   /**
    * A new set each call, limited to blood, nature, evocation and fire schools.
    */
   protected Set<ResourceLocation> getAllowedSpellSchools() {
      Set<ResourceLocation> schools = new HashSet<>();
      schools.add(SchoolRegistry.BLOOD_RESOURCE);
      schools.add(SchoolRegistry.NATURE_RESOURCE);
      schools.add(SchoolRegistry.EVOCATION_RESOURCE);
      schools.add(SchoolRegistry.FIRE_RESOURCE);

      return schools;
   }

   public boolean isWandering() {
      return super.isWandering();
   }

   /**
    * Turning wandering on clears staying and the bound position. setStaying(false) does nothing
    * beyond the parent call, so the two setters do not recurse into each other.
    */
   public void setWandering(boolean wandering) {
      super.setWandering(wandering);
      if (wandering) {
         this.setStaying(false);
         this.setBoundPos(null);
      }

   }

   public boolean isStaying() {
      return super.isStaying();
   }

   /**
    * Mirrors setWandering: staying on clears wandering and the bound position, and the
    * setWandering(false) call ends without calling back.
    */
   public void setStaying(boolean staying) {
      super.setStaying(staying);
      if (staying) {
         this.setWandering(false);
         this.setBoundPos(null);
      }

   }

   /**
    * Following is the state with wandering, staying and the bound position all cleared.
    */
   public void setFollowing() {
      super.setFollowing();
      this.setWandering(false);
      this.setStaying(false);
      this.setBoundPos(null);
   }

   public boolean isFollowing() {
      // Derived rather than stored: following holds when none of wandering, staying or guarding is
      // set, and canFollow always returns true here.
      return !this.isWandering() && !this.isStaying() && !this.isGuardingArea() && this.canFollow();
   }

   /**
    * Only a sneaking player holding an IWand item triggers anything. The first try (or one after
    * the window ran out) only warns; a second try within 60 ticks deals Float.MAX_VALUE damage.
    */
   public void tryKill(final Player player) {
      if (player.m_6144_() && player.m_21205_().m_41720_() instanceof IWand) {
         if (this.killChance <= 0) {
            this.warnKill(player);
         } else {
            this.m_6469_(this.m_269291_().m_287172_(), Float.MAX_VALUE);
         }
      }

   }

   public void warnKill(Player player) {
      // Opens the 60-tick confirmation window counted down in the tick loop, then shows the
      // translated message with this entity's name.
      this.killChance = 60;
      player.m_5661_(Component.m_237110_("info.goety.servant.tryKill", this.m_5446_()), true);
   }

   public Predicate<Entity> summonPredicate() {
      // Counts every GIronDeadKing toward the owner's limit, which comes from the config value
      // below.
      return (entity) -> entity instanceof GIronDeadKing;
   }

   public int getSummonLimit(LivingEntity owner) {
      return GIAdditionalConfig.DeadKingServantLimit.get();
   }

   public boolean shouldSheathSword() {
      return false;
   }

   public boolean m_21222_() {
      return true;
   }

   protected boolean m_6107_() {
      // Reports true for the whole Transitioning phase and otherwise defers to the parent.
      return this.isPhase(Phases.Transitioning) || super.m_6107_();
   }

   public boolean isPhaseTransitioning() {
      return this.isPhase(Phases.Transitioning);
   }

   /**
    * Returns false for every fall, without calling the parent.
    */
   public boolean m_142535_(float pFallDistance, float pMultiplier, DamageSource pSource) {
      return false;
   }

   public boolean m_6469_(DamageSource source, float amount) {
      // Compares by identity with one damage source from the level's damage sources; only that
      // shared instance is rejected, every other source reaches the parent.
      if (source == this.m_9236_().m_269111_().m_269233_()) {
         return false;
      } else {
         return super.m_6469_(source, amount);
      }
   }

   protected SoundEvent m_7975_(final DamageSource pDamageSource) {
      return SoundEvents.f_12381_;
   }

   protected SoundEvent m_5592_() {
      return SoundEvents.f_12424_;
   }

   protected SoundEvent m_7515_() {
      return SoundEvents.f_12423_;
   }

   protected SoundEvent getStepSound() {
      return SoundEvents.f_12383_;
   }

   public boolean shouldAlwaysAnimateHead() {
      // Head animation is suppressed only during the transition, so the death animation is not
      // overridden.
      return !this.isPhaseTransitioning();
   }

   public boolean bobBodyWhileWalking() {
      // Body bobbing and leg animation apply only in FirstPhase, because the final phase floats.
      return this.isPhase(Phases.FirstPhase);
   }

   public boolean shouldAlwaysAnimateLegs() {
      return this.isPhase(Phases.FirstPhase);
   }

   public boolean isMoving() {
      // Moving means the squared horizontal motion exceeds 0.001, i.e. a speed above about 0.0316
      // blocks per tick.
      return this.m_20184_().m_165925_() > 0.001;
   }

   public void startDrinkingPotion() {
   }

   public boolean isDrinkingPotion() {
      return super.isDrinkingPotion();
   }

   protected void m_8024_() {
      super.m_8024_();
   }

   /**
    * A null type is ignored; otherwise the enum name is passed on and mapped back with valueOf in
    * playAnimation(String).
    */
   public void playAnimation(GIronDeadKing.AttackType attackType) {
      if (attackType != null) {
         playAnimation(attackType.name());
      }
   }

   @Override
   public void playAnimationWithSync(String animationId) {
      // Plays locally first; on the server it also sends the id to every player tracking this
      // entity, so their client controllers show the same attack.
      playAnimation(animationId);
      if (!this.m_9236_().f_46443_) {
         GIronMessages.sendToPlayersTrackingEntity(
                 new ClientboundServantSyncAnimation(animationId, this),
                 this
         );
      }
   }

   /**
    * Runs the server-side phase logic first, then the final-phase drift on both sides, the
    * kill-window countdown, and client-only particles.
    */
   public void m_8119_() {
      super.m_8119_();
      if (!this.m_9236_().f_46443_) {
         // Recomputed every tick, e.g. a max health of 400 gives 200.
         float halfHealth = this.m_21233_() / 2.0F;
         if (this.isPhase(Phases.FirstPhase)) {
            // Writes the speed base back to 0.155 every tick, so any other change to that base
            // lasts at most one tick.
            this.m_21051_(Attributes.f_22279_).m_22100_(0.155F);
            // On dropping to half or below: switch phase, snap to face the nearest player within
            // 16 blocks, and set health back to exactly half if still alive. E.g. at 210 a
            // 50-point hit leaves 160, which is raised to 200.
            if (this.m_21223_() <= halfHealth) {
               this.setPhase(Phases.Transitioning);
               Player player = this.m_9236_().m_45930_(this, 16.0);
               if (player != null) {
                  this.m_21391_(player, 360.0F, 360.0F);
               }

               if (!this.m_21224_()) {
                  this.m_21153_(halfHealth);
               }

               this.m_216990_(SoundRegistry.DEAD_KING_FAKE_DEATH.get());
               // Invulnerable for the whole transition; it is turned off once the final phase
               // starts.
               this.m_20331_(true);
            }
         } else if (this.isPhase(Phases.Transitioning)) {
            // Counts down only while Transitioning, one step per server tick.
            --this.transitionAnimationTime;
            if (this.transitionAnimationTime <= 0) {
               // Enters the final phase: 80 fire particles 2.5 blocks up, a goal rebuild, gravity
               // off and an explosion sound.
               this.setPhase(Phases.FinalPhase);
               MagicManager.spawnParticles(this.m_9236_(), ParticleHelper.FIRE, this.m_20182_().f_82479_, this.m_20182_().f_82480_ + 2.5, this.m_20182_().f_82481_, 80, 0.2, 0.2, 0.2, 0.25, true);
               this.setFinalPhaseGoals();
               this.m_20242_(true);
               this.m_216990_(SoundRegistry.DEAD_KING_EXPLODE.get());
               // Strikes every other living entity in the box grown by 5 whose squared distance to
               // this entity is below 25 (5 blocks), using the parent's melee hit, which also uses
               // its damage and knockback logic.
               this.m_9236_().m_6249_(this, this.m_20191_().m_82400_(5.0), (entity) -> entity instanceof LivingEntity && entity.m_6087_() && entity.m_20238_(this.m_20182_()) < 25.0).forEach((living) -> {
                  super.m_7327_(living);
               });
               // Invulnerability ends only after the burst, so nothing hurts it during the switch.
               this.m_20331_(false);
            }
         } else if (this.isPhase(Phases.FinalPhase)) {
            // Gravity is set off every tick so it stays off after loading and keeps floating.
            this.m_20242_(true);
            this.m_21051_(Attributes.f_22279_).m_22100_(0.155F);
            LivingEntity owner = this.getTrueOwner();
            if (owner != null && this.isFollowing()) {
               double distanceSqr = this.m_20280_(owner);
               // 1024 is 32 squared: a following servant more than 32 blocks from its owner tries
               // to teleport beside it.
               if (distanceSqr > 1024.0) {
                  this.teleportToOwner(owner);
               }
            }
         }
      }

      // Runs on both sides so client and server compute the same hover drift from the tick count.
      if (this.isPhase(Phases.FinalPhase)) {
         this.m_20242_(true);
         // The 2.5-block downward raycast runs only every 10 ticks, and its result is held in
         // isCloseToGround between checks.
         if (this.f_19797_ % 10 == 0) {
            this.isCloseToGround = Utils.raycastForBlock(this.m_9236_(), this.m_20182_(), this.m_20182_().m_82492_(0.0, 2.5, 0.0), ClipContext.Fluid.ANY).m_6662_() == HitResult.Type.BLOCK;
         }

         // Each axis is a sine or cosine of the tick count in degrees. The vertical term adds
         // +0.05 near the ground, pushing the average drift upward, or -0.185 otherwise, pulling
         // it down; e.g. in the air the average change is -0.185 * 0.5 * 0.0085, about -0.00079
         // per tick.
         Vec3 woosh = new Vec3(Mth.m_14031_(this.f_19797_ * 5 * 0.017453292F), (Mth.m_14089_((this.f_19797_ * 3 + 986741) * 0.017453292F) + (this.isCloseToGround ? 0.05 : -0.185)) * 0.5, Mth.m_14031_((this.f_19797_ + 465) * 0.017453292F));
         if (this.m_5448_() == null) {
            // Without a target the drift is cut to a quarter, so an idle servant hovers more
            // calmly.
            woosh = woosh.m_82490_(0.25);
         }

         this.m_20256_(this.m_20184_().m_82549_(woosh.m_82490_(0.0085F)));
      }

      // Closes the kill-confirm window opened by warnKill after 60 ticks.
      if (this.killChance > 0) {
         --this.killChance;
      }

      // Client only: five particles per tick inside a cube of ±0.35 around a point one block up,
      // each moving down at 0.1, skipped when m_20145_ reports true.
      if (this.m_9236_().f_46443_ && this.isPhase(Phases.FinalPhase)) {
         this.m_20242_(true);
         if (!this.m_20145_()) {
            float radius = 0.35F;

            for(int i = 0; i < 5; ++i) {
               Vec3 random = this.m_20182_().m_82549_(new Vec3((this.f_19796_.m_188501_() * 2.0F - 1.0F) * radius, 1.0F + (this.f_19796_.m_188501_() * 2.0F - 1.0F) * radius, (this.f_19796_.m_188501_() * 2.0F - 1.0F) * radius));
               this.m_9236_().m_7106_(ParticleTypes.f_123762_, random.f_82479_, random.f_82480_, random.f_82481_, 0.0, -0.1, 0.0);
            }
         }
      }

   }

   /**
    * Updated every 10 ticks in the final phase; it chooses the vertical bias in the drift formula.
    */
   private boolean isCloseToGround = false;

   /**
    * Chosen when navigation is created, from the phase at that moment: flying navigation in the
    * final phase, otherwise the parent's.
    */
   protected PathNavigation m_6037_(Level pLevel) {
      if (this.isPhase(Phases.FinalPhase)) {
         FlyingPathNavigation flyingPathNavigation = new FlyingPathNavigation(this, pLevel);
         flyingPathNavigation.m_26440_(false);
         flyingPathNavigation.m_7008_(true);
         flyingPathNavigation.m_26443_(true);
         return flyingPathNavigation;
      } else {
         return super.m_6037_(pLevel);
      }
   }

   /**
    * Tries up to 10 random spots within ±3 blocks in x and z and ±1 in y around the owner,
    * stopping at the first that works; if all fail, nothing moves.
    */
   private void teleportToOwner(LivingEntity owner) {
      BlockPos blockpos = owner.m_20183_();

      for(int i = 0; i < 10; ++i) {
         int dx = this.getRandomNumber(-3, 3);
         int dy = this.getRandomNumber(-1, 1);
         int dz = this.getRandomNumber(-3, 3);
         if (this.tryToTeleportToLocation(blockpos.m_123341_() + dx, blockpos.m_123342_() + dy, blockpos.m_123343_() + dz, owner)) {
            return;
         }
      }

   }

   private boolean tryToTeleportToLocation(int x, int y, int z, LivingEntity owner) {
      // Rejects spots within 2 blocks of the owner on both x and z, so it does not land on top of
      // the owner.
      if (Math.abs(x - owner.m_20185_()) < 2.0 && Math.abs(z - owner.m_20189_()) < 2.0) {
         return false;
      } else if (!this.isTeleportFriendlyBlock(new BlockPos(x, y, z))) {
         return false;
      } else {
         // Moves to the block's center and stops the current path, which would still lead toward
         // the old position.
         this.m_7678_(x + 0.5, y, z + 0.5, this.m_146908_(), this.m_146909_());
         if (this.f_21344_ != null) {
            this.f_21344_.m_26573_();
         }

         return true;
      }
   }

   private boolean isTeleportFriendlyBlock(BlockPos pos) {
      // A spot needs a walkable path type, a block below that is not leaves, and room for this
      // entity's hitbox moved by the offset from its current block.
      BlockPathTypes pathtype = WalkNodeEvaluator.m_77604_(this.m_9236_(), pos.m_122032_());
      if (pathtype != BlockPathTypes.WALKABLE) {
         return false;
      } else {
         BlockState blockstate = this.m_9236_().m_8055_(pos.m_7495_());
         if (blockstate.m_60734_() instanceof LeavesBlock) {
            return false;
         } else {
            BlockPos blockpos = pos.m_121996_(this.m_20183_());
            return this.m_9236_().m_45756_(this, this.m_20191_().m_82338_(blockpos));
         }
      }
   }

   private int getRandomNumber(int min, int max) {
      // Both bounds are inclusive: (-3, 3) gives nextInt(7) - 3, a value from -3 to 3.
      return this.f_19796_.m_188503_(max - min + 1) + min;
   }

   private final RawAnimation phase_transition_animation = RawAnimation.begin().thenPlay("dead_king_die");
   private final RawAnimation melee = RawAnimation.begin().thenPlay("dead_king_melee");
   private final RawAnimation slam = RawAnimation.begin().thenPlay("dead_king_slam");
   private final AnimationController<GIronDeadKing> transitionController = new AnimationController<>(this, "dead_king_transition", 0, this::transitionPredicate);
   private final AnimationController<GIronDeadKing> meleeController = new AnimationController<>(this, "dead_king_animations", 0, this::meleePredicate);
   /**
    * One pending animation request, set by playAnimation and consumed once by meleePredicate; null
    * means nothing is waiting.
    */
   RawAnimation animationToPlay = null;

   @Override
   public void playAnimation(String animationId) {
      try {
         // valueOf throws on unknown names, and the catch drops them, leaving any earlier request
         // in place. A known name maps to its animation id, e.g. "SLAM" to "dead_king_slam".
         AttackType attackType = AttackType.valueOf(animationId);
         animationToPlay = RawAnimation.begin().thenPlay(attackType.data.animationId);
      } catch (Exception e) {
      }
   }

   /**
    * A pending request resets the controller so the same attack can restart mid-play, then the
    * request is cleared. The controller continues only while the transition controller is stopped,
    * giving the death animation priority.
    */
   private PlayState meleePredicate(AnimationState<GIronDeadKing> animationEvent) {
      AnimationController<GIronDeadKing> controller = animationEvent.getController();
      if (animationToPlay != null) {
         controller.forceAnimationReset();
         controller.setAnimation(animationToPlay);
         animationToPlay = null;
      }
      return this.transitionController.getAnimationState() == AnimationController.State.STOPPED ? PlayState.CONTINUE : PlayState.STOP;
   }

   /**
    * Plays the death animation for as long as the phase is Transitioning and stops the controller
    * at any other time.
    */
   private PlayState transitionPredicate(AnimationState<GIronDeadKing> animationEvent) {
      AnimationController<GIronDeadKing> controller = animationEvent.getController();
      if (this.isPhaseTransitioning()) {
         controller.setAnimation(this.phase_transition_animation);
         return PlayState.CONTINUE;
      } else {
         return PlayState.STOP;
      }
   }

   public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
      // Transition first, then melee, then the parent's controllers.
      controllerRegistrar.add(this.transitionController);
      controllerRegistrar.add(this.meleeController);
      super.registerControllers(controllerRegistrar);
   }

   /**
    * Busy when either controller of this class is running or the parent reports an animation.
    */
   public boolean isAnimating() {
      return this.transitionController.getAnimationState() != AnimationController.State.STOPPED ||
             this.meleeController.getAnimationState() != AnimationController.State.STOPPED ||
             super.isAnimating();
   }

   /**
    * Order matters: the parent interaction and the spell-scroll handler go first, and any result
    * other than PASS ends it. Next the blood vial: only the owner can use it, and only below max
    * health.
    */
   public InteractionResult m_6071_(Player player, InteractionHand hand) {
      InteractionResult result = super.m_6071_(player, hand);
      if (result != InteractionResult.PASS) {
         return result;
      }
      result = interactWithSpellScroll(player, hand);
      if (result != InteractionResult.PASS) {
         return result;
      }
      // 血瓶
      ItemStack itemStack = player.m_21120_(hand);
      if (itemStack.m_41720_() == ItemRegistry.BLOOD_VIAL.get()) {
         if (this.getTrueOwner() == player) {
            if (this.m_21223_() < this.m_21233_()) {
               // Heals 5% of max health, e.g. 20 for 400, and uses up one vial unless m_7500_
               // reports true for the player.
               float healAmount = this.m_21233_() * 0.05f;
               this.m_5634_(healAmount);
               this.m_5496_(SoundEvents.f_11911_, 1.0F, 1.0F);
               if (!player.m_7500_()) {
                  itemStack.m_41774_(1);
               }
               return InteractionResult.SUCCESS;
            } else {
               return InteractionResult.FAIL;
            }
         } else {
            return InteractionResult.FAIL;
         }
      }

      // Anything else goes back to the parent's interaction for its result.
      return super.m_6071_(player, hand);
   }

   public MobType m_6336_() {
      return MobType.f_21641_;
   }

   protected int m_7302_(int pAir) {
      // Returns the given air value unchanged.
      return pAir;
   }

   /**
    * On the server, with a known owner and the config on, a crimson core is launched as a flying
    * item one block up before the normal death runs. It carries this entity's magic data and, for
    * a player owner, the owner's UUID.
    */
   public void m_6667_(DamageSource pCause) {
      if (!this.m_9236_().m_5776_() && this.getTrueOwner() != null && GIAdditionalConfig.DeadKingDropCrimsonCore.get()) {
         ItemStack itemStack = new ItemStack(GIItems.CRIMSON_CORE.get());
         if (this.getTrueOwner() instanceof Player player) {
            CrimsonCore.setOwnerUUID(player, itemStack);
         }

         CrimsonCore.saveMagicData(this, itemStack);
         FlyingItem flyingItem = new FlyingItem(ModEntityType.FLYING_ITEM.get(), this.m_9236_(), this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_());
         flyingItem.setOwner(this.getTrueOwner());
         flyingItem.setItem(itemStack);
         flyingItem.setParticle(ParticleTypes.f_123746_);
         // Cool time set in seconds for the flying item.
         flyingItem.setSecondsCool(30);
         this.m_9236_().m_7967_(flyingItem);
      }

      super.m_6667_(pCause);
   }

   static {
      // Int serializer to match the Phases.value numbers kept in PHASE.
      PHASE = SynchedEntityData.m_135353_(GIronDeadKing.class, EntityDataSerializers.f_135028_);
   }

   /**
    * The value of each constant matches its declaration order, which getPhase relies on when it
    * indexes values().
    */
   public static enum Phases {
      FirstPhase(0),
      Transitioning(1),
      FinalPhase(2);

      final int value;

      private Phases(final int i) {
         this.value = i;
      }
   }

   /**
    * Timestamps are given as ticks after the start of a swing: DOUBLE_SWING (51 ticks) hits at 16
    * and 36, SLAM (48 ticks) once at 30.
    */
   public static enum AttackType {
      DOUBLE_SWING(51, "dead_king_double_swing", 16, 36),
      SLAM(48, "dead_king_slam", 30);

      public final GIronDeadKing.AttackAnimationData data;

      AttackType(int lengthInTicks, String animationId, int... attackTimestamps) {
         this.data = new GIronDeadKing.AttackAnimationData(lengthInTicks, animationId, attackTimestamps);
      }
   }

   public static class AttackAnimationData {
      public final int lengthInTicks;
      public final String animationId;
      public final int[] attackTimestamps;

      public AttackAnimationData(int lengthInTicks, String animationId, int... attackTimestamps) {
         this.lengthInTicks = lengthInTicks;
         this.animationId = animationId;
         this.attackTimestamps = attackTimestamps;
      }

      /**
       * Matches a tick count measured against the length, so a counter counting down from 51 hits
       * at 35 and 15 for DOUBLE_SWING, i.e. 16 and 36 ticks in.
       */
      public boolean isHitFrame(int tickCount) {
         for (int i : this.attackTimestamps) {
            if (tickCount == this.lengthInTicks - i) {
               return true;
            }
         }
         return false;
      }

      public boolean isSingleHit() {
         // True for SLAM, false for DOUBLE_SWING.
         return this.attackTimestamps.length == 1;
      }
   }

   /**
    * Owner-aware target pick: does nothing without an owner and scans a box grown by 16, 8, 16 for
    * live entities other than itself and its owner.
    */
   static class GIronDeadKingTargetGoal extends TargetGoal {
      private final GIronDeadKing deadKing;
      private LivingEntity target;
      private int timestamp;

      public GIronDeadKingTargetGoal(GIronDeadKing deadKing) {
         super(deadKing, false, false);
         this.deadKing = deadKing;
      }

      public boolean m_8036_() {
         LivingEntity owner = this.deadKing.getTrueOwner();
         if (owner == null) {
            return false;
         } else {
            List<LivingEntity> nearbyEntities = this.deadKing.m_9236_().m_6443_(LivingEntity.class,
                    this.deadKing.m_20191_().m_82377_(16.0, 8.0, 16.0),
                    entity -> entity != this.deadKing && entity != owner && entity.m_6084_());

            // The first entity in list order that matches wins, not the nearest. It matches if
            // m_21188_ on it returns this servant or the owner, or if it is an unowned Enemy, or
            // an owned entity marked hostile.
            for (LivingEntity entity : nearbyEntities) {
               if (entity.m_21188_() == this.deadKing) {
                  this.target = entity;
                  return true;
               }

               if (entity.m_21188_() == owner) {
                  this.target = entity;
                  return true;
               }

                if (entity instanceof Enemy && !(entity instanceof IOwned)) {
                    this.target = entity;
                    return true;
                }

               if (entity instanceof IOwned owned) {
                  if (owned.isHostile()) {
                     this.target = entity;
                     return true;
                  }
               }
            }
            return false;
         }
      }

      /**
       * Applies the chosen target and records the tick it started.
       */
      public void m_8056_() {
         this.deadKing.m_6710_(this.target);
         this.timestamp = this.deadKing.f_19797_;
         super.m_8056_();
      }
   }

   /**
    * Barrage that holds back while melee or casting is under way and spaces its shots five checks
    * apart.
    */
   private class GIronDeadKingBarrageGoal extends SpellBarrageGoal {
      public GIronDeadKingBarrageGoal(IMagicEntity abstractSpellCastingMob, AbstractSpell spell, int minLevel, int maxLevel, int pAttackIntervalMin, int pAttackIntervalMax, int projectileCount) {
         super(abstractSpellCastingMob, spell, minLevel, maxLevel, pAttackIntervalMin, pAttackIntervalMax, projectileCount);
      }

      public boolean m_8036_() {
          if (!GIronDeadKing.this.isMeleeing && !this.spellCastingMob.isCasting()) {
              this.target = this.mob.m_5448_();
              if (this.target == null) {
                  return false;
              } else {
                  // Fires at 0, -5, ... down to -5 * (count - 1), then resets. With 3 projectiles:
                  // true at 0, -5 and -10, and the next check sees -10 and resets to a new
                  // interval.
                  if (this.attackTime <= -5 * (this.projectileCount - 1)) {
                      this.resetAttackTimer();
                  }
                  --this.attackTime;
                  // Java's % keeps the sign, so -5 % 5 is 0 (fire) while -3 % 5 is -3 (wait).
                  return this.attackTime <= 0 && this.attackTime % 5 == 0;
              }
          }
          return false;
      }
    }
}
