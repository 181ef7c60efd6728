/*
 * Defines an ice-school summoned spellcaster that always wears a fixed helmet and chestplate. Both
 * constructors mark the head and chest slots as protected, and the overridden equipment setter
 * refuses to put a non-empty stack into a protected slot that already holds something. That setter
 * guards the spawn armor, the gear copied in convertNewEquipment and the gear the owner hands over
 * in the interaction handler. Its AI favours ice barrages and polar bear summons, then learned
 * spells and servant behaviour. On death it can launch a core item that carries the owner and
 * magic data. Animation changes go through playAnimation, and playAnimationWithSync also sends
 * them from the server to tracking players.
 */
package com.jaldatix.goety_iron.common.entities.ally;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.FlyingItem;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ai.CryomancerServantGoal;
import com.jaldatix.goety_iron.common.entities.ai.ServantLearnedSpellGoal;
import com.jaldatix.goety_iron.common.items.GIItems;
import com.jaldatix.goety_iron.common.items.magic.CryomancerCore;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;
import com.jaldatix.goety_iron.network.ClientboundServantSyncAnimation;
import com.jaldatix.goety_iron.network.GIronMessages;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.entity.mobs.goals.PatrolNearLocationGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.SpellBarrageGoal;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardRecoverGoal;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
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

public class GIronCryomancer
        extends SpellCastingSummoned {
    /**
     * Holds HEAD and CHEST, added by each constructor. The equipment setter, the interaction
     * handler and convertNewEquipment all read it. getProtectedEquipmentSlots returns this same
     * mutable set, so a caller that changes it changes what is protected.
     */
    private final Set<EquipmentSlot> protectedEquipmentSlots = new HashSet<>();

    public GIronCryomancer(EntityType<? extends SpellCastingSummoned> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.protectedEquipmentSlots.add(EquipmentSlot.HEAD);
        this.protectedEquipmentSlots.add(EquipmentSlot.CHEST);
    }

    /**
     * Owner-binding constructor: it sets the true owner and must add the same protected slots,
     * because the field starts empty.
     */
    public GIronCryomancer(Level level, LivingEntity owner) {
        super(GIEntityType.CRYOMANCER_SERVANT.get(), level);
        this.setTrueOwner(owner);
        this.protectedEquipmentSlots.add(EquipmentSlot.HEAD);
        this.protectedEquipmentSlots.add(EquipmentSlot.CHEST);
    }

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
     * In the goal selector a lower number means a higher priority. Floating comes first, then the
     * ice block barrage (1), the polar bear summon barrage (2), then learned spells and the
     * cryomancer servant goal; recovery sits last at 12. Targeting answers attackers before it
     * looks for the nearest player.
     */
    protected void m_8099_() {
        super.m_8099_();

        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1,
                new SpellBarrageGoal(this, SpellRegistry.ICE_BLOCK_SPELL.get(), 3, 6, 100, 250, 1));
        this.f_21345_.m_25352_(2, new SpellBarrageGoal(this, SpellRegistry.SUMMON_POLAR_BEAR_SPELL.get(), 1, 1, 80, 400,
                3));
        this.f_21345_.m_25352_(3, new ServantLearnedSpellGoal(this, 1.25, 50, 75));
        this.f_21345_.m_25352_(4, new CryomancerServantGoal(this, 1.25, 50, 75));
        this.f_21345_.m_25352_(5, new PatrolNearLocationGoal(this, 30.0F, 0.75));
        this.f_21345_
                .m_25352_(9, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Player.class, 8.0F, 1.0F));
        this.f_21345_.m_25352_(11, new LookAtPlayerGoal(this, Mob.class, 8.0F));
        this.f_21345_.m_25352_(12, new WizardRecoverGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * At spawn both slots are still empty, so the guarded setter lets the armor in. A drop chance
     * of 0 keeps the armor from dropping on death.
     */
    protected void m_213945_(RandomSource pRandom, DifficultyInstance pDifficulty) {
        this.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.CRYOMANCER_HELMET.get()));
        this.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.CRYOMANCER_CHESTPLATE.get()));
        this.m_21409_(EquipmentSlot.HEAD, 0.0F);
        this.m_21409_(EquipmentSlot.CHEST, 0.0F);
    }

    /**
     * 我们重写此方法以从原始实体中获取可穿戴物品给cryomancer。
     * 保护装备（头盔和胸甲）保持不变。
     */
    public void convertNewEquipment(Entity originalEntity) {
        // A non-living source changes nothing. Each non-empty, unprotected slot gets a copy with a
        // drop chance of 0, so the source keeps its own stack.
        if (originalEntity instanceof LivingEntity originalLiving) {
            // 处理非保护装备
            for (EquipmentSlot equipmentslot : EquipmentSlot.values()) {
                if (!protectedEquipmentSlots.contains(equipmentslot)) {
                    ItemStack itemstack = originalLiving.m_6844_(equipmentslot);

                    if (!itemstack.m_41619_()) {
                        m_8061_(equipmentslot, itemstack.m_41777_());
                        m_21409_(equipmentslot, 0.0F); // 掉落概率为0%
                    }
                }
            }

            // 处理保护装备（头部和胸部）
            handleProtectedEquipment(originalLiving);
        }
    }

    /**
     * 处理头部和胸部装备保护
     * 原始实体的头部和胸部装备掉落，cryomancer的头盔和胸甲不掉落
     */
    private void handleProtectedEquipment(LivingEntity originalLiving) {
        // 处理头部装备
        ItemStack originalHead = originalLiving.m_6844_(EquipmentSlot.HEAD);
        if (!originalHead.m_41619_()) {
            // Drops a copy of the source's helmet at the source's position.
            originalLiving.m_19983_(originalHead.m_41777_());
        }
        // The guarded setter ignores this when the head slot already holds an item, so a spawn
        // helmet that is already worn stays as it is. Only an empty slot receives the new helmet.
        m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.CRYOMANCER_HELMET.get()));
        m_21409_(EquipmentSlot.HEAD, 0.0F);

        // 处理胸部装备
        ItemStack originalChest = originalLiving.m_6844_(EquipmentSlot.CHEST);
        if (!originalChest.m_41619_()) {
            originalLiving.m_19983_(originalChest.m_41777_());
        }
        m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.CRYOMANCER_CHESTPLATE.get()));
        m_21409_(EquipmentSlot.CHEST, 0.0F);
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

    /**
     * Every command capability flag returns true, yet this reports the servant as never under a
     * command.
     */
    public boolean isCommanded() {
        return false;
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

    public boolean shouldSheathSword() {
        return false;
    }

    public boolean m_21222_() {
        return false;
    }

    /**
     * "cast" leaves animationToPlay as it is, and any unknown id falls through to idle. Every id,
     * "cast" included, is still passed on to the parent.
     */
    public void playAnimation(String animationId) {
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

        super.playAnimation(animationId);
    }

    public void playAnimationWithSync(String animationId) {
        this.playAnimation(animationId);

        // Broadcasts only from the server side. A client-side call plays the animation locally and
        // nothing else.
        if (!this.m_9236_().f_46443_) {
            GIronMessages.sendToPlayersTrackingEntity(
                    new ClientboundServantSyncAnimation(animationId, this), this);
        }
    }

    public EntityDimensions m_6972_(Pose pPose) {
        // One 0.6 by 1.8 box for every pose.
        return EntityDimensions.m_20395_(0.6F, 1.8F);
    }

    public boolean isMoving() {
        // This is the squared horizontal velocity. A velocity of 0.02 on x alone gives 0.0004,
        // which counts as not moving. A velocity of 0.04 gives 0.0016, which counts as moving.
        double horizontalSpeed = this.m_20184_().m_165925_();
        return horizontalSpeed > 0.001;
    }

    public boolean canUpdateMove() {
        return true;
    }

    public int getSummonLimit(LivingEntity owner) {
        // Read from config on every call, so a config change applies without respawning.
        return GIAdditionalConfig.CryomancerServantLimit.get();
    }

    protected Set<ResourceLocation> getAllowedSpellSchools() {
        // Builds a new set on each call, holding only the ice school.
        Set<ResourceLocation> schools = new HashSet<>();
        schools.add(SchoolRegistry.ICE_RESOURCE);
        return schools;
    }

    public boolean m_142079_() {
        return false;
    }

    public void tryKill(Player player) {
        // Takes effect only when the player is sneaking with an IWand in the main hand. The damage
        // is Float.MAX_VALUE.
        if (player.m_6144_() && player.m_21205_().m_41720_() instanceof IWand) {
            this.m_6469_(this.m_269291_().m_287172_(), Float.MAX_VALUE);
        }
    }

    public void m_6667_(DamageSource pCause) {
        // The core is made only when there is an owner, on the server, and only when the config
        // allows it. The owner UUID is stamped only for player owners, while the magic data is
        // always saved. The flying item spawns one block above the body with a 30-second cooldown.
        // The parent death logic runs afterwards in every case.
        if (this.getTrueOwner() != null && !this.m_9236_().f_46443_
                && GIAdditionalConfig.CryomancerDropCore.get()) {
            ItemStack itemStack = new ItemStack(GIItems.CRYOMANCER_CORE.get());
            if (this.getTrueOwner() instanceof Player player) {
                CryomancerCore.setOwnerUUID(player, itemStack);
            }
            CryomancerCore.saveMagicData(this, itemStack);
            FlyingItem flyingItem = new FlyingItem(
                    ModEntityType.FLYING_ITEM.get(), this.m_9236_(), this.m_20185_(), this.m_20186_() + 1.0,
                    this.m_20189_());
            flyingItem.setOwner(this.getTrueOwner());
            flyingItem.setItem(itemStack);
            flyingItem.setParticle(ParticleTypes.f_123746_);
            flyingItem.setSecondsCool(30);
            this.m_9236_().m_7967_(flyingItem);
        }

        super.m_6667_(pCause);
    }

    // ===== 装备保护相关方法 =====

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // 首先调用父类方法处理基础交互
        InteractionResult result = super.m_6071_(player, hand);
        // Any non-PASS result from the parent or from the scroll handling ends the interaction
        // here.
        if (result != InteractionResult.PASS) {
            return result;
        }

        // 尝试法术卷轴交互
        result = interactWithSpellScroll(player, hand);
        if (result != InteractionResult.PASS) {
            return result;
        }

        // 检查是否是主人
        if (this.getTrueOwner() != player) {
            // Non-owners get only the parent's handling.
            return super.m_6071_(player, hand);
        }

        ItemStack stack = player.m_21120_(hand);

        // Client-side calls and empty hands return PASS, so everything below runs on the server.
        if (this.m_9236_().m_5776_() || stack.m_41619_()) {
            return InteractionResult.PASS;
        }

        // 获取要给予的装备槽位
        EquipmentSlot slot = LivingEntity.m_147233_(stack);

        // 检查槽位是否受保护
        if (protectedEquipmentSlots.contains(slot)) {
            // Offering the owner's helmet or chestplate is refused with FAIL, so the spawn armor
            // stays in place.
            return InteractionResult.FAIL;
        }

        // 检查物品是否可以装备到主手
        if (slot == EquipmentSlot.MAINHAND && !this.canEquipToMainHand(stack)) {
            return InteractionResult.FAIL;
        }

        // 获取当前装备
        ItemStack currentEquipment = this.m_6844_(slot);

        // 检查当前装备是否受保护
        if (protectedEquipmentSlots.contains(slot)) {
            return InteractionResult.FAIL;
        }

        // 直接替换装备
        ItemStack newStack = stack.m_41777_();
        // Equips exactly one item. The drop chance is 2.0, not the 0 used for the armor, so gear
        // handed over here can drop.
        newStack.m_41764_(1);
        this.m_8061_(slot, newStack);
        this.m_21409_(slot, 2.0F);

        // 如果之前有装备，掉落它
        if (!currentEquipment.m_41619_()) {
            // The replaced item is dropped at the servant's position rather than returned to the
            // player.
            this.m_19983_(currentEquipment);
        }

        // Players with instant-build abilities keep their stack; all others lose one item.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    @Override
    public void m_8061_(EquipmentSlot pSlot, ItemStack pStack) {
        // 如果槽位受保护且有装备，拒绝替换
        if (protectedEquipmentSlots.contains(pSlot) && !this.m_6844_(pSlot).m_41619_()
                && !pStack.m_41619_()) {
            return;
        }

        super.m_8061_(pSlot, pStack);
    }

    public boolean isEquipmentSlotProtected(EquipmentSlot slot) {
        return protectedEquipmentSlots.contains(slot);
    }

    public Set<EquipmentSlot> getProtectedEquipmentSlots() {
        return protectedEquipmentSlots;
    }
}
