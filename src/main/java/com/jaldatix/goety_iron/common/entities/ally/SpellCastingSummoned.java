package com.jaldatix.goety_iron.common.entities.ally;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.jaldatix.goety_iron.common.entities.ai.CustomCopyOwnerTargetGoal;
import com.jaldatix.goety_iron.common.items.magic.ServantUpgradeHelper;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;
import com.jaldatix.goety_iron.network.ClientboundServantSyncAnimation;
import com.jaldatix.goety_iron.network.GIronMessages;
import com.jaldatix.goety_iron.utils.GIronMobUtil;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.entity.mobs.IAnimatedAttacker;
import io.redspace.ironsspellbooks.item.CastingItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Base of every goety_iron servant: a Goety summon that casts Iron's spells, drinks potions,
 * learns spells from scrolls and animates through GeckoLib.
 */
public abstract class SpellCastingSummoned extends Summoned implements IMagicEntity, GeoEntity, IAnimatedAttacker {
    /**
     * Both flags travel through synced entity data because servantPredicate and isAnimating read
     * them on the client. They are only ever set on the server.
     */
    private static final EntityDataAccessor<Boolean> DATA_CASTING = SynchedEntityData.m_135353_(SpellCastingSummoned.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_DRINKING_POTION = SynchedEntityData.m_135353_(SpellCastingSummoned.class, EntityDataSerializers.f_135035_);
    /**
     * A drink lasts this many ticks, counted down by potionUseTimer.
     */
    public static final int DRINK_TIME = 35;

    /**
     * Spells learned from scrolls. Built by the field initialiser, so it exists once the
     * subclass constructor body runs but not yet during registerGoals.
     */
    protected final ServantSpellManager servantSpellManager = new ServantSpellManager();
    private final MagicData magicData = new MagicData();
    /**
     * GeckoLib keeps this servant's animation state here. getAnimatableInstanceCache hands back
     * this same instance every time.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ticks left of the current drink. Drinking still reads true on the tick this reaches 0, and
     * ends on the next server tick.
     */
    protected int potionUseTimer;
    /**
     * Saved and loaded as "HasUsedSingleAttack"; this class only stores it and never reads it for
     * its own logic.
     */
    protected boolean hasUsedSingleAttack;
    @Nullable
    private LivingEntity angerTarget;
    /**
     * An absolute value of f_19797_, not a duration. With f_19797_ at 100 and a duration of 40 it
     * holds 140, and anger lasts while f_19797_ stays below 140.
     */
    private int angerEndTick;

    /**
     * walkAnimationController holds the looping walk animation, not a controller.
     * hasRequestedAnimation compares against these fields by identity.
     */
    protected final RawAnimation idleAnimation = RawAnimation.begin().thenLoop("idle");
    protected final RawAnimation walkAnimationController = RawAnimation.begin().thenLoop("walk");
    protected final RawAnimation drinkAnimation = RawAnimation.begin().thenPlay("drink");
    protected final RawAnimation castAnimation = RawAnimation.begin().thenLoop("cast");
    /**
     * The animation requested through playAnimation; null until something is requested.
     */
    protected RawAnimation animationToPlay = null;

    /**
     * createLookControl and createMoveControl run from this constructor, before any subclass field
     * initialisers. An override must not read subclass instance fields.
     */
    protected SpellCastingSummoned(EntityType<? extends SpellCastingSummoned> type, Level level) {
        super(type, level);
        this.f_21365_ = this.createLookControl();
        this.f_21342_ = this.createMoveControl();
    }

    protected LookControl createLookControl() {
        return new LookControl(this);
    }

    protected MoveControl createMoveControl() {
        return new MoveControl(this);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every synced flag has to be defined here before it is read or set. Both start false, so
        // a new servant is neither casting nor drinking.
        this.f_19804_.m_135372_(DATA_CASTING, false);
        this.f_19804_.m_135372_(DATA_DRINKING_POTION, false);
    }

    /**
     * Adds the owner-target copy after Goety's own goals; subclasses add theirs afterwards.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Priority 2. The owner is looked up through getTrueOwner each time the goal runs, not
        // captured once.
        this.f_21346_.m_25352_(2, new CustomCopyOwnerTargetGoal(this, this::getTrueOwner));
    }

    // ===== Casting =====

    public ServantSpellManager getServantSpellManager() {
        return this.servantSpellManager;
    }

    public MagicData getMagicData() {
        return this.magicData;
    }

    public boolean isCasting() {
        return this.f_19804_.m_135370_(DATA_CASTING);
    }

    /**
     * Starts a cast on the server. Spells with no cast time complete at once; the others count
     * down in m_8024_ and complete when the time is up.
     */
    public void initiateCastSpell(AbstractSpell spell, int spellLevel) {
        // Client calls, a null spell and a cast already in progress are ignored. A running cast is
        // never overwritten.
        if (this.m_9236_().f_46443_ || spell == null || this.isCasting()) {
            return;
        }
        // Negative cast times clamp to 0, and such a cast completes right away below.
        int castTime = Math.max(0, spell.getCastTime(spellLevel));
        // The cast has to be recorded in magicData before castComplete, because endCast reads the
        // spell back from there.
        this.magicData.initiateCast(spell, spellLevel, castTime, CastSource.MOB);
        this.f_19804_.m_135381_(DATA_CASTING, true);
        if (castTime <= 0) {
            this.castComplete();
        }
    }

    /**
     * Runs the spell's cast for the current cast, then clears the cast state.
     */
    public void castComplete() {
        this.endCast(false);
    }

    /**
     * Drops the current cast without running it.
     */
    public void cancelCast() {
        this.endCast(true);
    }

    private void endCast(boolean cancelled) {
        SpellData casting = this.magicData.getCastingSpell();
        // On the client, or with no spell recorded, only the state reset below runs. Calling this
        // with no cast running just clears the flags.
        if (!this.m_9236_().f_46443_ && casting.getSpell() != null) {
            if (!cancelled) {
                // onCast runs only for a completed cast. onServerCastComplete runs in both cases
                // and is told whether the cast was cancelled.
                casting.getSpell().onCast(this.m_9236_(), casting.getLevel(), this, CastSource.MOB, this.magicData);
            }
            casting.getSpell().onServerCastComplete(this.m_9236_(), casting.getLevel(), this, this.magicData, cancelled);
        }
        this.magicData.resetCastingState();
        this.f_19804_.m_135381_(DATA_CASTING, false);
    }

    public boolean getHasUsedSingleAttack() {
        return this.hasUsedSingleAttack;
    }

    public void setHasUsedSingleAttack(boolean hasUsedSingleAttack) {
        this.hasUsedSingleAttack = hasUsedSingleAttack;
    }

    // ===== Potions =====

    public boolean isDrinkingPotion() {
        return this.f_19804_.m_135370_(DATA_DRINKING_POTION);
    }

    /**
     * Starts a drink on the server unless one is already running.
     */
    public void startDrinkingPotion() {
        // Calls on the client, or during a running drink, change nothing, so the timer is not
        // restarted.
        if (!this.m_9236_().f_46443_ && !this.isDrinkingPotion()) {
            // With the check at 234, a drink started here finishes on the 36th tick update after
            // the start: 35 decrements, then the finish.
            this.potionUseTimer = DRINK_TIME;
            this.f_19804_.m_135381_(DATA_DRINKING_POTION, true);
            this.m_5496_(SoundEvents.f_11911_, 1.0F, 1.0F);
        }
    }

    /**
     * The drunk potion is a healing one (harming for undead, which heals them the same way): it
     * restores a tenth of max health, at least 4.
     */
    protected void finishDrinkingPotion() {
        this.f_19804_.m_135381_(DATA_DRINKING_POTION, false);
        this.potionUseTimer = 0;
        // For 20 max health this heals 4, since a tenth is 2. For 400 max health it heals 40.
        this.m_5634_(Math.max(4.0F, this.m_21233_() * 0.1F));
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.isDrinkingPotion()) {
            // The timer is checked before it is decremented, so subclasses still see the drink
            // on the tick it reaches 0 and the drink ends one tick later.
            if (this.potionUseTimer <= 0) {
                this.finishDrinkingPotion();
            } else {
                --this.potionUseTimer;
            }
        }
        if (this.isCasting()) {
            this.magicData.handleCastDuration();
            // The cast completes on the tick its remaining duration reaches 0 or less.
            if (this.magicData.getCastDurationRemaining() <= 0) {
                this.castComplete();
            }
        }
    }

    // ===== Friendly fire =====

    /**
     * The owner, and whatever GIronMobUtil counts as friendly fire, is never a target.
     */
    private boolean isFriendlyTo(@Nullable Entity entity) {
        // Null is never friendly. The owner is matched by identity.
        return entity != null && (entity == this.getTrueOwner() || GIronMobUtil.isFriendlyFireBetween(this, entity));
    }

    /**
     * A friendly target is refused and clears the current one instead.
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // super receives null, so a friendly target is cleared instead of set.
        super.m_6710_(this.isFriendlyTo(target) ? null : target);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // A friendly target returns false before super runs.
        return !this.isFriendlyTo(target) && super.m_7327_(target);
    }

    public boolean isAngryAt(LivingEntity target) {
        if (target == null || this.isFriendlyTo(target)) {
            return false;
        }
        // The friendly check comes first, so neither the current target nor the remembered anger
        // target counts when it is friendly.
        return target == this.m_5448_() || (target == this.angerTarget && this.f_19797_ < this.angerEndTick);
    }

    /**
     * Remembers the target as an anger target for the given number of ticks.
     */
    public void setAngryAt(LivingEntity target, int duration) {
        this.angerTarget = target;
        // A duration of 0 or less never makes isAngryAt true through the anger target. A duration
        // large enough to overflow the int sum gives a negative end, which has the same result.
        this.angerEndTick = this.f_19797_ + duration;
    }

    // ===== Spawning and equipment =====

    /**
     * Gives the servant its default gear before the rest of the spawn setup runs, which is also
     * where the necromancer and dead king fill their protected slots.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        this.m_213945_(this.m_217043_(), difficulty);
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    public boolean isEquipmentSlotProtected(EquipmentSlot slot) {
        return false;
    }

    public Set<EquipmentSlot> getProtectedEquipmentSlots() {
        // A new empty set on every call.
        return new HashSet<>();
    }

    /**
     * Weapons, tools and Iron's casting items may go into the main hand; nothing else.
     */
    public boolean canEquipToMainHand(ItemStack stack) {
        Item item = stack.m_41720_();
        // Armour, shields, food and every other item return false.
        return item instanceof SwordItem || item instanceof AxeItem || item instanceof PickaxeItem
                || item instanceof ShovelItem || item instanceof HoeItem || item instanceof TridentItem
                || item instanceof BowItem || item instanceof CrossbowItem || item instanceof CastingItem;
    }

    // ===== Interaction =====

    /**
     * The owner upgrades orb-upgradable servants with an upgrade orb; anything else goes to
     * Goety's handling.
     */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (this.getTrueOwner() == player && ServantUpgradeHelper.isUpgradableServant(this)
                && ServantUpgradeHelper.isUpgradeOrb(stack)) {
            // The client answers SUCCESS without calling the helper. The upgrade runs only on the
            // server, and the client's answer does not depend on whether it succeeds.
            if (this.m_9236_().f_46443_) {
                return InteractionResult.SUCCESS;
            }
            InteractionResult result = ServantUpgradeHelper.upgradeServantWithOrb(this, player, stack, hand);
            // PASS from the helper falls through to Goety's handling below.
            if (result != InteractionResult.PASS) {
                return result;
            }
        }
        return super.m_6071_(player, hand);
    }

    /**
     * The owner teaches the servant the spell on an Iron's scroll when the spell's school is
     * allowed and its id is not banned in config. The scroll is used unless the player is in
     * creative. Returns PASS when nothing was learned.
     */
    protected InteractionResult interactWithSpellScroll(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Non-owners and stacks that are not spell scrolls get PASS, and nothing changes.
        if (this.getTrueOwner() != player || !ServantUpgradeHelper.isSpellScroll(stack)) {
            return InteractionResult.PASS;
        }
        SpellData spellData = ServantSpellManager.getScrollSpell(stack);
        if (spellData == null || !this.canLearnSpell(spellData.getSpell())) {
            return InteractionResult.PASS;
        }
        // The client neither learns nor uses up the scroll. It reports success even when the
        // server's learnSpell refuses the spell.
        if (!this.m_9236_().f_46443_) {
            // When learnSpell refuses, the scroll is kept and the result is PASS.
            if (!this.servantSpellManager.learnSpell(spellData.getSpell(), spellData.getLevel())) {
                return InteractionResult.PASS;
            }
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /**
     * Only spells of the allowed schools that are not in BannedLearnedSpells. The config lists
     * bare ids, so the spell id's path is compared.
     */
    public boolean canLearnSpell(AbstractSpell spell) {
        // With the default empty school set, a servant learns nothing.
        if (spell == null || spell.getSchoolType() == null
                || !this.getAllowedSpellSchools().contains(spell.getSchoolType().getId())) {
            return false;
        }
        ResourceLocation id = spell.getSpellResource();
        List<? extends String> banned = GIAdditionalConfig.BannedLearnedSpells.get();
        // Both forms ban the spell. For an id "modid:name", either "name" or "modid:name" in the
        // list blocks it. A bare "name" blocks that path in every namespace.
        return !banned.contains(id.m_135815_()) && !banned.contains(id.toString());
    }

    /**
     * The spell schools this servant may learn from scrolls; none by default.
     */
    protected Set<ResourceLocation> getAllowedSpellSchools() {
        return new HashSet<>();
    }

    // ===== Save data =====

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Written on every save, even when no spell is learned.
        tag.m_128365_("ServantSpellData", this.servantSpellManager.serializeNBT());
        tag.m_128379_("HasUsedSingleAttack", this.hasUsedSingleAttack);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Older saves without this key keep the empty manager from construction.
        if (tag.m_128441_("ServantSpellData")) {
            this.servantSpellManager.deserializeNBT(tag.m_128469_("ServantSpellData"));
        }
        this.hasUsedSingleAttack = tag.m_128471_("HasUsedSingleAttack");
    }

    // ===== Animation =====

    /**
     * "cast" keeps the current animation; "drink" and "walk" pick theirs; any other id, "idle"
     * included, falls back to the idle animation.
     */
    public void playAnimation(String animationId) {
        // A null id throws NullPointerException here, because a String switch needs a value.
        switch (animationId) {
            case "cast":
                // animationToPlay is left unchanged; the cast animation comes from DATA_CASTING in
                // servantPredicate.
                break;
            case "drink":
                this.animationToPlay = this.drinkAnimation;
                break;
            case "walk":
                this.animationToPlay = this.walkAnimationController;
                break;
            default:
                this.animationToPlay = this.idleAnimation;
        }
    }

    /**
     * Plays the animation here, then the server sends it to every player tracking this servant.
     */
    public void playAnimationWithSync(String animationId) {
        // The id is applied on whichever side calls this. Only the server sends it on, so a client
        // call stays local.
        this.playAnimation(animationId);
        if (!this.m_9236_().f_46443_) {
            GIronMessages.sendToPlayersTrackingEntity(new ClientboundServantSyncAnimation(animationId, this), this);
        }
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Three ticks of transition between animations.
        controllers.add(new AnimationController<>(this, "servant_animations", 3, this::servantPredicate));
    }

    /**
     * Drinking and casting come first; otherwise the requested animation, or walk/idle by
     * movement when none was requested.
     */
    private PlayState servantPredicate(AnimationState<SpellCastingSummoned> state) {
        AnimationController<SpellCastingSummoned> controller = state.getController();
        // Drinking outranks casting, and casting outranks a requested animation.
        if (this.isDrinkingPotion()) {
            controller.setAnimation(this.drinkAnimation);
        } else if (this.isCasting()) {
            controller.setAnimation(this.castAnimation);
        } else if (this.hasRequestedAnimation()) {
            controller.setAnimation(this.animationToPlay);
        } else {
            controller.setAnimation(this.isMoving() ? this.walkAnimationController : this.idleAnimation);
        }
        return PlayState.CONTINUE;
    }

    /**
     * True while casting, drinking, or playing a requested animation other than walk or idle.
     * The renderers animate head and limbs themselves only when this is false.
     */
    public boolean isAnimating() {
        // Casting and drinking come from synced data, so both sides agree on them. animationToPlay
        // reflects only what this side has been told.
        return this.isCasting() || this.isDrinkingPotion() || this.hasRequestedAnimation();
    }

    /**
     * A requested animation other than walk or idle, which movement picks by itself.
     */
    private boolean hasRequestedAnimation() {
        return this.animationToPlay != null && this.animationToPlay != this.idleAnimation
                && this.animationToPlay != this.walkAnimationController;
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public boolean shouldAlwaysAnimateHead() {
        return true;
    }

    public boolean shouldAlwaysAnimateLegs() {
        return true;
    }

    public boolean shouldPointArmsWhileCasting() {
        return true;
    }

    public boolean bobBodyWhileWalking() {
        return true;
    }

    public boolean shouldSheathSword() {
        return true;
    }

    /**
     * The sound of each step; null keeps the block's own step sound.
     */
    @Nullable
    protected SoundEvent getStepSound() {
        return null;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        SoundEvent stepSound = this.getStepSound();
        // Volume 0.15, pitch 1.0.
        if (stepSound != null) {
            this.m_5496_(stepSound, 0.15F, 1.0F);
        } else {
            super.m_7355_(pos, state);
        }
    }
}
