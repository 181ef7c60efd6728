/*
 * Defines a summoned spellcaster servant with GeckoLib animation support and an empty
 * allowed-spell-school set. Its protected-slot set starts empty and gains HEAD only during spawn
 * equipment setup, which also equips the crown. From then on the overridden equipment setter keeps
 * a non-empty stack out of an occupied head slot. Interaction tries the parent's handling, then
 * spell scrolls, and offers no way to hand over equipment. Animation, kill-by-wand, summon limit
 * and sounds are fixed or read from config.
 */
package com.jaldatix.goety_iron.common.entities.ally;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ai.NecromancerServantGoal;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;
import com.jaldatix.goety_iron.network.ClientboundServantSyncAnimation;
import com.jaldatix.goety_iron.network.GIronMessages;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardRecoverGoal;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GIronNecromancer
        extends SpellCastingSummoned
        implements GeoAnimatable {
    /**
     * Creates a GeckoLib animation instance cache for each entity when the entity is constructed.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * No constructor fills this set. Spawn equipment setup is the only place that adds HEAD, so a
     * servant that skips that step has no protected slot.
     */
    private final Set<EquipmentSlot> protectedEquipmentSlots = new HashSet<>();

    public GIronNecromancer(EntityType<? extends SpellCastingSummoned> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public GIronNecromancer(Level level, LivingEntity owner) {
        super(GIEntityType.NECROMANCER_SERVANT.get(), level);
        this.setTrueOwner(owner);
    }

    @Nullable
    public LivingEntity getTrueOwner() {
        return super.getTrueOwner();
    }

    @Nullable
    public LivingEntity getMasterOwner() {
        return super.getMasterOwner();
    }

    @Nullable
    public BlockPos getCommandPos() {
        return super.getCommandPos();
    }

    @Nullable
    public BlockPos getBoundPos() {
        return super.getBoundPos();
    }

    @Nullable
    public LivingEntity getCommandPosEntity() {
        return super.getCommandPosEntity();
    }

    public MagicData getMagicData() {
        return super.getMagicData();
    }

    /**
     * Starts from the monster defaults and overrides several attributes, including a spell power
     * of 0.75 from the spellbooks registry.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22277_, 25.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22282_, 0.0)
                .m_22268_(Attributes.f_22276_, 25.0)
                .m_22268_(Attributes.f_22284_, 0.0)
                .m_22268_(Attributes.f_22278_, 0.0)
                .m_22268_(AttributeRegistry.SPELL_POWER.get(), 0.75);
    }

    /**
     * The necromancer servant goal runs right after floating, and recovery sits at 4. Players draw
     * its gaze only within 3 blocks, while other mobs do so within 8.
     */
    protected void m_8099_() {
        super.m_8099_();

        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new NecromancerServantGoal(this, 1.25, 35, 80));
        this.f_21345_.m_25352_(4, new WizardRecoverGoal(this, 25, 80));
        this.f_21345_
                .m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 3.0F, 1.0F));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Mob.class, 8.0F));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_213945_(RandomSource pRandom, DifficultyInstance pDifficulty) {
        // HEAD is marked before the crown is equipped. The slot is empty at spawn, so the crown
        // goes in, and no later non-empty stack can replace it. Its drop chance is 0.15.
        this.protectedEquipmentSlots.add(EquipmentSlot.HEAD);
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.TARNISHED_CROWN.get()));
        this.m_21409_(EquipmentSlot.HEAD, 0.15F);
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

    public Predicate<Entity> summonPredicate() {
        // Matches any necromancer servant, whoever owns it.
        return entity -> entity instanceof GIronNecromancer;
    }

    public int getSummonLimit(LivingEntity owner) {
        // Read from config on every call.
        return GIAdditionalConfig.NecromancerServantLimit.get();
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        super.registerControllers(data);
    }

    public void playAnimation(String animationId) {
        super.playAnimation(animationId);
    }

    public void playAnimationWithSync(String animationId) {
        this.playAnimation(animationId);

        if (!this.m_9236_().f_46443_) {
            GIronMessages.sendToPlayersTrackingEntity(
                    new ClientboundServantSyncAnimation(animationId, this), this);
        }
    }

    public boolean shouldSheathSword() {
        return false;
    }

    public boolean m_21222_() {
        return false;
    }

    public boolean isMoving() {
        // Uses the same squared horizontal-velocity threshold of 0.001 as the cryomancer.
        return this.m_20184_().m_165925_() > 0.001;
    }

    protected Set<ResourceLocation> getAllowedSpellSchools() {
        // Returns a new empty set on each call.
        return new HashSet<>();
    }

    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    public void tryKill(Player player) {
        // Only a sneaking player holding an IWand in the main hand can trigger the Float.MAX_VALUE
        // damage.
        if (player.m_6144_() && player.m_21205_().m_41720_() instanceof IWand) {
            this.m_6469_(this.m_269291_().m_287172_(), Float.MAX_VALUE);
        }
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Non-PASS results from the parent or from scroll handling return at once. Otherwise the
        // parent handler runs a second time, and its result is final.
        InteractionResult result = super.m_6071_(player, hand);
        if (result != InteractionResult.PASS) {
            return result;
        }

        result = interactWithSpellScroll(player, hand);
        if (result != InteractionResult.PASS) {
            return result;
        }

        return super.m_6071_(player, hand);
    }

    @Override
    public void m_8061_(EquipmentSlot pSlot, ItemStack pStack) {
        // Refuses only a non-empty stack aimed at an occupied protected slot, so an empty stack
        // can still clear the crown.
        if (this.protectedEquipmentSlots.contains(pSlot) && !this.m_6844_(pSlot).m_41619_()
                && !pStack.m_41619_()) {
            return;
        }
        super.m_8061_(pSlot, pStack);
    }

    public boolean isEquipmentSlotProtected(EquipmentSlot slot) {
        return this.protectedEquipmentSlots.contains(slot);
    }

    public Set<EquipmentSlot> getProtectedEquipmentSlots() {
        return this.protectedEquipmentSlots;
    }

    /**
     * Ambient, hurt and death sounds are fixed vanilla events. The hurt sound ignores the damage
     * source.
     */
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12423_;
    }

    protected SoundEvent m_7975_(DamageSource pDamageSource) {
        return SoundEvents.f_12381_;
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_12424_;
    }

    protected SoundEvent getStepSound() {
        return SoundEvents.f_12383_;
    }
}
