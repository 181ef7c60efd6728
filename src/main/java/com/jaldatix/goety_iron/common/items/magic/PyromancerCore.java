/*
 * Turns a Neollager into a Pyromancer servant, and carries a servant's saved state on the item
 * from one life to the next. When the item is used on a Neollager, the owner is resolved from the
 * stored UUID, falling back to the user. The code then checks the cooldown and the summon
 * requirements and builds the servant in pyromancer armor. It restores the name, upgrade data and
 * spell data from the stack's tag, spawns the servant, removes the target, shrinks the stack and
 * starts a cooldown. The static save methods write the same tag keys that the restore methods
 * read, so the two halves must stay in step.
 */
package com.jaldatix.goety_iron.common.items.magic;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.items.revive.ReviveServantItem;
import com.Polarice3.Goety.common.ritual.RitualRequirements;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronPyromancer;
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

public class PyromancerCore extends ReviveServantItem {
    /**
     * Keys in the stack's tag. The attribute-modifiers compound holds upgrade counts and
     * UpgradeInfo records, not live modifier objects.
     */
    public static final String TAG_OWNER_UUID = "OwnerUUID";
    public static final String TAG_OWNER_NAME = "OwnerName";
    public static final String TAG_ATTRIBUTE_MODIFIERS = "AttributeModifiers";

    public PyromancerCore() {
        super(new Item.Properties().m_41497_(Rarity.EPIC).setNoRepair().m_41487_(1));
    }
    
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        
        // The owner line appears only after setOwnerUUID has stored a name; a stack with no tag
        // shows only the parent's tooltip lines.
        if (stack.m_41783_() != null && stack.m_41783_().m_128441_(TAG_OWNER_NAME)) {
            tooltip.add(Component.m_237115_("tooltip.goety.arcaPlayer")
                    .m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_(stack.m_41783_().m_128461_(TAG_OWNER_NAME))
                            .m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY))));
        }
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Level level = player.m_20193_();

        // Only a Neollager target takes the conversion path. Any other entity, or a conversion
        // that stops early, ends in the parent's handling at the bottom.
        boolean isNeoillager = target.m_6095_() == ModEntityType.NEOLLAGER.get();

        if (isNeoillager) {
            UUID ownerUUID = getOwnerUUID(stack);
            Player owner = null;

            // The stored owner is found only on the server and only while that player is loaded in
            // this level. Otherwise the user becomes the owner, so an unbound core or an absent
            // owner gives the servant to whoever uses it.
            if (level instanceof ServerLevel serverLevel && ownerUUID != null) {
                Entity entity = serverLevel.m_8791_(ownerUUID);
                if (entity instanceof Player ownerPlayer) {
                    owner = ownerPlayer;
                }
            }

            if (owner == null) {
                owner = player;
            }

            // The cooldown is checked on the using player, but the summon requirements are checked
            // on the resolved owner. If either check fails, nothing is spawned or consumed.
            if (!player.m_36335_().m_41519_(this) && RitualRequirements.canSummon(level, owner, GIEntityType.PYROMANCER_SERVANT.get())) {
                GIronPyromancer pyromancer = new GIronPyromancer(GIEntityType.PYROMANCER_SERVANT.get(), level);
                pyromancer.setTrueOwner(owner);
                // The servant takes the Neollager's position and turns to face the owner.
                pyromancer.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                pyromancer.m_7618_(EntityAnchorArgument.Anchor.EYES, owner.m_20182_());

                // Name priority: a name stored on the stack wins. If it fails to parse, the
                // Neollager's own custom name is used, and with no stored name the Neollager's
                // name carries over. restoreMagicData below applies the stored name once more.
                CompoundTag tag = stack.m_41783_();
                if (tag != null && tag.m_128441_("CustomName")) {
                    try {
                        Component customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
                        if (customName != null) {
                            pyromancer.m_6593_(customName);
                        }
                    } catch (Exception e) {
                        if (target.m_8077_()) {
                            pyromancer.m_6593_(target.m_7770_());
                        }
                    }
                } else if (target.m_8077_()) {
                    pyromancer.m_6593_(target.m_7770_());
                }

                pyromancer.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.PYROMANCER_HELMET.get()));
                pyromancer.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.PYROMANCER_CHESTPLATE.get()));
                
                pyromancer.m_21409_(EquipmentSlot.HEAD, 0.0f);
                pyromancer.m_21409_(EquipmentSlot.CHEST, 0.0f);


                // restoreMagicData runs this again. That is harmless, because the persistent-data
                // keys are rewritten with the same values and any modifier whose UUID is already
                // present is skipped.
                restoreAttributeModifiers(stack, pyromancer);
                restoreMagicData(stack, pyromancer);
                // Health is filled only after the restore, so it matches the maximum with any
                // restored modifiers applied.
                pyromancer.m_21153_(pyromancer.m_21233_());

                // Everything that follows depends on the level accepting the entity. If adding it
                // fails, the Neollager stays, the stack is untouched and no cooldown starts.
                if (level.m_7967_(pyromancer)) {
                    pyromancer.m_21373_();
                    if (level instanceof ServerLevel serverLevel) {
                        // Eight rounds, each with two particle types around the new servant, sent
                        // only from the server side.
                        for (int i = 0; i < 8; i++) {
                            ServerParticleUtil.addParticlesAroundSelf(serverLevel, ModParticleTypes.BIG_FIRE.get(), pyromancer);
                            ServerParticleUtil.addParticlesAroundSelf(serverLevel, ParticleTypes.f_123762_, pyromancer);
                        }
                    }
                    pyromancer.m_5496_(SoundEvents.f_11701_, 1.0F, 0.5F);
                    // The Neollager is removed so the servant replaces it, and the cooldown is put
                    // on the item for the using player.
                    target.m_146870_();
                    player.m_6674_(hand);
                    player.m_36335_().m_41524_(this, MathHelper.secondsToTicks(30));
                    stack.m_41774_(1);
                    return InteractionResult.SUCCESS;
                }
            }
        }

        return super.m_6880_(stack, player, target, hand);
    }

    /**
     * Creates the tag if it is missing. The owner is looked up only by UUID; the name is a
     * snapshot kept for the tooltip and is not updated later.
     */
    public static void setOwnerUUID(Player player, ItemStack stack) {
        CompoundTag compoundTag = stack.m_41784_();
        compoundTag.m_128362_(TAG_OWNER_UUID, player.m_20148_());
        compoundTag.m_128359_(TAG_OWNER_NAME, player.m_5446_().getString());
    }

    /**
     * Returns null when there is no tag or no owner key, which the conversion path treats as "no
     * owner".
     */
    public static UUID getOwnerUUID(ItemStack stack) {
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_(TAG_OWNER_UUID)) {
            return compoundTag.m_128342_(TAG_OWNER_UUID);
        }
        return null;
    }

    /**
     * Counterpart of restoreMagicData, and it does something only for a GIronPyromancer. The name
     * is stored as a serialized component string. Spell data is written only if the servant also
     * implements SpellCastingSummoned.
     */
    public static void saveMagicData(LivingEntity servant, ItemStack stack) {
        if (servant instanceof GIronPyromancer) {
            saveAttributeModifiers(servant, stack);

            if (servant.m_8077_()) {
                stack.m_41784_().m_128359_("CustomName", Component.Serializer.m_130703_(servant.m_7770_()));
            }

            if (servant instanceof SpellCastingSummoned spellCastingServant) {
                CompoundTag servantSpellData = spellCastingServant.getServantSpellManager().serializeNBT();
                stack.m_41784_().m_128365_("ServantSpellData", servantSpellData);
            }
        }
    }

    /**
     * A stored name that fails to parse is ignored, and the entity keeps whatever name it already
     * had. Spell data is handed to the servant's spell manager as stored.
     */
    public static void restoreMagicData(ItemStack stack, GIronPyromancer pyromancer) {
        restoreAttributeModifiers(stack, pyromancer);

        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_("CustomName")) {
            try {
                Component customName = Component.Serializer.m_130701_(compoundTag.m_128461_("CustomName"));
                if (customName != null) {
                    pyromancer.m_6593_(customName);
                }
            } catch (Exception e) {
            }
        }

        if (compoundTag != null && compoundTag.m_128441_("ServantSpellData")) {
            CompoundTag servantSpellData = compoundTag.m_128469_("ServantSpellData");
            pyromancer.getServantSpellManager().deserializeNBT(servantSpellData);
        }
    }

    /**
     * Copies the upgrade bookkeeping from the servant's persistent data, not its live modifiers.
     * This covers the total count, each "AttributeUpgradeCount_" entry and each "UpgradeInfo_"
     * record. For example, a servant with two fire upgrades saves TotalUpgradeCount 2, a fire
     * count of 2 and a fire record with Amount 0.10.
     */
    public static void saveAttributeModifiers(LivingEntity servant, ItemStack stack) {
        CompoundTag modifiersTag = new CompoundTag();
        
        String totalUpgradeCountKey = "TotalUpgradeCount";
        if (servant.getPersistentData().m_128441_(totalUpgradeCountKey)) {
            modifiersTag.m_128405_(totalUpgradeCountKey, servant.getPersistentData().m_128451_(totalUpgradeCountKey));
        }
        
        CompoundTag attributeUpgradeCountsTag = new CompoundTag();
        for (String key : servant.getPersistentData().m_128431_()) {
            if (key.startsWith("AttributeUpgradeCount_")) {
                attributeUpgradeCountsTag.m_128405_(key, servant.getPersistentData().m_128451_(key));
            }
        }
        // Empty groups are left out, but the outer compound is always written, replacing whatever
        // the stack held before.
        if (!attributeUpgradeCountsTag.m_128456_()) {
            modifiersTag.m_128365_("AttributeUpgradeCounts", attributeUpgradeCountsTag);
        }
        
        CompoundTag upgradesTag = new CompoundTag();
        for (String key : servant.getPersistentData().m_128431_()) {
            if (key.startsWith("UpgradeInfo_")) {
                // Records are copied as raw tags without checking them; restoreAttributeModifiers
                // validates them when they are read back.
                upgradesTag.m_128365_(key, servant.getPersistentData().m_128423_(key));
            }
        }
        if (!upgradesTag.m_128456_()) {
            modifiersTag.m_128365_("Upgrades", upgradesTag);
        }

        stack.m_41784_().m_128365_(TAG_ATTRIBUTE_MODIFIERS, modifiersTag);
    }

    /**
     * The counts and records are written back to persistent data first, so later orb upgrades
     * continue from the saved totals and the cap of 9 still holds. Modifiers are then rebuilt from
     * the records.
     */
    public static void restoreAttributeModifiers(ItemStack stack, GIronPyromancer pyromancer) {
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_(TAG_ATTRIBUTE_MODIFIERS)) {
            CompoundTag modifiersTag = compoundTag.m_128469_(TAG_ATTRIBUTE_MODIFIERS);
            
            String totalUpgradeCountKey = "TotalUpgradeCount";
            if (modifiersTag.m_128441_(totalUpgradeCountKey)) {
                pyromancer.getPersistentData().m_128405_(totalUpgradeCountKey, modifiersTag.m_128451_(totalUpgradeCountKey));
            }
            
            if (modifiersTag.m_128441_("AttributeUpgradeCounts")) {
                CompoundTag attributeUpgradeCountsTag = modifiersTag.m_128469_("AttributeUpgradeCounts");
                for (String key : attributeUpgradeCountsTag.m_128431_()) {
                    pyromancer.getPersistentData().m_128405_(key, attributeUpgradeCountsTag.m_128451_(key));
                }
            }
            
            if (modifiersTag.m_128441_("Upgrades")) {
                CompoundTag upgradesTag = modifiersTag.m_128469_("Upgrades");
                
                for (String key : upgradesTag.m_128431_()) {
                    pyromancer.getPersistentData().m_128365_(key, upgradesTag.m_128423_(key));
                }
                
                // Re-apply each stored upgrade modifier that is not already present
                for (String key : upgradesTag.m_128431_()) {
                    CompoundTag upgradeInfo = upgradesTag.m_128469_(key);
                    // A record missing Attribute, UUID or Amount is skipped. Name and Operation
                    // are read without checks, so a missing Operation reads as ordinal 0.
                    if (upgradeInfo.m_128441_("Attribute") && upgradeInfo.m_128441_("UUID") && upgradeInfo.m_128441_("Amount")) {
                        String attributeId = upgradeInfo.m_128461_("Attribute");
                        UUID modifierUUID = upgradeInfo.m_128342_("UUID");
                        String name = upgradeInfo.m_128461_("Name");
                        double amount = upgradeInfo.m_128459_("Amount");
                        int operationOrdinal = upgradeInfo.m_128451_("Operation");
                        
                        Attribute attribute = null;
                        // Ids in description-key form map to the eight spell power attributes.
                        // Anything else, such as the "namespace:path" registry id that
                        // ServantUpgradeHelper writes, goes to the default branch and is looked up
                        // in the attribute registry.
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
                                ResourceLocation attributeResource = ResourceLocation.m_135820_(attributeId);
                                // An id that cannot be parsed gives null, and that record is
                                // skipped.
                                if (attributeResource != null) {
                                    attribute = BuiltInRegistries.f_256951_.m_7745_(attributeResource);
                                }
                                break;
                        }
                        
                        if (attribute != null) {
                            AttributeInstance attributeInstance = pyromancer.m_21051_(attribute);
                            // A record is skipped when the pyromancer lacks the attribute or
                            // already carries a modifier with that UUID, so repeated restores
                            // never stack.
                            if (attributeInstance != null && attributeInstance.m_22111_(modifierUUID) == null) {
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
