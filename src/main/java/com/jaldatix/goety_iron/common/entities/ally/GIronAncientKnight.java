package com.jaldatix.goety_iron.common.entities.ally;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;
import com.jaldatix.goety_iron.network.ClientboundServantSyncAnimation;
import com.jaldatix.goety_iron.network.GIronMessages;

import io.redspace.ironsspellbooks.entity.mobs.IAnimatedAttacker;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Summoned melee knight in the keeper's armour. It fights with sword attacks whose animations are
 * synced by AttackType name, and holds a Keeper Flamberge in a protected main hand from
 * construction on.
 */
public class GIronAncientKnight extends SpellCastingSummoned implements GeoAnimatable, IAnimatedAttacker {
   /**
    * Squared reach of a sword swing: a target within 3 blocks can be hit.
    */
   private static final double ATTACK_REACH_SQR = 9.0;
   /**
    * True from the start of a swing until its last tick, or until the attack goal stops.
    */
   public boolean isMeleeing = false;
   /**
    * Slots in this set refuse a different item once they hold one; see m_8061_.
    */
   private final Set<EquipmentSlot> protectedEquipmentSlots = new HashSet<>();

   @Override
   protected LookControl createLookControl() {
      return new LookControl(this) {
         protected float m_24956_(float pMaxRotateAngle, float pRotationClamp, float pPartialTicks) {
            // The partial-tick argument is scaled by 2.5, which makes head rotation faster.
            return super.m_24956_(pMaxRotateAngle, pRotationClamp, pPartialTicks * 2.5f);
         }

         protected boolean m_8106_() {
            return GIronAncientKnight.this.m_5448_() == null;
         }
      };
   }

   @Override
   protected MoveControl createMoveControl() {
      return new MoveControl(this) {
         protected float m_24991_(float pLimitFrom, float pDesiredAngle, float pRotationLimit) {
            double dx = this.f_24975_ - GIronAncientKnight.this.m_20185_();
            double dz = this.f_24977_ - GIronAncientKnight.this.m_20189_();
            // Close to the move target the body keeps its heading instead of spinning around.
            if (dx * dx + dz * dz < 0.5) {
               return pLimitFrom;
            }
            // Turning is limited to a quarter of the normal rate, so the armoured body turns slowly.
            return super.m_24991_(pLimitFrom, pDesiredAngle, pRotationLimit * 0.25f);
         }
      };
   }

   public GIronAncientKnight(EntityType<? extends SpellCastingSummoned> entityType, Level level) {
      super(entityType, level);
      this.f_21365_ = this.createLookControl();
      this.f_21342_ = this.createMoveControl();
      // Field initialisers run only after super() returns, so the protected-slot set exists from
      // this line on. The sword is equipped last.
      this.equipFlamberge();
   }

   public GIronAncientKnight(Level level, LivingEntity owner) {
      this(GIEntityType.ANCIENT_KNIGHT_SERVANT.get(), level);
      // The owner is set after construction is complete, so the sword is already in hand by then.
      this.setTrueOwner(owner);
   }

   /**
    * The sword is put in the main hand here and not in finalize-spawn, so a summon spell can
    * enchant it before it calls m_6518_.
    */
   private void equipFlamberge() {
      // The slot is marked before the equip. That is harmless, since the check in m_8061_ only
      // refuses when the slot already holds an item.
      this.protectedEquipmentSlots.add(EquipmentSlot.MAINHAND);
      this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ItemRegistry.KEEPER_FLAMBERGE.get()));
      // Drop chance 0 keeps the sword from dropping on death.
      this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
   }

   /**
    * A sturdy melee frame: 60 health, 8 attack damage, heavy knockback resistance and some armour.
    */
   public static AttributeSupplier.Builder setCustomAttributes() {
      return Monster.m_33035_().m_22268_(Attributes.f_22277_, 24.0).m_22268_(Attributes.f_22279_, 0.2)
              .m_22268_(Attributes.f_22281_, 8.0).m_22268_(Attributes.f_22282_, 1.0).m_22268_(Attributes.f_22276_, 60.0)
              .m_22268_(Attributes.f_22284_, 10.0)
              .m_22268_(Attributes.f_22278_, 0.8);
   }

   protected void m_8099_() {
      super.m_8099_();
      this.f_21345_.m_25352_(0, new FloatGoal(this));
      // The attack goal takes MOVE and LOOK, so strolling and looking at players only run while it
      // is idle.
      this.f_21345_.m_25352_(2, new AncientKnightAttackGoal(this, 1.2));
      this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
      this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
      this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
      this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
   }

   /**
    * The constructor already holds the sword; this only gives one back when the hand is empty, so
    * an enchanted flamberge is never swapped for a plain one.
    */
   protected void m_213945_(RandomSource pRandom, DifficultyInstance pDifficulty) {
      // This guard also covers a hand emptied after construction.
      if (this.m_21205_().m_41619_()) {
         this.equipFlamberge();
      }
   }

   /**
    * An occupied protected slot refuses a stack of a different item. The same item still goes in,
    * so the summon spell can set the enchanted flamberge back and saved data can restore it.
    */
   @Override
   public void m_8061_(EquipmentSlot slot, ItemStack stack) {
      ItemStack current = this.m_6844_(slot);
      // The stack is refused only when all four conditions hold. An empty stack can still clear
      // the slot, and an empty slot accepts any item.
      if (this.protectedEquipmentSlots.contains(slot) && !current.m_41619_() && !stack.m_41619_()
              && stack.m_41720_() != current.m_41720_()) {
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
      return this.protectedEquipmentSlots;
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
    * The knight learns no spells, so no school is allowed.
    */
   protected Set<ResourceLocation> getAllowedSpellSchools() {
      // A new empty set is returned on every call.
      return new HashSet<>();
   }

   /**
    * Only a sneaking player holding an IWand in the main hand can dispose of the knight.
    */
   public void tryKill(Player player) {
      if (player.m_6144_() && player.m_21205_().m_41720_() instanceof IWand) {
         // Float.MAX_VALUE as the amount exceeds any health the knight can have.
         this.m_6469_(this.m_269291_().m_287172_(), Float.MAX_VALUE);
      }
   }

   public Predicate<Entity> summonPredicate() {
      // Only other ancient knights count toward the limit from the config.
      return (entity) -> entity instanceof GIronAncientKnight;
   }

   public int getSummonLimit(LivingEntity owner) {
      return GIAdditionalConfig.AncientKnightServantLimit.get();
   }

   public boolean shouldSheathSword() {
      return false;
   }

   public boolean m_21222_() {
      return true;
   }

   public MobType m_6336_() {
      return MobType.f_21641_;
   }

   public boolean m_142535_(float pFallDistance, float pMultiplier, DamageSource pSource) {
      return false;
   }

   public boolean isMoving() {
      return this.m_20184_().m_165925_() > 0.001;
   }

   public boolean isDrinkingPotion() {
      return super.isDrinkingPotion();
   }

   /**
    * A transition length of 0 switches to a new attack animation at once, with no blending.
    */
   private final AnimationController<GIronAncientKnight> meleeController = new AnimationController<>(this, "ancient_knight_attacks", 0, this::meleePredicate);
   /**
    * This is a pending request: non-null from startAttackAnimation until the controller's next
    * update takes it.
    */
   private RawAnimation attackAnimationToPlay = null;

   /**
    * Queues the sword animation of one attack; the melee controller picks it up on its next
    * update.
    */
   public void startAttackAnimation(AttackType attackType) {
      if (attackType != null) {
         // A null attack type is ignored, and any animation already queued is kept.
         this.attackAnimationToPlay = RawAnimation.begin().thenPlay(attackType.data.animationId);
      }
   }

   /**
    * An id naming an AttackType starts that attack; any other id goes to the base animations.
    */
   @Override
   public void playAnimation(String animationId) {
      // Names are compared exactly. For example, "SINGLE_STAB" starts the stab, while "sword_stab"
      // goes to the parent.
      for (AttackType attackType : AttackType.values()) {
         if (attackType.name().equals(animationId)) {
            this.startAttackAnimation(attackType);
            return;
         }
      }
      super.playAnimation(animationId);
   }

   @Override
   public void playAnimationWithSync(String animationId) {
      this.playAnimation(animationId);
      // Only the server sends the packet. On the client the call just plays the animation locally,
      // so a received packet is never sent on again.
      if (!this.m_9236_().f_46443_) {
         GIronMessages.sendToPlayersTrackingEntity(new ClientboundServantSyncAnimation(animationId, this), this);
      }
   }

   private PlayState meleePredicate(AnimationState<GIronAncientKnight> animationEvent) {
      AnimationController<GIronAncientKnight> controller = animationEvent.getController();
      if (this.attackAnimationToPlay != null) {
         // The reset lets the same attack replay even when it is requested while still playing.
         controller.forceAnimationReset();
         controller.setAnimation(this.attackAnimationToPlay);
         // The request is cleared, so each call plays the animation once.
         this.attackAnimationToPlay = null;
      }
      return PlayState.CONTINUE;
   }

   public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
      // The melee controller is added before the parent's controllers.
      controllerRegistrar.add(this.meleeController);
      super.registerControllers(controllerRegistrar);
   }

   public boolean isAnimating() {
      // While a sword animation is running, this is true whatever the parent reports.
      return this.meleeController.getAnimationState() != AnimationController.State.STOPPED || super.isAnimating();
   }

   /**
    * Worked example: DOUBLE_SLASH lasts 43 ticks and hits at 29 and 13 ticks left, which is 14 and
    * 30 ticks after the swing starts.
    */
   public static enum AttackType {
      /**
       * Each entry holds its animation length in ticks, its sword animation id, and its hit
       * timestamps measured from the end of the animation. The constant names are the ids the
       * animation packet carries.
       */
      DOUBLE_SLASH(43, "sword_double_slash", 13, 29),
      /**
       * Each single attack hits once, at the one count given, with that many ticks left.
       */
      SINGLE_UPWARD(26, "sword_single_upward", 13),
      SINGLE_HORIZONTAL(28, "sword_single_horizontal", 12),
      SINGLE_STAB(21, "sword_stab", 11);

      /**
       * This uses the dead king's data type, so isHitFrame and lengthInTicks behave the same way
       * for both entities.
       */
      public final GIronDeadKing.AttackAnimationData data;

      AttackType(int lengthInTicks, String animationId, int... attackTimestamps) {
         this.data = new GIronDeadKing.AttackAnimationData(lengthInTicks, animationId, attackTimestamps);
      }
   }

   /**
    * Walks to the target and, once within reach, swings a random AttackType. The swing's damage
    * lands on its hit frames, counted down from the animation length, if the target is still in
    * reach; a short pause follows each swing.
    */
   static class AncientKnightAttackGoal extends Goal {
      private final GIronAncientKnight knight;
      private final double speedModifier;
      private AttackType currentAttack;
      private int attackTick;
      private int cooldown;

      AncientKnightAttackGoal(GIronAncientKnight knight, double speedModifier) {
         this.knight = knight;
         this.speedModifier = speedModifier;
         this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
      }

      public boolean m_8036_() {
         LivingEntity target = this.knight.m_5448_();
         return target != null && target.m_6084_();
      }

      public boolean m_8045_() {
         // A swing already started is played to its end even if the target dies meanwhile.
         return this.currentAttack != null || this.m_8036_();
      }

      public void m_8041_() {
         // Stopping mid-swing clears the swing and isMeleeing. The cooldown is kept.
         this.currentAttack = null;
         this.knight.isMeleeing = false;
         this.knight.m_21573_().m_26573_();
      }

      public void m_8037_() {
         LivingEntity target = this.knight.m_5448_();
         // The cooldown is set only when a swing ends, so it counts down only between swings.
         if (this.cooldown > 0) {
            --this.cooldown;
         }
         if (this.currentAttack != null) {
            // The count drops before the hit check, so the values checked run from lengthInTicks -
            // 1 down to 0.
            --this.attackTick;
            if (target != null && this.currentAttack.data.isHitFrame(this.attackTick)
                    && this.knight.m_20280_(target) <= ATTACK_REACH_SQR) {
               this.knight.m_7327_(target);
            }
            if (this.attackTick <= 0) {
               this.currentAttack = null;
               this.knight.isMeleeing = false;
               // This gives a pause of 10 to 19 ticks before the next swing can start.
               this.cooldown = 10 + this.knight.m_217043_().m_188503_(10);
            }
            // During a swing the knight neither moves nor turns toward the target.
            return;
         }
         if (target == null) {
            return;
         }
         this.knight.m_21391_(target, 30.0F, 30.0F);
         // 9.0 is 3 blocks, squared; the knight walks until it is within that distance.
         if (this.knight.m_20280_(target) > ATTACK_REACH_SQR) {
            this.knight.m_21573_().m_5624_(target, this.speedModifier);
         } else {
            this.knight.m_21573_().m_26573_();
            // In reach but still cooling down, the knight stands still, facing the target.
            if (this.cooldown <= 0) {
               AttackType[] types = AttackType.values();
               this.currentAttack = types[this.knight.m_217043_().m_188503_(types.length)];
               this.attackTick = this.currentAttack.data.lengthInTicks;
               this.knight.isMeleeing = true;
               this.knight.playAnimationWithSync(this.currentAttack.name());
            }
         }
      }
   }
}
