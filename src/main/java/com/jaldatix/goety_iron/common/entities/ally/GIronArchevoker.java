/*
 * Defines a summoned spellcasting servant that is given a fixed set of Iron's Spells spell goals,
 * takes owner commands through wander, stay and follow flags, and keeps its HEAD and CHEST
 * equipment locked. The lock is the protectedEquipmentSlots set, which the m_8061_ override, the
 * owner interaction in m_6071_ and convertNewEquipment all consult, so armour placed by m_213945_
 * or handleProtectedEquipment cannot be swapped by hand. Animations started through
 * playAnimationWithSync are also sent to tracking players when the level's f_46443_ flag is false.
 * On death with an owner, and when the config allows it, the servant's magic data is saved into an
 * ArchevokerCore item that is spawned as a FlyingItem.
 */
package com.jaldatix.goety_iron.common.entities.ally;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.projectiles.FlyingItem;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ai.ArchevokerTranslateLogGoal;
import com.jaldatix.goety_iron.common.entities.ai.ServantLearnedSpellGoal;
import com.jaldatix.goety_iron.common.items.GIItems;
import com.jaldatix.goety_iron.common.items.magic.ArchevokerCore;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;
import com.jaldatix.goety_iron.network.ClientboundServantSyncAnimation;
import com.jaldatix.goety_iron.network.GIronMessages;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.entity.mobs.goals.PatrolNearLocationGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.SpellBarrageGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardRecoverGoal;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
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
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GIronArchevoker extends SpellCastingSummoned implements GeoAnimatable {
   private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
   /**
    * Slots in this set can be written only while empty, or cleared with an empty stack (see
    * m_8061_). Both constructors and m_213945_ add HEAD and CHEST, and a HashSet makes the
    * repeated adds harmless.
    */
   private final Set<EquipmentSlot> protectedEquipmentSlots = new HashSet<>();

   public GIronArchevoker(EntityType<? extends SpellCastingSummoned> pEntityType, Level pLevel) {
      super(pEntityType, pLevel);
      this.protectedEquipmentSlots.add(EquipmentSlot.HEAD);
      this.protectedEquipmentSlots.add(EquipmentSlot.CHEST);
   }

   /**
    * Unlike the other constructor, this one fixes the type to ARCHEVOKER_SERVANT and sets the
    * owner immediately.
    */
   public GIronArchevoker(Level level, LivingEntity owner) {
      super(GIEntityType.ARCHEVOKER_SERVANT.get(), level);
      this.setTrueOwner(owner);
      this.protectedEquipmentSlots.add(EquipmentSlot.HEAD);
      this.protectedEquipmentSlots.add(EquipmentSlot.CHEST);
   }

   /**
    * Starts from Monster.m_33035_() and overrides eight attributes with fixed values, the last one
    * being Iron's Spells cast time reduction at 1.5.
    */
   public static AttributeSupplier.Builder setCustomAttributes() {
      return Monster.m_33035_()
         .m_22268_(Attributes.f_22277_, 24.0)
         .m_22268_(Attributes.f_22279_, 0.25)
         .m_22268_(Attributes.f_22281_, 3.0)
         .m_22268_(Attributes.f_22282_, 0.0)
         .m_22268_(Attributes.f_22276_, 60.0)
         .m_22268_(Attributes.f_22284_, 0.0)
         .m_22268_(Attributes.f_22278_, 0.25)
         .m_22268_(AttributeRegistry.CAST_TIME_REDUCTION.get(), 1.5);
   }

   protected void m_8099_() {
      super.m_8099_();

      // Goals are added with the numbers 1, 2, 3, 8, 5, 6 and 7, in that call order. The number
      // passed to m_25352_ is what counts, not the call order, so ArchevokerTranslateLogGoal has
      // the highest number even though it is added fourth.
      this.f_21345_.m_25352_(1, new SpellBarrageGoal(this, SpellRegistry.SUMMON_VEX_SPELL.get(), 1, 3, 100, 260, 1));

      // ServantLearnedSpellGoal gets the same 1.5, 30 and 80 arguments as the WizardAttackGoal
      // below it.
      this.f_21345_.m_25352_(2, new ServantLearnedSpellGoal(this, 1.5, 30, 80));

      // setSpells receives two lists of two spells each, followed by two empty lists. Invisibility
      // is registered separately as a single-use spell with its own four numbers.
      this.f_21345_
              .m_25352_(
                      3,
                      new WizardAttackGoal(
                              this, 1.5, 30, 80
                      )
                              .setSpells(
                                      List.of(SpellRegistry.FANG_STRIKE_SPELL.get(), SpellRegistry.FIRECRACKER_SPELL.get()),
                                      List.of(SpellRegistry.FANG_WARD_SPELL.get(), SpellRegistry.SHIELD_SPELL.get()),
                                      List.of(),
                                      List.of()
                              )
                              .setSingleUseSpell(SpellRegistry.INVISIBILITY_SPELL.get(), 40, 80, 5, 5)
                              .setDrinksPotions()
              );

      this.f_21345_.m_25352_(8, new ArchevokerTranslateLogGoal(this));

      this.f_21345_.m_25352_(5, new Summoned.WanderGoal(this, 0.8));
      this.f_21345_.m_25352_(6, new PatrolNearLocationGoal(this, 32.0F, 0.8F));
      this.f_21345_.m_25352_(7, new WizardRecoverGoal(this, 25, 80));
      // HurtByTargetGoal is the only target goal added here, on top of whatever super.m_8099_
      // registers.
      this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
   }

   @Override
   protected void m_213945_(RandomSource pRandom, DifficultyInstance pDifficulty) {
      // The slots are re-added before equipping because the m_8061_ override consults this set.
      // The helmet and chestplate are stored only if those slots are still empty.
      this.protectedEquipmentSlots.add(EquipmentSlot.HEAD);
      this.protectedEquipmentSlots.add(EquipmentSlot.CHEST);
      this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.ARCHEVOKER_HELMET.get()));
      this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.ARCHEVOKER_CHESTPLATE.get()));
      this.m_21409_(EquipmentSlot.HEAD, 0.0F);
      this.m_21409_(EquipmentSlot.CHEST, 0.0F);
   }

   /**
    * Copies each non-empty, unprotected slot of the source entity as a copied stack. Empty source
    * slots leave this entity's slot untouched. A source that is not a LivingEntity changes
    * nothing, and the protected slots are handled last.
    */
   public void convertNewEquipment(Entity originalEntity) {
      if (originalEntity instanceof LivingEntity originalLiving) {
         for (EquipmentSlot equipmentslot : EquipmentSlot.values()) {
            if (!this.protectedEquipmentSlots.contains(equipmentslot)) {
               ItemStack itemstack = originalLiving.m_6844_(equipmentslot);
               if (!itemstack.m_41619_()) {
                  this.m_8061_(equipmentslot, itemstack.m_41777_());
                  this.m_21409_(equipmentslot, 0.0F);
               }
            }
         }

         this.handleProtectedEquipment(originalLiving);
      }
   }

   /**
    * For HEAD and then CHEST, a copy of the source's non-empty stack is passed to the source's own
    * m_19983_. A fresh archevoker piece then goes through the guarded m_8061_, so it is stored
    * only if this entity's slot is empty at that moment.
    */
   private void handleProtectedEquipment(LivingEntity originalLiving) {
      ItemStack originalHead = originalLiving.m_6844_(EquipmentSlot.HEAD);
      if (!originalHead.m_41619_()) {
         originalLiving.m_19983_(originalHead.m_41777_());
      }
      this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.ARCHEVOKER_HELMET.get()));
      this.m_21409_(EquipmentSlot.HEAD, 0.0F);

      ItemStack originalChest = originalLiving.m_6844_(EquipmentSlot.CHEST);
      if (!originalChest.m_41619_()) {
         originalLiving.m_19983_(originalChest.m_41777_());
      }
      this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.ARCHEVOKER_CHESTPLATE.get()));
      this.m_21409_(EquipmentSlot.CHEST, 0.0F);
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

   public boolean isWandering() {
      return super.isWandering();
   }

   /**
    * setWandering(true) clears staying and the bound position. The nested setStaying(false) takes
    * no branch, so the two setters never recurse into each other. setStaying works the same way in
    * reverse.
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

   public void setStaying(boolean staying) {
      super.setStaying(staying);
      if (staying) {
         this.setWandering(false);
         this.setBoundPos(null);
      }
   }

   /**
    * Clears every other mode after super.setFollowing, which keeps isFollowing true unless
    * guarding is set.
    */
   public void setFollowing() {
      super.setFollowing();
      this.setWandering(false);
      this.setStaying(false);
      this.setBoundPos(null);
   }

   public boolean isFollowing() {
      // canFollow always returns true here, so following means only that no wandering, staying or
      // guarding flag is set.
      return !this.isWandering() && !this.isStaying() && !this.isGuardingArea() && this.canFollow();
   }

   public boolean canUpdateMove() {
      return true;
   }

   /**
    * The limit is read from config on every call, and the owner argument is ignored.
    */
   public int getSummonLimit(LivingEntity owner) {
      return GIAdditionalConfig.ArchevokerServantLimit.get();
   }

   /**
    * Builds a new one-entry set on each call, so changing the result does not affect later calls.
    */
   protected Set<ResourceLocation> getAllowedSpellSchools() {
      Set<ResourceLocation> schools = new HashSet<>();
      schools.add(SchoolRegistry.EVOCATION_RESOURCE);
      return schools;
   }

   @Override
   public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
      super.registerControllers(controllers);
   }

   @Override
   public void playAnimation(String animationId) {
      super.playAnimation(animationId);
   }

   /**
    * The animation plays locally in every case. The network message goes out only when f_46443_ is
    * false, so a call made while it is true never reaches other players.
    */
   public void playAnimationWithSync(String animationId) {
      this.playAnimation(animationId);
      if (!this.m_9236_().f_46443_) {
         GIronMessages.sendToPlayersTrackingEntity(
                 new ClientboundServantSyncAnimation(animationId, this), this
         );
      }
   }

   public EntityDimensions m_6972_(Pose pPose) {
      // Returns the same 0.6 by 2.0 box for every pose.
      return EntityDimensions.m_20395_(0.6F, 2.0F);
   }

   @Override
   public boolean isMoving() {
      // Compares against 0.001 rather than zero, so very small drift is not treated as movement.
      return this.m_20184_().m_165925_() > 0.001;
   }

   @Override
   public boolean m_6469_(DamageSource pSource, float pAmount) {
      // The potion check runs only after super reports true, and only when f_46443_ is false and
      // the servant is neither casting nor drinking. For example, if m_21233_() returns 60, the
      // threshold is 30, and a hit that leaves 29 starts drinking with a 25% chance.
      boolean hurt = super.m_6469_(pSource, pAmount);
      if (hurt && !this.m_9236_().f_46443_ && !this.isCasting() && !this.isDrinkingPotion()) {
         if (this.m_21223_() < this.m_21233_() * 0.5F && this.f_19796_.m_188501_() < 0.25F) {
            this.startDrinkingPotion();
         }
      }

      return hurt;
   }

   /**
    * Passes Float.MAX_VALUE through the overridden m_6469_ above. Damage only happens if m_6144_()
    * is true and the main-hand item is an IWand.
    */
   public void tryKill(Player player) {
      if (player.m_6144_() && player.m_21205_().m_41720_() instanceof IWand) {
         this.m_6469_(this.m_269291_().m_287172_(), Float.MAX_VALUE);
      }
   }

   @Override
   public void m_6667_(DamageSource pCause) {
      // The core item is built and spawned before super.m_6667_, so it captures the servant's
      // magic data first. A missing owner, f_46443_ being true or a disabled ArchevokerDropCore
      // config skips the drop, but super still runs.
      if (this.getTrueOwner() != null && !this.m_9236_().f_46443_ && GIAdditionalConfig.ArchevokerDropCore.get()) {
         ItemStack itemStack = new ItemStack(GIItems.ARCHEVOKER_CORE.get());
         if (this.getTrueOwner() instanceof Player player) {
            ArchevokerCore.setOwnerUUID(player, itemStack);
         }

         ArchevokerCore.saveMagicData(this, itemStack);
         // The FlyingItem spawns 1.0 above the servant, with the true owner and a 30 passed to
         // setSecondsCool.
         FlyingItem flyingItem = new FlyingItem(
            ModEntityType.FLYING_ITEM.get(),
            this.m_9236_(),
            this.m_20185_(),
            this.m_20186_() + 1.0,
            this.m_20189_()
         );
         flyingItem.setOwner(this.getTrueOwner());
         flyingItem.setItem(itemStack);
         flyingItem.setParticle(ParticleTypes.f_123746_);
         flyingItem.setSecondsCool(30);
         this.m_9236_().m_7967_(flyingItem);
      }

      super.m_6667_(pCause);
   }

   protected InteractionResult m_6071_(Player player, InteractionHand hand) {
      // Tries super first and then spell scrolls. A non-owner falls through to a second super
      // call. Only the owner can equip items, and only when m_5776_() is false and the held stack
      // is non-empty.
      InteractionResult result = super.m_6071_(player, hand);
      if (result != InteractionResult.PASS) {
         return result;
      } else {
         result = this.interactWithSpellScroll(player, hand);
         if (result != InteractionResult.PASS) {
            return result;
         } else if (this.getTrueOwner() != player) {
            return super.m_6071_(player, hand);
         } else {
            ItemStack stack = player.m_21120_(hand);
            if (!this.m_9236_().m_5776_() && !stack.m_41619_()) {
               EquipmentSlot slot = LivingEntity.m_147233_(stack);
               // This check means the owner can never hand-equip HEAD or CHEST, and main-hand
               // items must pass canEquipToMainHand.
               if (this.protectedEquipmentSlots.contains(slot)) {
                  return InteractionResult.FAIL;
               } else if (slot == EquipmentSlot.MAINHAND && !this.canEquipToMainHand(stack)) {
                  return InteractionResult.FAIL;
               } else {
                  ItemStack currentEquipment = this.m_6844_(slot);
                  // Only one item is equipped: a one-count copy is stored and the held stack
                  // shrinks by one unless f_35937_ is set. Any previous non-empty item in that
                  // slot is passed to m_19983_.
                  ItemStack newStack = stack.m_41777_();
                  newStack.m_41764_(1);
                  this.m_8061_(slot, newStack);
                  this.m_21409_(slot, 2.0F);
                  if (!currentEquipment.m_41619_()) {
                     this.m_19983_(currentEquipment);
                  }

                  if (!player.m_150110_().f_35937_) {
                     stack.m_41774_(1);
                  }

                  return InteractionResult.m_19078_(this.m_9236_().f_46443_);
               }
            } else {
               return InteractionResult.PASS;
            }
         }
      }
   }

   public void m_8061_(EquipmentSlot pSlot, ItemStack pStack) {
      // A protected slot accepts a stack only when it is currently empty or when the new stack is
      // empty. Unprotected slots always pass to super.
      if (!this.protectedEquipmentSlots.contains(pSlot) || this.m_6844_(pSlot).m_41619_() || pStack.m_41619_()) {
         super.m_8061_(pSlot, pStack);
      }
   }

   @Override
   public boolean isEquipmentSlotProtected(EquipmentSlot slot) {
      return this.protectedEquipmentSlots.contains(slot);
   }

   @Override
   public Set<EquipmentSlot> getProtectedEquipmentSlots() {
      return this.protectedEquipmentSlots;
   }

   /**
    * Each sound method returns a fixed SoundEvents constant and ignores any argument.
    */
   protected SoundEvent m_7515_() {
      return SoundEvents.f_11861_;
   }

   protected SoundEvent m_5592_() {
      return SoundEvents.f_11864_;
   }

   protected SoundEvent m_7975_(DamageSource pDamageSource) {
      return SoundEvents.f_11866_;
   }
}
