/*
 * Turns a Neoillager into a cryomancer servant when this item is used on it, and carries the
 * servant's owner, name, spell data and attribute upgrades through the stack's NBT. saveMagicData
 * and saveAttributeModifiers copy a living cryomancer's state into the stack. m_6880_ later builds
 * a new cryomancer at the target's position and reads that state back through
 * restoreAttributeModifiers and restoreMagicData before spawning it. The owner comes from the UUID
 * stored by setOwnerUUID, or is the using player when that owner can't be found. A successful
 * revive removes the target, shrinks the stack by one and starts a 30 second cooldown.
 */
package com.jaldatix.goety_iron.common.items.magic;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.items.revive.ReviveServantItem;
import com.Polarice3.Goety.common.ritual.RitualRequirements;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronCryomancer;
import com.jaldatix.goety_iron.common.entities.ally.SpellCastingSummoned;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class CryomancerCore extends ReviveServantItem {

    /**
     * Keys on the stack's tag: setOwnerUUID writes both, getOwnerUUID reads the UUID, and the
     * tooltip reads only the name.
     */
    public static final String TAG_OWNER_UUID = "OwnerUUID";
    public static final String TAG_OWNER_NAME = "OwnerName";

    // NBT标签用于保存属性修饰符
    public static final String TAG_ATTRIBUTE_MODIFIERS = "AttributeModifiers";

    /**
     * Passes EPIC rarity, no repair and 1 to m_41487_ into the ReviveServantItem properties.
     */
    public CryomancerCore() {
        super((new Item.Properties()).m_41497_(Rarity.EPIC).setNoRepair().m_41487_(1));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // The owner line is added only when a name was stored, so a stack with no tag shows just
        // the parent tooltip.
        if (stack.m_41783_() != null && stack.m_41783_().m_128441_(TAG_OWNER_NAME)) {
            tooltip.add(Component.m_237115_("tooltip.goety.arcaPlayer").m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY)).m_7220_(Component.m_237113_(stack.m_41783_().m_128461_(TAG_OWNER_NAME)).m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY))));
        }
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Level level = player.m_20193_();
        // Only this one entity type is handled here; every other target goes straight to the
        // parent behaviour at the end.
        boolean isNeoillager = target.m_6095_() == ModEntityType.NEOLLAGER.get();
        if (isNeoillager) {
            // 首先获取原始拥有者
            UUID ownerUUID = getOwnerUUID(stack);
            Player owner = null;
            // The UUID lookup runs only on a server level, so on the client the owner is always
            // the using player.
            if (level instanceof ServerLevel serverLevel && ownerUUID != null) {
                Entity entity = serverLevel.m_8791_(ownerUUID);
                if (entity instanceof Player ownerPlayer) {
                    owner = ownerPlayer;
                }
            }

            // 如果找不到原始拥有者，使用当前玩家
            if (owner == null) {
                owner = player;
            }

            // The cooldown is checked on the using player, but the summon limit is checked against
            // the resolved owner, who may be someone else.
            if (!player.m_36335_().m_41519_(this) && RitualRequirements.canSummon(level, owner, GIEntityType.CRYOMANCER_SERVANT.get())) {
                final GIronCryomancer cryomancer = new GIronCryomancer(GIEntityType.CRYOMANCER_SERVANT.get(), level);
                cryomancer.setTrueOwner(owner);
                cryomancer.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                // Turns the new servant's eyes toward the owner's current position.
                cryomancer.m_7618_(EntityAnchorArgument.Anchor.EYES, owner.m_20182_());

                // 从NBT中恢复名称
                CompoundTag tag = stack.m_41783_();
                // Name order: a stored CustomName JSON wins; if parsing it throws, the target's
                // own name is used if it has one; with no stored name the target's name is used. A
                // parse that returns null leaves the servant unnamed.
                if (tag != null && tag.m_128441_("CustomName")) {
                    try {
                        Component customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
                        if (customName != null) {
                            cryomancer.m_6593_(customName);
                        }
                    } catch (Exception ignored) {
                        // 如果解析失败，使用目标实体的名称
                        if (target.m_8077_()) {
                            cryomancer.m_6593_(target.m_7770_());
                        }
                    }
                } else if (target.m_8077_()) {
                    // 如果没有保存的名称，使用目标实体的名称
                    cryomancer.m_6593_(target.m_7770_());
                }

                // 给予冰法师护甲
                cryomancer.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.CRYOMANCER_HELMET.get()));
                cryomancer.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.CRYOMANCER_CHESTPLATE.get()));

                // 防止掉落护甲和装备
                cryomancer.m_21409_(EquipmentSlot.HEAD, 0.0F); // 防止掉落头盔
                cryomancer.m_21409_(EquipmentSlot.CHEST, 0.0F); // 防止掉落胸甲

                // 恢复属性修饰符和魔法数据
                restoreAttributeModifiers(stack, cryomancer);
                restoreMagicData(stack, cryomancer);
                // Health is filled only after the modifiers are applied, so a restored upgrade to
                // the value read by m_21233_ is already counted.
                cryomancer.m_21153_(cryomancer.m_21233_()); // 设置满血

                // Everything below runs only if the level accepts the entity; if it doesn't, the
                // target stays, no cooldown starts, and control falls through to the parent
                // method.
                if (level.m_7967_(cryomancer)) {
                    cryomancer.m_21373_();
                    if (level instanceof ServerLevel serverLevel) {
                        // Eight rounds, each spawning both particle types around the servant.
                        for(int i = 0; i < 8; ++i) {
                            ServerParticleUtil.addParticlesAroundSelf(serverLevel, ModParticleTypes.BIG_FIRE.get(), cryomancer);
                            ServerParticleUtil.addParticlesAroundSelf(serverLevel, ParticleTypes.f_123762_, cryomancer);
                        }
                    }

                    // Sound played at volume 1.0 and pitch 0.5.
                    cryomancer.m_5496_(
                        SoundEvents.f_11815_,
                        1.0F,
                        0.5F);

                    // The target is removed only after the servant exists in the world, so a
                    // failed spawn never loses the Neoillager.
                    target.m_146870_();
                    player.m_6674_(hand);
                    player.m_36335_().m_41524_(this, MathHelper.secondsToTicks(30));
                    stack.m_41774_(1);
                    return InteractionResult.SUCCESS;
                }
            }
        }
        // Reached for other entity types, while on cooldown, when the summon check fails, or when
        // spawning fails.
        return super.m_6880_(stack, player, target, hand);
    }

    /**
     * Stores the player's UUID and display name together, so the tooltip and the owner lookup
     * describe the same player.
     */
    public static void setOwnerUUID(Player player, ItemStack stack) {
        CompoundTag compoundTag = stack.m_41784_();
        compoundTag.m_128362_(TAG_OWNER_UUID, player.m_20148_());
        compoundTag.m_128359_(TAG_OWNER_NAME, player.m_5446_().getString());
    }

    public static UUID getOwnerUUID(ItemStack stack) {
        CompoundTag compoundTag = stack.m_41783_();
        // Returns null when the stack has no tag or no owner key; m_6880_ then falls back to the
        // using player.
        return compoundTag != null && compoundTag.m_128441_(TAG_OWNER_UUID) ? compoundTag.m_128342_(TAG_OWNER_UUID) : null;
    }

    /**
     * Does nothing unless the servant is a GIronCryomancer; spell data is saved only if it also
     * implements SpellCastingSummoned.
     */
    public static void saveMagicData(LivingEntity servant, ItemStack stack) {
        if (servant instanceof GIronCryomancer) {
            // 保存属性修饰符到NBT
            saveAttributeModifiers(servant, stack);
            // The name is stored as component JSON, which m_6880_ and restoreMagicData parse back
            // with the matching serializer.
            if (servant.m_8077_()) {
                stack.m_41784_().m_128359_("CustomName", Component.Serializer.m_130703_(servant.m_7770_()));
            }

            // 保存法术数据
            if (servant instanceof SpellCastingSummoned spellCastingServant) {
                CompoundTag servantSpellData = spellCastingServant.getServantSpellManager().serializeNBT();
                stack.m_41784_().m_128365_("ServantSpellData", servantSpellData);
            }
        }
    }

    /**
     * Applies stored upgrades, then the stored name, then the spell manager state; each part is
     * skipped when its key is missing.
     */
    public static void restoreMagicData(ItemStack stack, GIronCryomancer cryomancer) {
        // 恢复属性修饰符
        restoreAttributeModifiers(stack, cryomancer);

        // 恢复名称（如果NBT中有保存的话）
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_("CustomName")) {
            try {
                Component customName = Component.Serializer.m_130701_(compoundTag.m_128461_("CustomName"));
                if (customName != null) {
                    cryomancer.m_6593_(customName);
                }
            } catch (Exception ignored) {
            }
        }

        // 恢复法术数据
        if (compoundTag != null && compoundTag.m_128441_("ServantSpellData")) {
            CompoundTag servantSpellData = compoundTag.m_128469_("ServantSpellData");
            cryomancer.getServantSpellManager().deserializeNBT(servantSpellData);
        }
    }

    /**
     * 保存实体的Iron's Spellbooks属性修饰符和升级信息到NBT
     */
    public static void saveAttributeModifiers(LivingEntity servant, ItemStack stack) {
        // A new compound is built on every call and then put under TAG_ATTRIBUTE_MODIFIERS,
        // replacing whatever an earlier save stored there, even when the new one is empty.
        CompoundTag modifiersTag = new CompoundTag();

        // 保存升级次数
        String totalUpgradeCountKey = "TotalUpgradeCount";
        if (servant.getPersistentData().m_128441_(totalUpgradeCountKey)) {
            modifiersTag.m_128405_(totalUpgradeCountKey, servant.getPersistentData().m_128451_(totalUpgradeCountKey));
        }

        // 保存每个属性的升级次数
        CompoundTag attributeUpgradeCountsTag = new CompoundTag();
        // Copies every persistent-data int whose key starts with AttributeUpgradeCount_, keeping
        // the full key so the restore can write it back unchanged.
        for (String key : servant.getPersistentData().m_128431_()) {
            if (key.startsWith("AttributeUpgradeCount_")) {
                attributeUpgradeCountsTag.m_128405_(key, servant.getPersistentData().m_128451_(key));
            }
        }
        // Empty groups are left out, and the restore side checks for each group before reading it.
        if (!attributeUpgradeCountsTag.m_128456_()) {
            modifiersTag.m_128365_("AttributeUpgradeCounts", attributeUpgradeCountsTag);
        }

        // 保存升级修饰符信息
        CompoundTag upgradesTag = new CompoundTag();
        // UpgradeInfo_ entries are copied as whole tags, and the restore later reads Attribute,
        // UUID, Name, Amount and Operation from them.
        for (String key : servant.getPersistentData().m_128431_()) {
            if (key.startsWith("UpgradeInfo_")) {
                upgradesTag.m_128365_(key, servant.getPersistentData().m_128423_(key));
            }
        }
        if (!upgradesTag.m_128456_()) {
            modifiersTag.m_128365_("Upgrades", upgradesTag);
        }

        stack.m_41784_().m_128365_(TAG_ATTRIBUTE_MODIFIERS, modifiersTag);
    }

    /**
     * 从NBT恢复实体的Iron's Spellbooks属性修饰符和升级信息
     */
    public static void restoreAttributeModifiers(ItemStack stack, GIronCryomancer cryomancer) {
        CompoundTag compoundTag = stack.m_41783_();
        // Does nothing when the stack has no tag or no saved AttributeModifiers compound.
        if (compoundTag != null && compoundTag.m_128441_(TAG_ATTRIBUTE_MODIFIERS)) {
            CompoundTag modifiersTag = compoundTag.m_128469_(TAG_ATTRIBUTE_MODIFIERS);

            // 恢复升级次数
            String totalUpgradeCountKey = "TotalUpgradeCount";
            if (modifiersTag.m_128441_(totalUpgradeCountKey)) {
                cryomancer.getPersistentData().m_128405_(totalUpgradeCountKey, modifiersTag.m_128451_(totalUpgradeCountKey));
            }

            // 恢复每个属性的升级次数
            if (modifiersTag.m_128441_("AttributeUpgradeCounts")) {
                CompoundTag attributeUpgradeCountsTag = modifiersTag.m_128469_("AttributeUpgradeCounts");
                for (String key : attributeUpgradeCountsTag.m_128431_()) {
                    cryomancer.getPersistentData().m_128405_(key, attributeUpgradeCountsTag.m_128451_(key));
                }
            }

            // 恢复升级修饰符
            if (modifiersTag.m_128441_("Upgrades")) {
                CompoundTag upgradesTag = modifiersTag.m_128469_("Upgrades");
                // First writes every stored entry back into the entity's persistent data, so a
                // later saveAttributeModifiers on this servant finds them again.
                for (String key : upgradesTag.m_128431_()) {
                    cryomancer.getPersistentData().m_128365_(key, upgradesTag.m_128423_(key));
                }

                // 重新应用属性修饰符
                for (String key : upgradesTag.m_128431_()) {
                    CompoundTag upgradeInfo = upgradesTag.m_128469_(key);
                    // Entries without Attribute, UUID or Amount are kept in persistent data but
                    // apply no modifier; Name and Operation are read without a presence check.
                    if (upgradeInfo.m_128441_("Attribute") && upgradeInfo.m_128441_("UUID") && upgradeInfo.m_128441_("Amount")) {
                        String attributeId = upgradeInfo.m_128461_("Attribute");
                        UUID modifierUUID = upgradeInfo.m_128342_("UUID");
                        String name = upgradeInfo.m_128461_("Name");
                        double amount = upgradeInfo.m_128459_("Amount");
                        int operationOrdinal = upgradeInfo.m_128451_("Operation");

                        // 获取属性
                        Attribute attribute = null;
                        // Eight Iron's Spellbooks description ids map directly to their registry
                        // attributes; any other id is treated as a registry key such as
                        // minecraft:generic.max_health.
                        switch (attributeId) {
                            case "attribute.irons_spellbooks.blood_spell_power":
                                attribute = AttributeRegistry.BLOOD_SPELL_POWER.get();
                                break;
                            case "attribute.irons_spellbooks.nature_spell_power":
                                attribute = AttributeRegistry.NATURE_SPELL_POWER.get();
                                break;
                            case "attribute.irons_spellbooks.fire_spell_power":
                                attribute = AttributeRegistry.FIRE_SPELL_POWER.get();
                                break;
                            case "attribute.irons_spellbooks.ice_spell_power":
                                attribute = AttributeRegistry.ICE_SPELL_POWER.get();
                                break;
                            case "attribute.irons_spellbooks.lightning_spell_power":
                                attribute = AttributeRegistry.LIGHTNING_SPELL_POWER.get();
                                break;
                            case "attribute.irons_spellbooks.holy_spell_power":
                                attribute = AttributeRegistry.HOLY_SPELL_POWER.get();
                                break;
                            case "attribute.irons_spellbooks.ender_spell_power":
                                attribute = AttributeRegistry.ENDER_SPELL_POWER.get();
                                break;
                            case "attribute.irons_spellbooks.evocation_spell_power":
                                attribute = AttributeRegistry.EVOCATION_SPELL_POWER.get();
                                break;
                            default:
                                // 尝试从注册表获取原版属性
                                ResourceLocation attributeResource = ResourceLocation.m_135820_(attributeId);
                                // An id that can't be parsed leaves attribute null, and the entry
                                // is then skipped.
                                if (attributeResource != null) {
                                    attribute = BuiltInRegistries.f_256951_.m_7745_(attributeResource);
                                }
                                break;
                        }

                        if (attribute != null) {
                            AttributeInstance attributeInstance = cryomancer.m_21051_(attribute);
                            // An entity without this attribute gets no modifier, and the entry is
                            // skipped.
                            if (attributeInstance != null) {
                                // 检查是否已经有这个修饰符
                                AttributeModifier existingModifier = attributeInstance.m_22111_(modifierUUID);
                                // Skipping a UUID that is already present makes repeated restores
                                // idempotent, so the double call from m_6880_ does not stack the
                                // bonus.
                                if (existingModifier == null) {
                                    // 重新创建属性修饰符
                                    AttributeModifier.Operation operation = AttributeModifier.Operation.m_22236_(operationOrdinal);
                                    AttributeModifier modifier = new AttributeModifier(modifierUUID, name, amount, operation);
                                    attributeInstance.m_22125_(modifier);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
