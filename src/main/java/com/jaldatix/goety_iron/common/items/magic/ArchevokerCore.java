/*
 * Turns a Neollager into a spell-casting GIronArchevoker servant when this item is used on it, and
 * carries that servant's state on the stack between lives. saveMagicData copies the servant's
 * upgrade counters, upgrade records, custom name and spell-manager data into the stack's tag.
 * restoreMagicData and restoreAttributeModifiers read that data back onto a new servant,
 * rebuilding each attribute modifier from its stored record. setOwnerUUID stamps an owner UUID and
 * name: the use handler tries to resolve that UUID as the servant's owner, and the tooltip shows
 * the name. Upgrade records go into the servant's persistent data before modifiers are applied,
 * and a modifier whose UUID is already present is skipped, so restoring twice does not stack
 * bonuses.
 */
package com.jaldatix.goety_iron.common.items.magic;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.items.revive.ReviveServantItem;
import com.Polarice3.Goety.common.ritual.RitualRequirements;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronArchevoker;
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

/**
 * When the Neollager branch of the use handler does not finish, handling falls back to
 * ReviveServantItem.
 */
public class ArchevokerCore extends ReviveServantItem {
    /**
     * Keys in the stack's tag: OwnerUUID is read back by getOwnerUUID, OwnerName only feeds the
     * tooltip, and AttributeModifiers holds the compound built by saveAttributeModifiers.
     */
    public static final String TAG_OWNER_UUID = "OwnerUUID";
    public static final String TAG_OWNER_NAME = "OwnerName";
    public static final String TAG_ATTRIBUTE_MODIFIERS = "AttributeModifiers";

    public ArchevokerCore() {
        // Epic rarity with repairing disabled.
        super(new Item.Properties().m_41497_(Rarity.EPIC).setNoRepair().m_41487_(1));
    }

    /**
     * Adds a gray line joining the translated arcaPlayer label with the stored owner name, only
     * when setOwnerUUID has written an OwnerName; a stack without a tag shows only the parent's
     * lines.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        if (stack.m_41783_() != null && stack.m_41783_().m_128441_(TAG_OWNER_NAME)) {
            tooltip.add(Component.m_237115_("tooltip.goety.arcaPlayer").m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_(stack.m_41783_().m_128461_(TAG_OWNER_NAME)).m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY))));
        }
    }

    /**
     * Runs when the item is used on a living entity. Only a Neollager target is handled here; any
     * other target, a blocked summon or a failed spawn falls through to the parent's handling at
     * the end.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Level level = player.m_20193_();

        // 处理新灾厄村民（Neollager）的转换
        boolean isNeoillager = target.m_6095_() == ModEntityType.NEOLLAGER.get();
        if (isNeoillager) {
            // 获取赋予者的UUID
            UUID ownerUUID = getOwnerUUID(stack);
            // Owner lookup by UUID needs a ServerLevel. On any other level, or when the UUID is
            // absent or no player with it is found, the using player becomes the owner.
            Player owner = null;

            if (level instanceof ServerLevel serverLevel) {
                if (ownerUUID != null) {
                    Entity entity = serverLevel.m_8791_(ownerUUID);
                    if (entity instanceof Player ownerPlayer) {
                        owner = ownerPlayer;
                    }
                }
            }

            // 如果找不到赋予者，使用使用者
            if (owner == null) {
                owner = player;
            }

            // 重新检查召唤行列，使用赋予者进行检查
            if (!player.m_36335_().m_41519_(this) && RitualRequirements.canSummon(level, owner, GIEntityType.ARCHEVOKER_SERVANT.get())) {
                // 创建我们的GIronArchevoker
                GIronArchevoker archevoker = new GIronArchevoker(GIEntityType.ARCHEVOKER_SERVANT.get(), level);

                // 设置主人
                archevoker.setTrueOwner(owner);

                // Reached only when the user's cooldown for this item has ended and
                // RitualRequirements.canSummon allows the resolved owner another
                // ARCHEVOKER_SERVANT. The servant takes the target's exact position and turns its
                // eyes toward the owner.
                archevoker.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                archevoker.m_7618_(EntityAnchorArgument.Anchor.EYES, owner.m_20182_());

                // 设置自定义名称，优先从物品栈中获取
                CompoundTag tag = stack.m_41783_();
                // Name priority: a CustomName saved on the stack wins. If it fails to parse, the
                // target's name is used, and with no saved name the target's own name carries
                // over; restoreMagicData below sets the saved name once more.
                if (tag != null && tag.m_128441_("CustomName")) {
                    try {
                        Component customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
                        if (customName != null) {
                            archevoker.m_6593_(customName);
                        }
                    } catch (Exception e) {
                        // 如果解析失败，尝试使用目标实体的名称
                        if (target.m_8077_()) {
                            archevoker.m_6593_(target.m_7770_());
                        }
                    }
                } else if (target.m_8077_()) {
                    // 如果物品栈中没有自定义名称，使用目标实体的名称
                    archevoker.m_6593_(target.m_7770_());
                }

                // 给予炼魔者头盔和胸甲
                archevoker.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.ARCHEVOKER_HELMET.get()));
                archevoker.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.ARCHEVOKER_CHESTPLATE.get()));
                // 设置头盔和胸甲不掉落
                archevoker.m_21409_(EquipmentSlot.HEAD, 0.0F);
                archevoker.m_21409_(EquipmentSlot.CHEST, 0.0F);


                // 恢复保存的魔法数据和属性修正器
                restoreAttributeModifiers(stack, archevoker);
                // Both restores run before health is filled, so the health set below is measured
                // against the attributes after upgrade modifiers are in place.
                restoreMagicData(stack, archevoker);
                // restoreMagicData runs restoreAttributeModifiers again, so modifiers are applied
                // twice in a row. The UUID check in restoreAttributeModifiers makes the second
                // pass skip every modifier already present.
                // 设置生命值为最大值
                archevoker.m_21153_(archevoker.m_21233_());
                // Effects, target removal, hand swing, cooldown and stack use happen only if the
                // level accepts the new entity. If adding fails, the target stays and the call
                // falls through to the parent.
                if (level.m_7967_(archevoker)) {
                    archevoker.m_21373_();
                    if (level instanceof ServerLevel serverLevel) {
                        // Eight rounds, each spawning big fire and one vanilla particle type
                        // around the servant, only on a ServerLevel.
                        for(int i = 0; i < 8; ++i) {
                            ServerParticleUtil.addParticlesAroundSelf(
                                    serverLevel,
                                    ModParticleTypes.BIG_FIRE.get(),
                                    archevoker
                            );
                            ServerParticleUtil.addParticlesAroundSelf(
                                    serverLevel,
                                    ParticleTypes.f_123762_,
                                    archevoker
                            );
                        }
                    }

                    archevoker.m_5496_(SoundEvents.f_11862_, 1.0F, 0.5F);
                    // The Neollager is removed, so the servant replaces it rather than joining it.
                    target.m_146870_();
                    player.m_6674_(hand);

                    // This 30-second cooldown is the same one checked before summoning, so the
                    // user cannot convert again until it ends.
                    player.m_36335_().m_41524_(this, MathHelper.secondsToTicks(30));
                    // The single core is consumed by a successful conversion.
                    stack.m_41774_(1);
                    return InteractionResult.SUCCESS;
                }
            }
        }

        // 所有尝试都失败时，调用父类方法
        return super.m_6880_(stack, player, target, hand);
    }

    /**
     * Writes the player's UUID and display name as plain text into the stack's tag, overwriting
     * any earlier owner.
     */
    public static void setOwnerUUID(Player player, ItemStack stack) {
        CompoundTag compoundTag = stack.m_41784_();
        compoundTag.m_128362_(TAG_OWNER_UUID, player.m_20148_());
        compoundTag.m_128359_(TAG_OWNER_NAME, player.m_5446_().getString());
    }

    /**
     * Returns null when the stack has no tag or no OwnerUUID, which sends the use handler to its
     * fallback of the using player.
     */
    public static UUID getOwnerUUID(ItemStack stack) {
        CompoundTag compoundTag = stack.m_41783_();
        return compoundTag != null && compoundTag.m_128441_(TAG_OWNER_UUID) ? compoundTag.m_128342_(TAG_OWNER_UUID) : null;
    }

    /**
     * Only a GIronArchevoker is saved; any other entity leaves the stack untouched. A name is
     * written only when the servant has one, so an earlier saved name stays if the servant now has
     * none.
     */
    public static void saveMagicData(LivingEntity servant, ItemStack stack) {
        if (servant instanceof GIronArchevoker) {
            // 保存属性修正器
            saveAttributeModifiers(servant, stack);

            // 保存自定义名称
            if (servant.m_8077_()) {
                // The name is stored as a JSON text component, which both restore paths parse
                // back.
                stack.m_41784_().m_128359_("CustomName", Component.Serializer.m_130703_(servant.m_7770_()));
            }

            // 保存炼魔者的法术数据
            if (servant instanceof SpellCastingSummoned spellCastingServant) {
                // The spell manager's whole NBT goes under ServantSpellData and is handed to
                // deserializeNBT on restore.
                CompoundTag servantSpellData = spellCastingServant.getServantSpellManager().serializeNBT();
                stack.m_41784_().m_128365_("ServantSpellData", servantSpellData);
            }
        }
    }

    /**
     * Applies modifiers, then the saved name, then spell data. Each part is skipped when its key
     * is absent, and a name that cannot be parsed is ignored, leaving whatever name the servant
     * already had.
     */
    public static void restoreMagicData(ItemStack stack, GIronArchevoker archevoker) {
        // 恢复属性修正器
        restoreAttributeModifiers(stack, archevoker);

        // 恢复自定义名称
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_("CustomName")) {
            try {
                Component customName = Component.Serializer.m_130701_(compoundTag.m_128461_("CustomName"));
                if (customName != null) {
                    archevoker.m_6593_(customName);
                }
            } catch (Exception e) {
                // 忽略解析错误
            }
        }

        // 恢复法术数据
        if (compoundTag != null && compoundTag.m_128441_("ServantSpellData")) {
            CompoundTag servantSpellData = compoundTag.m_128469_("ServantSpellData");
            archevoker.getServantSpellManager().deserializeNBT(servantSpellData);
        }
    }

    /**
     * Builds a fresh AttributeModifiers compound that replaces the stack's previous one, so
     * records no longer on the servant are dropped. Example: TotalUpgradeCount 3,
     * AttributeUpgradeCount_fire 2 and UpgradeInfo_1 in persistent data give {TotalUpgradeCount:3,
     * AttributeUpgradeCounts:{AttributeUpgradeCount_fire:2}, Upgrades:{UpgradeInfo_1:{...}}}.
     */
    public static void saveAttributeModifiers(LivingEntity servant, ItemStack stack) {
        CompoundTag modifiersTag = new CompoundTag();

        // 保存总升级次数
        String totalUpgradeCountKey = "TotalUpgradeCount";
        if (servant.getPersistentData().m_128441_(totalUpgradeCountKey)) {
            modifiersTag.m_128405_(totalUpgradeCountKey, servant.getPersistentData().m_128451_(totalUpgradeCountKey));
        }

        // 保存属性升级次数记录
        CompoundTag attributeUpgradeCountsTag = new CompoundTag();
        for (String key : servant.getPersistentData().m_128431_()) {
            if (key.startsWith("AttributeUpgradeCount_")) {
                attributeUpgradeCountsTag.m_128405_(key, servant.getPersistentData().m_128451_(key));
            }
        }
        // An empty sub-compound is left out, so restore finds no key and skips that part.
        if (!attributeUpgradeCountsTag.m_128456_()) {
            modifiersTag.m_128365_("AttributeUpgradeCounts", attributeUpgradeCountsTag);
        }

        // 保存升级信息
        CompoundTag upgradesTag = new CompoundTag();
        for (String key : servant.getPersistentData().m_128431_()) {
            if (key.startsWith("UpgradeInfo_")) {
                // Each record keeps its original UpgradeInfo_ key, so restore can write it
                // straight back under the same name.
                upgradesTag.m_128365_(key, servant.getPersistentData().m_128423_(key));
            }
        }
        if (!upgradesTag.m_128456_()) {
            modifiersTag.m_128365_("Upgrades", upgradesTag);
        }

        stack.m_41784_().m_128365_(TAG_ATTRIBUTE_MODIFIERS, modifiersTag);
    }

    /**
     * Reverses saveAttributeModifiers onto a servant. Counters and records are written into
     * persistent data, overwriting same-named keys. Then each complete record becomes an attribute
     * modifier unless one with its UUID is already present.
     */
    public static void restoreAttributeModifiers(ItemStack stack, GIronArchevoker archevoker) {
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_(TAG_ATTRIBUTE_MODIFIERS)) {
            CompoundTag modifiersTag = compoundTag.m_128469_(TAG_ATTRIBUTE_MODIFIERS);

            // 恢复总升级次数
            String totalUpgradeCountKey = "TotalUpgradeCount";
            // A missing TotalUpgradeCount leaves the servant's current value untouched.
            if (modifiersTag.m_128441_(totalUpgradeCountKey)) {
                archevoker.getPersistentData().m_128405_(totalUpgradeCountKey, modifiersTag.m_128451_(totalUpgradeCountKey));
            }

            // 恢复属性升级次数记录
            if (modifiersTag.m_128441_("AttributeUpgradeCounts")) {
                CompoundTag attributeUpgradeCountsTag = modifiersTag.m_128469_("AttributeUpgradeCounts");
                for (String key : attributeUpgradeCountsTag.m_128431_()) {
                    archevoker.getPersistentData().m_128405_(key, attributeUpgradeCountsTag.m_128451_(key));
                }
            }

            // 首先恢复所有Upgrades信息到persistentData
            if (modifiersTag.m_128441_("Upgrades")) {
                CompoundTag upgradesTag = modifiersTag.m_128469_("Upgrades");
                // Every record is put back into persistent data first, including records that turn
                // out to lack modifier fields.
                for (String key : upgradesTag.m_128431_()) {
                    archevoker.getPersistentData().m_128365_(key, upgradesTag.m_128423_(key));
                }
                
                // 然后应用属性修正器
                for (String key : upgradesTag.m_128431_()) {
                    // A record lacking Attribute, UUID or Amount is restored as data only and
                    // produces no modifier.
                    CompoundTag upgradeInfo = upgradesTag.m_128469_(key);
                    if (upgradeInfo.m_128441_("Attribute") && upgradeInfo.m_128441_("UUID") && 
                        upgradeInfo.m_128441_("Amount")) {
                        
                        // 获取属性ID和修正器数据
                        String attributeId = upgradeInfo.m_128461_("Attribute");
                        UUID modifierUUID = upgradeInfo.m_128342_("UUID");
                        String name = upgradeInfo.m_128461_("Name");
                        double amount = upgradeInfo.m_128459_("Amount");
                        int operationOrdinal = upgradeInfo.m_128451_("Operation");
                        
                        // 根据属性ID获取相应的属性
                        Attribute attribute = null;
                        // Iron's Spellbooks spell-power attributes are matched by their
                        // translation-style IDs, for example
                        // "attribute.irons_spellbooks.fire_spell_power" gives FIRE_SPELL_POWER;
                        // any other string is tried as a registry ID.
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
                                // 尝试从BuiltInRegistries获取，ID无效时跳过
                                ResourceLocation attributeResource = ResourceLocation.m_135820_(attributeId);
                                if (attributeResource != null) {
                                    attribute = BuiltInRegistries.f_256951_.m_7745_(attributeResource);
                                }
                                break;
                        }
                        
                        // No modifier is added when the attribute is unknown or the servant has no
                        // instance of it.
                        if (attribute != null) {
                            AttributeInstance attributeInstance = archevoker.m_21051_(attribute);
                            if (attributeInstance != null) {
                                // 已存在该修正器时跳过
                                if (attributeInstance.m_22111_(modifierUUID) != null) {
                                    // Example: a record with UUID u and Amount 0.1 adds u on the
                                    // first pass; any later pass finds u and moves on to the next
                                    // record.
                                    continue;
                                }
                                
                                // 添加属性修正器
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
