/*
 * Turns one of three necromancer entity types into a GIronDeadKing servant, and carries that
 * servant's upgrades, name and spell state in the item's NBT so they survive between summons.
 * saveMagicData writes an "AttributeModifiers" compound, a "CustomName" JSON string and a
 * "ServantSpellData" compound onto the stack, and restoreMagicData reads them back onto a freshly
 * built dead king. The entity interaction resolves an owner, builds and positions the servant,
 * restores the saved data, heals it to full, and spawns it. Only after a successful spawn does it
 * remove the target, start the cooldown and consume the item. setOwnerUUID writes the owner UUID
 * and name that the interaction and the tooltip read.
 */
package com.jaldatix.goety_iron.common.items.magic;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.items.revive.ReviveServantItem;
import com.Polarice3.Goety.common.ritual.RitualRequirements;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;
import com.jaldatix.goety_iron.common.entities.ally.SpellCastingSummoned;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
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

public class CrimsonCore extends ReviveServantItem {
    /**
     * NBT key for the owner UUID; getOwnerUUID reads it when choosing who owns the spawned
     * servant.
     */
    public static final String TAG_OWNER_UUID = "OwnerUUID";
    /**
     * NBT key for the owner's display name at binding time; only the tooltip reads it.
     */
    public static final String TAG_OWNER_NAME = "OwnerName";
    /**
     * NBT key for the compound holding upgrade counters and upgrade records copied from the
     * servant's persistent data.
     */
    public static final String TAG_ATTRIBUTE_MODIFIERS = "AttributeModifiers";
    
    /**
     * Epic rarity, not repairable, and a stack size of 1, so shrinking by one in the interaction
     * empties the stack.
     */
    public CrimsonCore() {
        super(new Item.Properties().m_41497_(Rarity.EPIC).setNoRepair().m_41487_(1));
    }

    /**
     * Appends one gray line, a translated label followed by the stored owner name, only when the
     * stack carries an owner name.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
        super.m_7373_(stack, worldIn, tooltip, flagIn);
        
        if (stack.m_41783_() != null && stack.m_41783_().m_128441_(TAG_OWNER_NAME)) {
            tooltip.add(Component.m_237115_("tooltip.goety.arcaPlayer")
                    .m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_(stack.m_41783_().m_128461_(TAG_OWNER_NAME)).m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY))));
        }
    }
    
    /**
     * On a qualifying necromancer it replaces the target with a dead king servant; every other
     * case, including a failed spawn, falls through to the parent item's behaviour.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player playerEntity, LivingEntity target, InteractionHand hand) {
        Level world = playerEntity.m_20193_();
        // Any of three entity types qualifies: one from the Goety registry, one from this mod's
        // registry and one from the Iron's Spellbooks registry.
        boolean isNecromancer = target.m_6095_() == ModEntityType.NECROMANCER.get() ||
                target.m_6095_() == GIEntityType.NECROMANCER_SERVANT.get() ||
                target.m_6095_() == EntityRegistry.NECROMANCER.get();
        
        if (isNecromancer) {
            UUID ownerUUID = getOwnerUUID(stack);
            Player owner = null;
            
            // The stored UUID is resolved only on the server, and only to a Player; when nothing
            // matches, owner stays null and the user takes over below.
            if (world instanceof ServerLevel serverLevel && ownerUUID != null) {
                Entity ownerEntity = serverLevel.m_8791_(ownerUUID);
                if (ownerEntity instanceof Player ownerPlayer) {
                    owner = ownerPlayer;
                }
            }
            
            if (owner == null) {
                owner = playerEntity;
            }
            
            // The cooldown is checked on the player using the item, but the summon requirement is
            // checked against the resolved owner, which may be a different player.
            if (!playerEntity.m_36335_().m_41519_(this) && RitualRequirements.canSummon(world, owner, GIEntityType.DEAD_KING_SERVANT.get())) {
                GIronDeadKing deadKing = new GIronDeadKing(GIEntityType.DEAD_KING_SERVANT.get(), world);
                deadKing.setTrueOwner(owner);
                // The servant takes the target's exact coordinates, so it appears where the
                // necromancer stood.
                deadKing.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                // Turns the servant's eyes toward the owner's position.
                deadKing.m_7618_(EntityAnchorArgument.Anchor.EYES, owner.m_20182_());
                
                // Name order: a parseable stored name wins. If parsing throws, the target's name
                // is used instead. If the stored name parses to null, no name is set here.
                CompoundTag tag = stack.m_41783_();
                if (tag != null && tag.m_128441_("CustomName")) {
                    try {
                        Component customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
                        if (customName != null) {
                            deadKing.m_6593_(customName);
                        }
                    } catch (Exception e) {
                        if (target.m_8077_()) {
                            deadKing.m_6593_(target.m_7770_());
                        }
                    }
                } else if (target.m_8077_()) {
                    deadKing.m_6593_(target.m_7770_());
                }
                
                // Gives the servant a blood staff in its offhand, and a drop chance of 0 stops
                // that staff from dropping.
                deadKing.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ItemRegistry.BLOOD_STAFF.get()));
                deadKing.m_21409_(EquipmentSlot.OFFHAND, 0.0F);
                
                // restoreMagicData below applies these modifiers a second time; the UUID check in
                // restoreAttributeModifiers skips any modifier already present, so nothing stacks.
                restoreAttributeModifiers(stack, deadKing);
                
                restoreMagicData(stack, deadKing);
                // Healing runs after the modifiers are restored, so a restored max-health bonus
                // leaves the servant at its raised maximum rather than its base health.
                deadKing.m_21153_(deadKing.m_21233_());
                
                // Everything after this point, including removing the target and consuming the
                // item, happens only when the level accepts the new entity.
                if (world.m_7967_(deadKing)) {
                    deadKing.m_21373_();
                    
                    if (world instanceof ServerLevel serverLevel) {
                        // Eight rounds, each emitting two particle kinds around the servant;
                        // particles are sent only from the server level.
                        for (int i = 0; i < 8; i++) {
                            ServerParticleUtil.addParticlesAroundSelf(serverLevel, ModParticleTypes.BIG_FIRE.get(), deadKing);
                            ServerParticleUtil.addParticlesAroundSelf(serverLevel, ParticleTypes.f_123762_, deadKing);
                        }
                    }
                    
                    deadKing.m_5496_(SoundEvents.f_12563_, 1.0F, 0.5F);
                    // The target necromancer is removed, so the servant takes its place rather
                    // than joining it.
                    target.m_146870_();
                    
                    playerEntity.m_6674_(hand);
                    // The cooldown goes on the player who used the item, not on the owner.
                    playerEntity.m_36335_().m_41524_(this, MathHelper.secondsToTicks(30));
                    
                    // With a stack size of 1 this empties the stack, so each core yields one
                    // summon.
                    stack.m_41774_(1);
                    
                    return InteractionResult.SUCCESS;
                }
            }
        }
        
        return super.m_6880_(stack, playerEntity, target, hand);
    }
    
    /**
     * Creates the tag if missing; it stores the UUID for owner lookup and the display-name string
     * for the tooltip.
     */
    public static void setOwnerUUID(Player player, ItemStack stack) {
        CompoundTag compoundTag = stack.m_41784_();
        compoundTag.m_128362_(TAG_OWNER_UUID, player.m_20148_());
        compoundTag.m_128359_(TAG_OWNER_NAME, player.m_5446_().getString());
    }
    
    /**
     * Returns null when the stack has no tag or no owner key, which makes the interaction treat
     * the using player as owner.
     */
    public static UUID getOwnerUUID(ItemStack stack) {
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_(TAG_OWNER_UUID)) {
            return compoundTag.m_128342_(TAG_OWNER_UUID);
        }
        return null;
    }
    
    /**
     * Does nothing unless the servant is a GIronDeadKing. The name is stored as serialized
     * component JSON, so restoreMagicData and the interaction can parse it back with the same
     * serializer.
     */
    public static void saveMagicData(LivingEntity servant, ItemStack stack) {
        if (servant instanceof GIronDeadKing) {
            saveAttributeModifiers(servant, stack);
            
            if (servant.m_8077_()) {
                stack.m_41784_().m_128359_("CustomName", Component.Serializer.m_130703_(servant.m_7770_()));
            }
            
            // Spell state is stored only for servants that also implement SpellCastingSummoned, as
            // the serialized compound from their spell manager.
            if (servant instanceof SpellCastingSummoned spellCastingServant) {
                CompoundTag servantSpellData = spellCastingServant.getServantSpellManager().serializeNBT();
                stack.m_41784_().m_128365_("ServantSpellData", servantSpellData);
            }
        }
    }
    
    /**
     * Restores modifiers first, then the name, then the spell manager state; each part is skipped
     * when its key is absent.
     */
    public static void restoreMagicData(ItemStack stack, GIronDeadKing deadKing) {
        restoreAttributeModifiers(stack, deadKing);
        
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_("CustomName")) {
            try {
                Component customName = Component.Serializer.m_130701_(compoundTag.m_128461_("CustomName"));
                if (customName != null) {
                    deadKing.m_6593_(customName);
                }
            } catch (Exception e) {
            }
        }
        
        if (compoundTag != null && compoundTag.m_128441_("ServantSpellData")) {
            CompoundTag servantSpellData = compoundTag.m_128469_("ServantSpellData");
            deadKing.getServantSpellManager().deserializeNBT(servantSpellData);
        }
    }
    
    /**
     * Builds a new compound from the servant's persistent data and replaces any earlier one on the
     * stack. For example, TotalUpgradeCount 3, AttributeUpgradeCount_x 2 and a compound
     * UpgradeInfo_y become a total, an "AttributeUpgradeCounts" entry and an "Upgrades" entry.
     */
    public static void saveAttributeModifiers(LivingEntity servant, ItemStack stack) {
        CompoundTag modifiersTag = new CompoundTag();

        // 存储总升级次数
        final String totalUpgradeCountKey = "TotalUpgradeCount";
        if (servant.getPersistentData().m_128441_(totalUpgradeCountKey)) {
            modifiersTag.m_128405_(totalUpgradeCountKey, servant.getPersistentData().m_128451_(totalUpgradeCountKey));
        }

        // 存储属性升级计数
        CompoundTag attributeUpgradeCountsTag = new CompoundTag();
        // Keys keep their full prefixed names, so the restore copies them straight back under the
        // same keys.
        for (String key : servant.getPersistentData().m_128431_()) {
            if (key.startsWith("AttributeUpgradeCount_")) {
                attributeUpgradeCountsTag.m_128405_(key, servant.getPersistentData().m_128451_(key));
            }
        }
        // Empty groups are left out, but the outer compound is written even when empty, which
        // still replaces older saved data.
        if (!attributeUpgradeCountsTag.m_128456_()) {
            modifiersTag.m_128365_("AttributeUpgradeCounts", attributeUpgradeCountsTag);
        }

        // 存储所有的UpgradeInfo信息
        CompoundTag upgradesTag = new CompoundTag();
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
     * Copies the saved counters and upgrade records back into persistent data under their original
     * keys, then rebuilds a live attribute modifier from each complete upgrade record.
     */
    public static void restoreAttributeModifiers(ItemStack stack, GIronDeadKing deadKing) {
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_(TAG_ATTRIBUTE_MODIFIERS)) {
            CompoundTag modifiersTag = compoundTag.m_128469_(TAG_ATTRIBUTE_MODIFIERS);

            // 恢复总升级次数
            final String totalUpgradeCountKey = "TotalUpgradeCount";
            if (modifiersTag.m_128441_(totalUpgradeCountKey)) {
                deadKing.getPersistentData().m_128405_(totalUpgradeCountKey, modifiersTag.m_128451_(totalUpgradeCountKey));
            }

            // 恢复属性升级计数
            if (modifiersTag.m_128441_("AttributeUpgradeCounts")) {
                CompoundTag attributeUpgradeCountsTag = modifiersTag.m_128469_("AttributeUpgradeCounts");
                for (String key : attributeUpgradeCountsTag.m_128431_()) {
                    deadKing.getPersistentData().m_128405_(key, attributeUpgradeCountsTag.m_128451_(key));
                }
            }

            // 恢复所有UpgradeInfo信息
            if (modifiersTag.m_128441_("Upgrades")) {
                CompoundTag upgradesTag = modifiersTag.m_128469_("Upgrades");
                // The raw records are copied first, so upgrade data is kept in persistent data
                // even when its attribute cannot be resolved below.
                for (String key : upgradesTag.m_128431_()) {
                    deadKing.getPersistentData().m_128365_(key, upgradesTag.m_128423_(key));
                }

                // 遍历所有升级信息，重新应用属性修饰符
                for (String key : upgradesTag.m_128431_()) {
                    // A record lacking Attribute, UUID or Amount is skipped; a missing Operation
                    // reads as 0, the first operation.
                    CompoundTag upgradeInfo = upgradesTag.m_128469_(key);
                    if (upgradeInfo.m_128441_("Attribute") && upgradeInfo.m_128441_("UUID") &&
                        upgradeInfo.m_128441_("Amount")) {

                        String attributeId = upgradeInfo.m_128461_("Attribute");
                        UUID modifierUUID = upgradeInfo.m_128342_("UUID");
                        String name = upgradeInfo.m_128461_("Name");
                        double amount = upgradeInfo.m_128459_("Amount");
                        int operationOrdinal = upgradeInfo.m_128451_("Operation");

                        // 直接从属性ID获取属性实例
                        Attribute attribute = null;
                        // Eight attribute IDs written in translation-key form map directly to
                        // Iron's Spellbooks spell power attributes; any other ID is parsed as a
                        // registry name.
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
                                // 尝试通过注册表获取属性
                                ResourceLocation attributeResource = ResourceLocation.m_135820_(attributeId);
                                if (attributeResource != null) {
                                    attribute = BuiltInRegistries.f_256951_.m_7745_(attributeResource);
                                }
                                break;
                        }

                        if (attribute != null) {
                            AttributeInstance attributeInstance = deadKing.m_21051_(attribute);
                            // Skips the record when the servant has no such attribute or already
                            // has a modifier with this UUID, so running the restore twice on one
                            // servant adds each modifier only once.
                            if (attributeInstance != null && attributeInstance.m_22111_(modifierUUID) == null) {
                                AttributeModifier.Operation operation = AttributeModifier.Operation.m_22236_(operationOrdinal);

                                // Reuses the saved UUID, so later saves and restores keep
                                // referring to the same modifier.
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
