/*
 * Defines a nature-school spellcasting servant that fights with a fixed set of spell goals, keeps
 * a permanent plagued chestplate, and learns potion effects from its owner. Owner interactions
 * give it potions, upgrade orbs or gear. Learned effects are stored as entries, written to and
 * read from entity NBT, and spent in combat. Each AI step applies any effect queued for drinking,
 * updates the combat start tick and counts down the potion cooldown. Inside a short window after a
 * target is acquired, it then picks one learned effect to drink, splash onto an ally, or splash at
 * the target. On death with an owner, it can drop a core item carrying its magic data.
 */
package com.jaldatix.goety_iron.common.entities.ally;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.FlyingItem;
import com.Polarice3.Goety.common.items.ModItems;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ai.ServantLearnedSpellGoal;
import com.jaldatix.goety_iron.common.items.GIItems;
import com.jaldatix.goety_iron.common.items.magic.AlchemistCore;
import com.jaldatix.goety_iron.common.items.magic.ServantUpgradeHelper;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.entity.mobs.goals.AlchemistAttackGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.PatrolNearLocationGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardRecoverGoal;
import io.redspace.ironsspellbooks.item.CastingItem;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * GI炼金术士召唤生物
 */
public class GIronAlchemist extends SpellCastingSummoned {

    /**
     * Slots whose contents cannot be replaced by normal equipping or conversion. The constructors
     * add only the chest slot, and the equip override, conversion and interaction code all consult
     * this set.
     */
    private final Set<EquipmentSlot> protectedEquipmentSlots = new HashSet<>();
    /**
     * Countdown set to 10 whenever it swings or throws a potion; only the client-side tick
     * decrements it.
     */
    public int swingTime = 0;

    // 药水效果学习系统
    private final List<PotionEffectEntry> learnedPotionEffects = new ArrayList<>(); // 已学习的药水效果列表
    /**
     * Cap on distinct learned effects. Reaching it stops new effects in both learning paths, but
     * learnPotionEffect can still refresh effects it already knows.
     */
    private static final int MAX_LEARNED_POTION_EFFECTS = 10; // 最大学习药水效果数量

    // 药水效果使用系统
    private int potionUseCooldown = 0; // 使用已学习药水效果的冷却时间（tick）
    /**
     * With the maximum below, each use resets the cooldown to a value from 340 to 900 ticks.
     */
    private static final int MIN_POTION_USE_COOLDOWN_TIME = 20 * 17; // 最小冷却tick数（17秒）
    private static final int MAX_POTION_USE_COOLDOWN_TIME = 20 * 45; // 最大冷却tick数（45秒）
    /**
     * Entry chosen for self-use, held until the drink timer finishes and then applied once; it is
     * not written to NBT.
     */
    private PotionEffectEntry learnedPotionEffectsToApply = null; // 要应用效果的药水

    // 战斗阶段系统
    private int combatStartTime = -1; // 战斗开始时间戳，-1表示不在战斗中

    /**
     * Protection of the chest slot starts right after the base constructor, so the equip override
     * guards it from then on.
     */
    public GIronAlchemist(EntityType<? extends SpellCastingSummoned> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        // 保护胸甲槽位
        protectedEquipmentSlots.add(EquipmentSlot.CHEST);
    }

    /**
     * Uses the mod's own alchemist entity type and binds the given owner after chest protection is
     * in place.
     */
    public GIronAlchemist(Level level, LivingEntity owner) {
        super(GIEntityType.ALCHEMIST_SERVANT.get(), level);
        // 保护胸甲槽位
        protectedEquipmentSlots.add(EquipmentSlot.CHEST);
        this.setTrueOwner(owner);
    }

    /**
     * Starts from the base living-entity attribute builder and sets seven values on top of it.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22282_, 0.0D)
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22278_, 0D);
    }

    @Override
    protected void m_8099_() {
        // The parent's goals are registered first, then this adds its own; lower priority numbers
        // run ahead of higher ones when goals compete.
        super.m_8099_();

        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Main combat goal: four spell lists passed to setSpells, potion drinking, a one-off
        // firefly swarm, and a spell quality range.
        this.f_21345_.m_25352_(1, new AlchemistAttackGoal(this, 1.25, 30, 70, 12, .5f)
                .setSpells(
                        List.of(
                                SpellRegistry.FANG_STRIKE_SPELL.get(),
                                SpellRegistry.FANG_STRIKE_SPELL.get(),
                                SpellRegistry.ACID_ORB_SPELL.get(),
                                SpellRegistry.POISON_BREATH_SPELL.get(),
                                SpellRegistry.STOMP_SPELL.get(),
                                SpellRegistry.POISON_ARROW_SPELL.get()
                        ),
                        List.of(
                                SpellRegistry.ROOT_SPELL.get()
                        ),
                        List.of(
                        ),
                        List.of(
                                SpellRegistry.OAKSKIN_SPELL.get(),
                                SpellRegistry.STOMP_SPELL.get()
                        ))
                .setDrinksPotions()
                .setSingleUseSpell(
                        SpellRegistry.FIREFLY_SWARM_SPELL.get(), 4 * 20, 10 * 20, 4, 6
                )
                .setSpellQuality(0.25f, 0.6f)
        );
        // 添加仆从法术学习目标
        this.f_21345_.m_25352_(2, new ServantLearnedSpellGoal(this, 1.25, 30, 70));
        this.f_21345_.m_25352_(3, new PatrolNearLocationGoal(this, 30, 0.75f));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0f));

        // Recovery sits at the lowest priority here, so any other goal can take precedence over
        // it.
        this.f_21345_.m_25352_(10, new WizardRecoverGoal(this));
        // Target priorities: retaliate first, then piglins, then players.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, AbstractPiglin.class, true));
        // Only players other than the true owner qualify, via isHostileTowards; with no owner,
        // every player qualifies.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, player -> this.isHostileTowards((Player) player)));
    }

    /**
     * Puts the plagued chestplate in the chest slot with zero drop chance. If the chest already
     * holds an item, the equip override leaves that item in place, but its drop chance is still
     * zeroed.
     */
    @Override
    protected void m_213945_(RandomSource pRandom, DifficultyInstance pDifficulty) {
        // 添加默认的瘟疫胸甲
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.PLAGUED_CHESTPLATE.get()));
        // 胸甲掉落概率设为0
        this.m_21409_(EquipmentSlot.CHEST, 0.0f);
    }

    @Override
    public void convertNewEquipment(Entity originalEntity) {
        // Only living sources carry equipment; for any other entity nothing is copied and the
        // chest stays as it was.
        if (originalEntity instanceof LivingEntity originalLiving) {
            // 转移除了胸甲外的所有装备
            for (EquipmentSlot equipmentSlot : EquipmentSlot.values()) {
                // Each non-protected slot gets a copy of the source item with zero drop chance.
                // Empty source slots are skipped and leave this entity's slot untouched.
                if (!protectedEquipmentSlots.contains(equipmentSlot)) {
                    ItemStack itemStack = originalLiving.m_6844_(equipmentSlot);
                    if (!itemStack.m_41619_()) {
                        this.m_8061_(equipmentSlot, itemStack.m_41777_());
                        this.m_21409_(equipmentSlot, 0.0f);
                    }
                }
            }

            // 处理胸甲的特殊逻辑：如果原实体有胸甲，将其掉落，然后使用默认胸甲
            handleProtectedEquipment(originalLiving);
        }
    }

    /**
     * 处理受保护装备的转换逻辑
     */
    private void handleProtectedEquipment(LivingEntity originalLiving) {
        // The source's chestplate is spawned as a dropped copy at the source rather than moved
        // here. The default chestplate is then applied, which only takes effect when this chest
        // slot is empty.
        ItemStack originalChest = originalLiving.m_6844_(EquipmentSlot.CHEST);

        // 如果原实体有胸甲，在原实体处掉落
        if (!originalChest.m_41619_()) {
            originalLiving.m_19983_(originalChest.m_41777_());
        }

        // 无论原实体是否有胸甲，都使用默认的瘟疫胸甲，掉落概率为0
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.PLAGUED_CHESTPLATE.get()));
        this.m_21409_(EquipmentSlot.CHEST, 0.0f);
    }

    /**
     * Refuses every effect listed in the attack goal's attack potions; all other effects apply
     * normally.
     */
    public boolean m_7301_(MobEffectInstance pEffectInstance) {
        // 不受攻击药水效果影响
        return !AlchemistAttackGoal.ATTACK_POTIONS.contains(pEffectInstance.m_19544_());
    }

    @Override
    protected void m_8024_() {
        // Runs after the parent step. A queued learned effect is applied only once the inherited
        // drink timer has run out, which is when a drink started by useLearnedPotionEffect
        // completes.
        super.m_8024_();

        // 处理学习药水效果的自动应用
        if (this.isDrinkingPotion() && this.potionUseTimer <= 0) {
            if (learnedPotionEffectsToApply != null) {
                this.m_7292_(learnedPotionEffectsToApply.createRandomEffectInstance());
                learnedPotionEffectsToApply = null;
            }
        }

        // Every 60 ticks, nearby piglins that have no target and can legally target this entity
        // are made to target it. The search box is grown by the attribute that setCustomAttributes
        // sets to 24.
        if (this.f_19797_ % 60 == 0) {
            this.m_9236_().m_45976_(AbstractPiglin.class, this.m_20191_().m_82400_(m_21133_(Attributes.f_22277_))).forEach((piggy) -> {
                if (piggy.m_5448_() == null && TargetingConditions.m_148352_().m_26885_(piggy, this)) {
                    piggy.m_6710_(this);
                }
            });
        }

        // Emergency drink below half of max health, checked only on ticks divisible by 100 and
        // never while already drinking. This path queues no learned entry.
        if (m_21223_() < m_21233_() * 0.5f && !this.isDrinkingPotion() && this.f_19797_ % 100 == 0) {
            this.startDrinkingPotion();
        }

        // 更新战斗状态
        updateCombatState();

        // 冷却时间处理
        if (potionUseCooldown > 0) {
            // Counts down one per step and stops at zero.
            potionUseCooldown--;
        }

        // 在战斗中定期使用学习的药水效果
        if (potionUseCooldown <= 0 && !learnedPotionEffects.isEmpty() &&
                this.m_5448_() != null && canUseLearnedPotionEffect() && !this.isCasting()) {
            // Requires a zero cooldown, at least one learned effect, a target, a combat age of 40
            // to 80 ticks, and no spell being cast. The window spans 41 ticks and the cooldown is
            // at least 340, so this fires at most once per stretch with a target.
            useLearnedPotionEffect();
        }
    }

    @Override
    public boolean m_6469_(DamageSource pSource, float pAmount) {
        // Damage whose causing entity is this alchemist itself is refused, returning false before
        // any parent handling.
        if (pSource.m_7639_() == this) {
            return false;
        }
        return super.m_6469_(pSource, pAmount);
    }

    @Override
    public void m_6667_(DamageSource pCause) {
        // The core drops only on the server, only for an owned servant, and only with the config
        // option on. The owner UUID is stored only for a player owner, while magic data is always
        // saved.
        if (getTrueOwner() != null && !this.m_9236_().f_46443_) {
            if (GIAdditionalConfig.AlchemistDropCore.get()) {
                ItemStack itemStack = new ItemStack(GIItems.ALCHEMIST_CORE.get());

                if (getTrueOwner() instanceof Player player) {
                    AlchemistCore.setOwnerUUID(player, itemStack);
                }
                AlchemistCore.saveMagicData(this, itemStack);

                // The core spawns one block above the body as a flying item bound to the owner,
                // with a cool value of 30 seconds.
                FlyingItem flyingItem = new FlyingItem(ModEntityType.FLYING_ITEM.get(), this.m_9236_(), this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_());
                flyingItem.setOwner(getTrueOwner());
                flyingItem.setItem(itemStack);
                flyingItem.setParticle(ParticleTypes.f_123746_);
                flyingItem.setSecondsCool(30);
                this.m_9236_().m_7967_(flyingItem);
            }
        }
        // Parent death handling runs after the core step, whether or not a core was made.
        super.m_6667_(pCause);
    }

    @Override
    protected Set<ResourceLocation> getAllowedSpellSchools() {
        // A new set is built on each call, holding only the nature school.
        Set<ResourceLocation> schools = new HashSet<>();
        schools.add(SchoolRegistry.NATURE_RESOURCE);
        return schools;
    }

    protected SoundEvent m_7515_() {
        return SoundEvents.f_12239_;
    }

    protected SoundEvent m_7975_(DamageSource pDamageSource) {
        return SoundEvents.f_12244_;
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_12242_;
    }

    /**
     * Footstep sound plays at 0.15 volume whatever block is stepped on.
     */
    protected void m_7355_(BlockPos pPos, BlockState pBlock) {
        this.m_5496_(SoundEvents.f_12299_, 0.15F, 1.0F);
    }

    @Override
    @Nullable
    public LivingEntity getTrueOwner() {
        return super.getTrueOwner();
    }

    // 控制接口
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

    @Override
    public boolean isWandering() {
        return super.isWandering();
    }

    /**
     * Turning wandering on clears staying and the bound position; turning it off changes nothing
     * else. The cross calls with setStaying only pass false, so they never call back into each
     * other.
     */
    @Override
    public void setWandering(boolean wandering) {
        super.setWandering(wandering);
        if (wandering) {
            this.setStaying(false);
            this.setBoundPos(null);
        }
    }

    @Override
    public boolean isStaying() {
        return super.isStaying();
    }

    /**
     * Mirror of setWandering: staying on clears wandering and the bound position, and
     * setWandering(false) does not call back here.
     */
    @Override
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
    @Override
    public void setFollowing() {
        super.setFollowing();
        this.setWandering(false);
        this.setStaying(false);
        this.setBoundPos(null);
    }

    /**
     * Derived rather than stored: true only when no wandering, staying or area-guard flag is set,
     * since canFollow always returns true here.
     */
    public boolean isFollowing() {
        return !this.isWandering() && !this.isStaying() && !this.isGuardingArea() && canFollow();
    }

    public boolean canUpdateMove() {
        return true;
    }

    public boolean m_8028_() {
        return false;
    }

    /**
     * Reference comparison against the true owner; any other player counts as hostile, and so does
     * every player when there is no owner.
     */
    public boolean isHostileTowards(Player player) {
        return this.getTrueOwner() != player;
    }

    @Override
    public void playAnimationWithSync(String animationId) {
        this.playAnimation(animationId);
    }

    /**
     * Same config cap for every owner; the owner argument is not read.
     */
    public int getSummonLimit(LivingEntity owner) {
        return GIAdditionalConfig.AlchemistServantLimit.get();
    }

    /**
     * Equipment is filled using a fresh random source before the parent finishes spawning, so any
     * spawn through this path gets the chestplate.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor pLevel, DifficultyInstance pDifficulty, MobSpawnType pReason, @Nullable SpawnGroupData pSpawnData, @Nullable CompoundTag pDataTag) {
        RandomSource randomSource = RandomSource.m_216327_();
        this.m_213945_(randomSource, pDifficulty);
        return super.m_6518_(pLevel, pDifficulty, pReason, pSpawnData, pDataTag);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Parent handling wins if it consumes the interaction. Spell scrolls are tried next, for
        // any player.
        InteractionResult interactionresult = super.m_6071_(player, hand);
        if (interactionresult != InteractionResult.PASS) {
            return interactionresult;
        } else {
            // 处理卷轴升级
            interactionresult = interactWithSpellScroll(player, hand);
            if (interactionresult != InteractionResult.PASS) {
                return interactionresult;
            }

            // Non-owners fall back to the parent again; only the owner reaches potions, orbs and
            // equipment.
            if (this.getTrueOwner() != player) {
                return super.m_6071_(player, hand);
            } else {
                ItemStack stack = player.m_21120_(hand);
                
                // 处理药水交互 - 让炼金术士学习药水效果
                if (isPotionItem(stack)) {
                    // Potions are checked before equipping, so a potion is learned from rather
                    // than put in a hand.
                    return learnPotionEffect(player, stack, hand);
                }
                
                // 处理升级宝珠
                if (ServantUpgradeHelper.isUpgradeOrb(stack)) {
                    return ServantUpgradeHelper.upgradeServantWithOrb(this, player, stack, hand);
                } else if (!this.m_9236_().m_5776_() && !stack.m_41619_()) {
                    // The slot comes from the item's natural equipment slot. Items without one go
                    // to the main hand and then meet the main-hand filter.
                    EquipmentSlot slot = LivingEntity.m_147233_(stack);
                    ItemStack currentEquipment = this.m_6844_(slot);

                    // 检查是否为受保护的装备槽位（胸甲）
                    if (protectedEquipmentSlots.contains(slot)) {
                        // Chest items are refused outright, so the plagued chestplate cannot be
                        // swapped out by hand.
                        return InteractionResult.FAIL;
                    }

                    // 检查是否为允许的主手物品：剑、斧、镐、锹、锄、三叉戟、弓、弩或铁魔法施法物品
                    if (slot == EquipmentSlot.MAINHAND && !isAllowedMainHandItem(stack)) {
                        return InteractionResult.FAIL;
                    }

                    // 装备新物品
                    ItemStack newStack = stack.m_41777_();
                    // Only one item is equipped; the rest of the held stack stays with the player.
                    newStack.m_41764_(1);
                    this.m_8061_(slot, newStack);
                    // A drop chance of 2.0, unlike the 0 used for converted or default gear, makes
                    // owner-given gear drop on death.
                    this.m_21409_(slot, 2.0F);

                    // 如果之前有装备，掉落它
                    if (!currentEquipment.m_41619_()) {
                        // The replaced item is dropped at the alchemist, not returned to the
                        // player's inventory.
                        this.m_19983_(currentEquipment);
                    }

                    // Creative-mode players keep the item.
                    if (!player.m_150110_().f_35937_) {
                        stack.m_41774_(1);
                    }

                    // Reports success on the client and consume on the server, through the
                    // sided-success helper.
                    return InteractionResult.m_19078_(this.m_9236_().f_46443_);
                } else {
                    return InteractionResult.PASS;
                }
            }
        }
    }

    /**
     * Accepts three vanilla potion items and the four Goety brew items; learnPotionEffect then
     * reads their effects.
     */
    private boolean isPotionItem(ItemStack stack) {
        return stack.m_41720_() == Items.f_42589_ || stack.m_41720_() == Items.f_42736_ ||
               stack.m_41720_() == Items.f_42739_ || stack.m_41720_() == ModItems.BREW.get() ||
               stack.m_41720_() == ModItems.SPLASH_BREW.get() || stack.m_41720_() == ModItems.LINGERING_BREW.get() ||
               stack.m_41720_() == ModItems.GAS_BREW.get();
    }

    private InteractionResult learnPotionEffect(Player player, ItemStack stack, InteractionHand hand) {
        // Stacks with no listed effects pass through, so the item is neither learned from nor
        // consumed.
        List<MobEffectInstance> effects = PotionUtils.m_43547_(stack);
        if (effects.isEmpty()) {
            return InteractionResult.PASS;
        }

        int learnedCount = 0;
        int updatedCount = 0;

        for (MobEffectInstance effectInstance : effects) {
            MobEffect effect = effectInstance.m_19544_();

            // 检查是否已经学习过这个药水效果
            boolean alreadyLearned = false;
            int existingIndex = -1;
            // Linear scan by effect identity; both adding paths keep one entry per effect, so the
            // first match is the only one.
            for (int i = 0; i < learnedPotionEffects.size(); i++) {
                PotionEffectEntry entry = learnedPotionEffects.get(i);
                if (entry.getEffect() == effect) {
                    alreadyLearned = true;
                    existingIndex = i;
                    break;
                }
            }

            // 判断是增益还是负面效果（基于MobEffectCategory）
            boolean isBeneficial = effect.m_19486_();
            // The entry captures the effect's beneficial flag, amplifier and duration as found on
            // this potion.
            PotionEffectEntry newEntry = new PotionEffectEntry(
                effect,
                isBeneficial,
                effectInstance.m_19564_(), // 等级
                effectInstance.m_19557_()  // 持续时间
            );

            if (alreadyLearned) {
                // 更新已存在的效果配置
                learnedPotionEffects.set(existingIndex, newEntry);
                updatedCount++;
            } else {
                // 检查是否已达到最大学习数量
                if (learnedPotionEffects.size() >= MAX_LEARNED_POTION_EFFECTS) {
                    // Hitting the cap stops processing the rest of this potion's effects. Example:
                    // with 9 learned and a potion carrying two unknown effects, the first is
                    // added, the second triggers this message, and learnedCount ends at 1.
                    player.m_5661_(Component.m_237115_("message.goety_iron.alchemist_learned_too_many_effects"), true);
                    break;
                }

                learnedPotionEffects.add(newEntry);
                learnedCount++;
            }
        }

        // Both counters can be reported for one potion. The "already learned" message appears only
        // when neither counter changed, which happens only when the cap was reached before any new
        // or refreshed effect.
        if (learnedCount > 0 || updatedCount > 0) {
            if (learnedCount > 0) {
                player.m_5661_(Component.m_237110_("message.goety_iron.alchemist_learned_potion_effects", learnedCount), true);
            }
            if (updatedCount > 0) {
                player.m_5661_(Component.m_237110_("message.goety_iron.alchemist_updated_potion_effects", updatedCount), true);
            }
        } else {
            player.m_5661_(Component.m_237115_("message.goety_iron.alchemist_already_learned_effects"), true);
        }

        // The potion is used up whenever it had effects, even when nothing could be learned.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    private void useLearnedPotionEffect() {
        if (learnedPotionEffects.isEmpty()) {
            return;
        }

        // 随机选择一个学习的药水效果
        RandomSource random = this.m_217043_();
        // Uniform choice among the learned entries.
        PotionEffectEntry selectedEffect = learnedPotionEffects.get(random.m_188503_(learnedPotionEffects.size()));

        // Beneficial entries split evenly between drinking and throwing to an ally; harmful ones
        // are always thrown at the target.
        if (selectedEffect.isBeneficial()) {
            // 增益效果：对自己使用或投掷药水给队友
            if (random.m_188499_()) {
                // 自己使用
                this.startDrinkingPotion();
                // Queued after the drink starts; the AI step applies a fresh random instance of it
                // when the drink timer finishes.
                learnedPotionEffectsToApply = selectedEffect;
            } else {
                // 投掷给队友
                throwBeneficialPotionToAllies(selectedEffect);
            }
        } else {
            // 负面效果：向敌人投掷药水
            throwHarmfulPotionToEnemies(selectedEffect);
        }

        // 在最小与最大冷却时间之间随机设置冷却
        int cooldownRange = MAX_POTION_USE_COOLDOWN_TIME - MIN_POTION_USE_COOLDOWN_TIME;
        // The range is 560, so the random part is 0 to 560 and the cooldown lands in 340 to 900
        // ticks, that is 17 to 45 seconds.
        potionUseCooldown = MIN_POTION_USE_COOLDOWN_TIME + random.m_188503_(cooldownRange + 1); // +1包含最大值
    }

    private void throwBeneficialPotionToAllies(PotionEffectEntry effectEntry) {
        // Same 10-tick swing countdown that m_6674_ sets.
        this.swingTime = 10;

        ThrownPotion potionEntity = new ThrownPotion(this.m_9236_(), this);
        ItemStack potionStack = new ItemStack(Items.f_42736_);
        // The splash stack's base potion is water, so the custom instance from the entry is what
        // it carries.
        PotionUtils.m_43549_(potionStack, Potions.f_43599_); // WATER
        PotionUtils.m_43552_(potionStack, List.of(effectEntry.createRandomEffectInstance()));
        potionEntity.m_37446_(potionStack);

        // 寻找最近的队友
        LivingEntity allyTarget = this.findNearestAlly();
        if (allyTarget != null) {
            // Aims at one third of the ally's height, measured from the potion's spawn height,
            // plus 0.5 upward, with velocity 1.0 and spread 2.0.
            double deltaX = allyTarget.m_20185_() - this.m_20185_();
            double deltaY = allyTarget.m_20227_(0.3333333333333333D) - potionEntity.m_20186_();
            double deltaZ = allyTarget.m_20189_() - this.m_20189_();
            potionEntity.m_6686_(deltaX, deltaY + 0.5F, deltaZ, 1.0F, 2.0F); // 投向队友
        } else {
            // 找不到队友时朝自身位置投掷
            double deltaX = this.m_20185_() - this.m_20185_();
            // With no ally the horizontal offsets are zero, so the potion goes straight up or
            // down, with lower speed and a wide spread of 8.0, so it falls back near the
            // alchemist.
            double deltaY = this.m_20227_(0.3333333333333333D) - potionEntity.m_20186_();
            double deltaZ = this.m_20189_() - this.m_20189_();
            potionEntity.m_6686_(deltaX, deltaY + 0.5F, deltaZ, 0.75F, 8.0F);
        }

        this.m_9236_().m_7967_(potionEntity);
    }

    private void throwHarmfulPotionToEnemies(PotionEffectEntry effectEntry) {
        this.swingTime = 10;

        ThrownPotion potionEntity = new ThrownPotion(this.m_9236_(), this);
        ItemStack potionStack = new ItemStack(Items.f_42736_);
        PotionUtils.m_43549_(potionStack, Potions.f_43599_); // WATER
        PotionUtils.m_43552_(potionStack, List.of(effectEntry.createRandomEffectInstance()));
        potionEntity.m_37446_(potionStack);

        // 朝当前目标投掷，不考虑距离限制
        LivingEntity target = this.m_5448_();
        // Aim matches the ally throw but with a spread of 4.0. useLearnedPotionEffect only runs
        // with a target set, so the look-direction fallback is not reached from there.
        if (target != null) {
            double deltaX = target.m_20185_() - this.m_20185_();
            double deltaY = target.m_20227_(0.3333333333333333D) - potionEntity.m_20186_();
            double deltaZ = target.m_20189_() - this.m_20189_();
            potionEntity.m_6686_(deltaX, deltaY + 0.5F, deltaZ, 1.0F, 4.0F); // 投向当前目标
        } else {
            // 没有目标时朝前方投掷
            potionEntity.m_6686_(this.m_20154_().f_82479_, this.m_20154_().f_82480_, this.m_20154_().f_82481_, 1.0F, 4.0F);
        }

        this.m_9236_().m_7967_(potionEntity);
    }

    /**
     * Refuses to overwrite a protected slot that is already filled; clearing it with an empty
     * stack, or filling it while empty, still goes through.
     */
    @Override
    public void m_8061_(EquipmentSlot pSlot, ItemStack pStack) {
        // 如果是受保护的槽位且已有物品，拒绝更改
        if (protectedEquipmentSlots.contains(pSlot) && !this.m_6844_(pSlot).m_41619_() && !pStack.m_41619_()) {
            return;
        }
        super.m_8061_(pSlot, pStack);
    }

    @Override
    public boolean isEquipmentSlotProtected(EquipmentSlot slot) {
        return protectedEquipmentSlots.contains(slot);
    }

    @Override
    public Set<EquipmentSlot> getProtectedEquipmentSlots() {
        // Returns the live set, so a caller that changes it changes which slots this entity
        // protects.
        return protectedEquipmentSlots;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_ && this.swingTime > 0) {
            --this.swingTime;
        }
    }

    @Override
    public void m_6674_(InteractionHand pHand) {
        // Any hand swing restarts the 10-tick countdown before the parent swing logic runs.
        this.swingTime = 10;
        super.m_6674_(pHand);
    }

    @Override
    public boolean isDrinkingPotion() {
        return super.isDrinkingPotion();
    }

    @Override
    public int m_21256_() {
        return 0;
    }

    // 动画接口
    @Override
    public boolean shouldAlwaysAnimateHead() {
        return true;
    }

    @Override
    public boolean shouldAlwaysAnimateLegs() {
        return true;
    }

    @Override
    public boolean shouldPointArmsWhileCasting() {
        return true;
    }

    @Override
    public boolean bobBodyWhileWalking() {
        return true;
    }

    @Override
    public boolean shouldSheathSword() {
        return false;
    }

    /**
     * 寻找最近的队友
     */
    @Nullable
    private LivingEntity findNearestAlly() {
        // Searches a box grown 16 blocks around the bounding box.
        List<LivingEntity> nearbyEntities = this.m_9236_().m_45976_(LivingEntity.class,
            this.m_20191_().m_82400_(16.0D));

        LivingEntity nearestAlly = null;
        double nearestDistance = Double.MAX_VALUE;

        for (LivingEntity entity : nearbyEntities) {
            if (isAlly(entity) && entity != this) {
                double distance = this.m_20280_(entity);
                // Distances are squared; entities within 1 block are skipped, and ties keep the
                // first entity found.
                if (distance > 1.0 && distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestAlly = entity;
                }
            }
        }

        return nearestAlly;
    }

    /**
     * 判断一个实体是否是队友
     */
    private boolean isAlly(LivingEntity entity) {
        // 如果是主人，认为是队友
        if (this.getTrueOwner() != null && entity == this.getTrueOwner()) {
            return true;
        }

        // 如果双方都是召唤物，检查是否有相同主人
        if (entity instanceof SpellCastingSummoned summoned) {
            // For summoned casters with both owners set, the answer is decided here by owner UUID
            // and later checks are skipped, so a different owner gives false even when both share
            // a team.
            if (this.getTrueOwner() != null && summoned.getTrueOwner() != null) {
                return this.getTrueOwner().m_20148_().equals(summoned.getTrueOwner().m_20148_());
            }
        }

        // 检查IOwned接口
        if (entity instanceof IOwned owned) {
            // Same owner-UUID rule for any other owned entity.
            if (this.getTrueOwner() != null && owned.getTrueOwner() != null) {
                return this.getTrueOwner().m_20148_().equals(owned.getTrueOwner().m_20148_());
            }
        }

        // 检查队伍
        if (this.m_5647_() != null && entity.m_5647_() != null) {
            // The team check runs only when no owner comparison decided first, and both sides need
            // a team.
            return this.m_5647_().m_83536_(entity.m_5647_());
        }

        return false;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        
        // 保存学习的药水效果
        ListTag potionEffectsList = new ListTag();
        for (PotionEffectEntry entry : learnedPotionEffects) {
            potionEffectsList.add(entry.saveToNBT());
        }
        // Stored as a list of compound tags, one per entry; the pending drink entry and the combat
        // start tick are not saved.
        compound.m_128365_("LearnedPotionEffects", potionEffectsList);
        compound.m_128405_("PotionUseCooldown", potionUseCooldown);
    }
    
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        
        // 读取学习的药水效果
        this.learnedPotionEffects.clear();
        // The list is cleared first, so loading replaces entries rather than appending. A missing
        // key leaves an empty list or keeps the current cooldown; type 10 selects compound
        // elements.
        if (compound.m_128441_("LearnedPotionEffects")) {
            ListTag potionEffectsList = compound.m_128437_("LearnedPotionEffects", 10);
            for (int i = 0; i < potionEffectsList.size(); i++) {
                this.learnedPotionEffects.add(new PotionEffectEntry(potionEffectsList.m_128728_(i)));
            }
        }
        if (compound.m_128441_("PotionUseCooldown")) {
            this.potionUseCooldown = compound.m_128451_("PotionUseCooldown");
        }
    }
    
    /**
     * 获取学习的药水效果列表
     */
    public List<PotionEffectEntry> getLearnedPotionEffects() {
        // Returns a copy, so callers cannot add or remove entries, though the entries themselves
        // are shared.
        return new ArrayList<>(learnedPotionEffects);
    }
    
    /**
     * 获取要应用效果的药水
     */
    public PotionEffectEntry getLearnedPotionEffectsToApply() {
        return learnedPotionEffectsToApply;
    }
    
    /**
     * 获取药水使用冷却时间
     */
    public int getPotionUseCooldown() {
        return potionUseCooldown;
    }

    /**
     * 检查物品是否为允许装备到主手的物品
     * 允许：剑、斧、镐、锹、锄、三叉戟、弓、弩或铁魔法施法物品
     */
    private boolean isAllowedMainHandItem(ItemStack stack) {
        // The registry id string is used only for the namespace test on casting items.
        String itemName = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();

        // 检查是否为原版工具/武器
        if (stack.m_41720_() instanceof SwordItem ||
            stack.m_41720_() instanceof AxeItem ||
            stack.m_41720_() instanceof PickaxeItem ||
            stack.m_41720_() instanceof ShovelItem ||
            stack.m_41720_() instanceof HoeItem ||
            stack.m_41720_() instanceof TridentItem ||
            stack.m_41720_() instanceof BowItem ||
            stack.m_41720_() instanceof CrossbowItem) {
            return true;
        }

        // 检查是否为铁魔法施法物品
        if (itemName.startsWith("irons_spellbooks:") && stack.m_41720_() instanceof CastingItem) {
            // Casting items count only when registered under the irons_spellbooks namespace; any
            // other item falls through to false.
            return true;
        }

        // 其他物品不允许装备到主手
        return false;
    }

    /**
     * 更新战斗状态
     */
    private void updateCombatState() {
        // Combat start is the tick count at the first step a target is seen; switching targets
        // without a gap keeps that start.
        LivingEntity target = this.m_5448_();
        if (target != null) {
            // 如果开始战斗，记录开始时间
            if (combatStartTime == -1) {
                combatStartTime = this.f_19797_;
            }
        } else {
            // 如果不在战斗中，重置战斗开始时间
            combatStartTime = -1;
        }
    }

    /**
     * 检查是否可以使用学习的药水效果
     */
    private boolean canUseLearnedPotionEffect() {
        if (combatStartTime == -1) {
            return false;
        }

        // Example: a target acquired at tick 1000 gives a usable window from tick 1040 to 1080.
        // From 1081 on, learned effects wait until the target is lost and regained.
        int timeInCombat = this.f_19797_ - combatStartTime;
        return timeInCombat >= 40 && timeInCombat <= 80; // 2-4秒（按tick计算）
    }



    /**
     * 添加学习的药水效果
     */
    public void addLearnedPotionEffect(PotionEffectEntry effectEntry) {
        // 检查是否已经学习过这个药水效果
        for (PotionEffectEntry entry : learnedPotionEffects) {
            // Unlike learnPotionEffect, a known effect keeps its stored values rather than being
            // replaced, and a full list drops the new entry without any message.
            if (entry.getEffect() == effectEntry.getEffect()) {
                return; // 已经学习过，不再添加
            }
        }

        // 检查是否已达到最大学习数量
        if (learnedPotionEffects.size() >= MAX_LEARNED_POTION_EFFECTS) {
            return;
        }

        learnedPotionEffects.add(effectEntry);
    }
}
