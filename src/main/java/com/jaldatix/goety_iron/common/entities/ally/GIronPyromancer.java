package com.jaldatix.goety_iron.common.entities.ally;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.FlyingItem;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ai.ServantLearnedSpellGoal;
import com.jaldatix.goety_iron.common.items.GIItems;
import com.jaldatix.goety_iron.common.items.magic.PyromancerCore;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;
import com.jaldatix.goety_iron.network.ClientboundServantSyncAnimation;
import com.jaldatix.goety_iron.network.GIronMessages;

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

/**
 * Summoned fire caster, the cryomancer's fire twin: its helmet and chestplate slots are protected,
 * so once filled they cannot be swapped for another non-empty stack through m_8061_.
 */
public class GIronPyromancer
        extends SpellCastingSummoned {
    /**
     * Holds HEAD and CHEST from construction on; m_8061_, m_6071_ and convertNewEquipment all
     * consult it.
     */
    private final Set<EquipmentSlot> protectedEquipmentSlots = new HashSet<>();

    /**
     * Only this constructor leaves the owner unset; both constructors fill the protected set
     * afterwards.
     */
    public GIronPyromancer(EntityType<? extends SpellCastingSummoned> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        // Both constructors fill the set, so protection holds whichever path creates the entity.
        this.protectedEquipmentSlots.add(EquipmentSlot.HEAD);
        this.protectedEquipmentSlots.add(EquipmentSlot.CHEST);
    }

    public GIronPyromancer(Level level, LivingEntity owner) {
        super(GIEntityType.PYROMANCER_SERVANT.get(), level);
        this.setTrueOwner(owner);
        this.protectedEquipmentSlots.add(EquipmentSlot.HEAD);
        this.protectedEquipmentSlots.add(EquipmentSlot.CHEST);
    }

    /**
     * Monster base attributes with this servant's overrides: 60 health, 24 follow range and no
     * armour, the same frame as the cryomancer.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22284_, 0.0)
                .m_22268_(Attributes.f_22278_, 0.0);
    }

    /**
     * The fire caster goal: three firebolt entries against one fire breath make the bolt the usual
     * pick; burning dash is its movement spell, and it drinks potions when hurt.
     */
    private WizardAttackGoal getFireGoal() {
        // Each entry in the first list is a separate draw, so duplicating a spell weights the pick
        // toward it.
        return new WizardAttackGoal(this, 1.25, 30, 60)
                .setSpells(List.of(
                        SpellRegistry.FIREBOLT_SPELL.get(),
                        SpellRegistry.FIREBOLT_SPELL.get(),
                        SpellRegistry.FIREBOLT_SPELL.get(),
                        SpellRegistry.FIRE_BREATH_SPELL.get()
                ), List.of(), List.of(
                        SpellRegistry.BURNING_DASH_SPELL.get()
                ), List.of())
                .setDrinksPotions();
    }

    /**
     * Lower number means higher priority: floating comes first, the blaze storm barrage outranks
     * the learned-spell and general fire caster goals.
     */
    protected void m_8099_() {
        super.m_8099_();

        // Floating has priority 0, so it runs ahead of any casting goal that needs the same
        // controls.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Blaze storm: one cast at level 2 to 4, every 120 to 260 ticks.
        this.f_21345_.m_25352_(1,
                new SpellBarrageGoal(this, SpellRegistry.BLAZE_STORM_SPELL.get(), 2, 4, 120, 260, 1));
        // This goal uses the same 1.25, 30 and 60 arguments as the fire goal but ranks one step
        // above it. That lets learned spells take precedence.
        this.f_21345_.m_25352_(3, new ServantLearnedSpellGoal(this, 1.25, 30, 60));
        this.f_21345_.m_25352_(4, this.getFireGoal());
        this.f_21345_.m_25352_(5, new PatrolNearLocationGoal(this, 30.0F, 0.75));
        this.f_21345_.m_25352_(9, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Player.class, 8.0F, 1.0F));
        this.f_21345_.m_25352_(11, new LookAtPlayerGoal(this, Mob.class, 8.0F));
        this.f_21345_.m_25352_(12, new WizardRecoverGoal(this));

        // Hitting back at an attacker outranks seeking the nearest visible player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Puts on the pyromancer helmet and chestplate with zero drop chance. With empty slots, the
     * protection check in m_8061_ lets the first stack in.
     */
    protected void m_213945_(RandomSource pRandom, DifficultyInstance pDifficulty) {
        // Both slots start empty here, so m_8061_ lets these pieces in. The m_21409_ calls come
        // after the pieces are set.
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.PYROMANCER_HELMET.get()));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.PYROMANCER_CHESTPLATE.get()));
        this.m_21409_(EquipmentSlot.HEAD, 0.0F);
        this.m_21409_(EquipmentSlot.CHEST, 0.0F);
    }

    /**
     * Copies the original entity's unprotected gear onto the pyromancer; the original's own head
     * and chest items drop at its position, and the pyromancer keeps or gets its own pieces.
     */
    public void convertNewEquipment(Entity originalEntity) {
        if (originalEntity instanceof LivingEntity originalLiving) {
            // Protected slots are skipped in this loop. They are dealt with only after it, by
            // handleProtectedEquipment.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                // Empty stacks are skipped, so the servant keeps whatever it already wears there.
                if (!this.protectedEquipmentSlots.contains(slot)) {
                    ItemStack stack = originalLiving.m_6844_(slot);
                    if (!stack.m_41619_()) {
                        // Copied gear gets 0 here, the same value the servant's own pieces get.
                        this.m_8061_(slot, stack.m_41777_());
                        this.m_21409_(slot, 0.0F);
                    }
                }
            }
            // HEAD is handled before CHEST. Each call drops the original's piece from that slot
            // before offering the pyromancer one.
            this.handleProtectedEquipment(originalLiving, EquipmentSlot.HEAD,
                    new ItemStack(ItemRegistry.PYROMANCER_HELMET.get()));
            this.handleProtectedEquipment(originalLiving, EquipmentSlot.CHEST,
                    new ItemStack(ItemRegistry.PYROMANCER_CHESTPLATE.get()));
        }
    }

    /**
     * Drops a copy of the original's item in one protected slot, then offers the pyromancer piece;
     * m_8061_ refuses it if the slot already holds something.
     */
    private void handleProtectedEquipment(LivingEntity originalLiving, EquipmentSlot slot, ItemStack piece) {
        ItemStack original = originalLiving.m_6844_(slot);
        if (!original.m_41619_()) {
            originalLiving.m_19983_(original.m_41777_());
        }
        // If the servant already wears something here, m_8061_ keeps it and the new piece is
        // discarded. m_21409_ still sets the slot to 0.
        this.m_8061_(slot, piece);
        this.m_21409_(slot, 0.0F);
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

    public boolean shouldSheathSword() {
        return false;
    }

    public boolean m_21222_() {
        return false;
    }

    /**
     * "cast" leaves the current animationToPlay as it is. Any unknown id falls through to the idle
     * animation.
     */
    public void playAnimation(String animationId) {
        // "idle" shares its branch with default, so a misspelt id quietly idles rather than
        // failing.
        switch (animationId) {
            case "cast":
                break;
            case "drink":
                this.animationToPlay = this.drinkAnimation;
                break;
            case "walk":
                this.animationToPlay = this.walkAnimationController;
                break;
            case "idle":
            default:
                this.animationToPlay = this.idleAnimation;
        }

        // The super call runs for every id, "cast" included, after animationToPlay has been
        // chosen.
        super.playAnimation(animationId);
    }

    /**
     * Plays the animation locally, then the server alone broadcasts it to players tracking this
     * entity so their clients play it too.
     */
    public void playAnimationWithSync(String animationId) {
        this.playAnimation(animationId);

        if (!this.m_9236_().f_46443_) {
            GIronMessages.sendToPlayersTrackingEntity(
                    new ClientboundServantSyncAnimation(animationId, this), this);
        }
    }

    public EntityDimensions m_6972_(Pose pPose) {
        // The box is the same for every pose, so crouching or swimming never resizes it.
        return EntityDimensions.m_20395_(0.6F, 1.8F);
    }

    public boolean isMoving() {
        // Uses horizontal velocity only, so falling or jumping in place does not count as moving.
        return this.m_20184_().m_165925_() > 0.001;
    }

    public boolean canUpdateMove() {
        return true;
    }

    public int getSummonLimit(LivingEntity owner) {
        // The limit is read from config on each call, so a changed value applies to the next
        // summon check.
        return GIAdditionalConfig.PyromancerServantLimit.get();
    }

    /**
     * Only fire-school spells are allowed. A fresh set is built on each call.
     */
    protected Set<ResourceLocation> getAllowedSpellSchools() {
        Set<ResourceLocation> schools = new HashSet<>();
        schools.add(SchoolRegistry.FIRE_RESOURCE);
        return schools;
    }

    /**
     * Only a sneaking player holding an IWand in the main hand can dispose of the servant.
     * Float.MAX_VALUE damage overrides any health level.
     */
    public void tryKill(Player player) {
        if (player.m_6144_() && player.m_21205_().m_41720_() instanceof IWand) {
            this.m_6469_(this.m_269291_().m_287172_(), Float.MAX_VALUE);
        }
    }

    /**
     * On the server, an owned servant with core drops enabled leaves a pyromancer core before the
     * normal death logic runs.
     */
    public void m_6667_(DamageSource pCause) {
        // A servant with no owner, or one that dies on the client, never drops a core.
        if (this.getTrueOwner() != null && !this.m_9236_().f_46443_
                && GIAdditionalConfig.PyromancerDropCore.get()) {
            ItemStack itemStack = new ItemStack(GIItems.PYROMANCER_CORE.get());
            if (this.getTrueOwner() instanceof Player player) {
                // The owner UUID is stamped only when the owner is a player; the magic data is
                // saved onto the core either way.
                PyromancerCore.setOwnerUUID(player, itemStack);
            }
            // Magic data is saved after the owner stamp, and it is saved whoever the owner is.
            PyromancerCore.saveMagicData(this, itemStack);
            // Spawned 1 block above the body, with a 30 second cooldown set on it.
            FlyingItem flyingItem = new FlyingItem(
                    ModEntityType.FLYING_ITEM.get(), this.m_9236_(), this.m_20185_(), this.m_20186_() + 1.0,
                    this.m_20189_());
            // The flying item gets the same owner as the servant, even when that owner is not a
            // player.
            flyingItem.setOwner(this.getTrueOwner());
            flyingItem.setItem(itemStack);
            flyingItem.setParticle(ParticleTypes.f_123746_);
            flyingItem.setSecondsCool(30);
            this.m_9236_().m_7967_(flyingItem);
        }

        // The core is spawned before the base death logic, so it exists even if that logic removes
        // the entity.
        super.m_6667_(pCause);
    }

    /**
     * The base and scroll interactions come first; then only the owner may hand over gear, one
     * item at a time, never into a protected slot. The old item drops into the world.
     */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        InteractionResult result = super.m_6071_(player, hand);
        if (result != InteractionResult.PASS) {
            return result;
        }

        result = this.interactWithSpellScroll(player, hand);
        if (result != InteractionResult.PASS) {
            return result;
        }

        // Any player other than the owner gets the base result again. Gear can never be handed
        // over by them.
        if (this.getTrueOwner() != player) {
            return super.m_6071_(player, hand);
        }

        ItemStack stack = player.m_21120_(hand);
        // Equipment changes happen only on the server and only for a non-empty held stack.
        if (this.m_9236_().m_5776_() || stack.m_41619_()) {
            return InteractionResult.PASS;
        }

        EquipmentSlot slot = LivingEntity.m_147233_(stack);
        if (this.protectedEquipmentSlots.contains(slot)) {
            return InteractionResult.FAIL;
        }
        // Only main-hand items get the extra canEquipToMainHand check. Offhand and armour go
        // straight in.
        if (slot == EquipmentSlot.MAINHAND && !this.canEquipToMainHand(stack)) {
            return InteractionResult.FAIL;
        }

        // The current item is read before m_8061_ replaces it, so it can still be dropped below.
        ItemStack currentEquipment = this.m_6844_(slot);
        ItemStack newStack = stack.m_41777_();
        // Exactly one item is equipped, even when the player holds a full stack.
        newStack.m_41764_(1);
        this.m_8061_(slot, newStack);
        // Handed-over gear gets 2.0 here, while the servant's own pieces get 0.
        this.m_21409_(slot, 2.0F);

        if (!currentEquipment.m_41619_()) {
            // The old item is dropped only after the new one is in place. An empty slot drops
            // nothing.
            this.m_19983_(currentEquipment);
        }

        // Creative players keep their stack.
        if (!player.m_150110_().f_35937_) {
            // The held stack loses exactly the one item that was equipped.
            stack.m_41774_(1);
        }

        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * A protected slot that is occupied refuses any non-empty replacement. Clearing it with an
     * empty stack, or filling it when empty, still goes through.
     */
    @Override
    public void m_8061_(EquipmentSlot pSlot, ItemStack pStack) {
        if (this.protectedEquipmentSlots.contains(pSlot) && !this.m_6844_(pSlot).m_41619_()
                && !pStack.m_41619_()) {
            return;
        }

        super.m_8061_(pSlot, pStack);
    }

    public boolean isEquipmentSlotProtected(EquipmentSlot slot) {
        return this.protectedEquipmentSlots.contains(slot);
    }

    /**
     * Returns the live set, so changes made by callers affect protection.
     */
    public Set<EquipmentSlot> getProtectedEquipmentSlots() {
        return this.protectedEquipmentSlots;
    }
}
