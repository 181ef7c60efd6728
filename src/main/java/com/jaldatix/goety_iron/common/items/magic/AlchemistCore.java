/*
 * Turns a piglin into an allied alchemist servant and keeps that servant's state on the item.
 * Using the item on any piglin spawns a GIronAlchemist at the piglin's position, owned by the
 * owner stored on the stack or else by the user. The new servant gets its stored upgrades, spell
 * data, custom name and learned potion effects back from the stack's tag, and then the piglin is
 * removed. The static save methods write a servant's state into that tag and the restore methods
 * read the same keys and layouts back, so both sides must be changed together.
 */
package com.jaldatix.goety_iron.common.items.magic;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.items.revive.ReviveServantItem;
import com.Polarice3.Goety.common.ritual.RitualRequirements;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronAlchemist;
import com.jaldatix.goety_iron.common.entities.ally.PotionEffectEntry;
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
import net.minecraft.nbt.ListTag;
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
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class AlchemistCore extends ReviveServantItem {
    /**
     * Top-level keys in the stack's tag. The save and restore methods below must use exactly the
     * same strings.
     */
    public static final String TAG_OWNER_UUID = "OwnerUUID";
    public static final String TAG_OWNER_NAME = "OwnerName";
    public static final String TAG_ATTRIBUTE_MODIFIERS = "AttributeModifiers";
    public static final String TAG_POTION_EFFECTS = "PotionEffects";

    /**
     * Epic rarity, no repairs and a stack size of one, so each core carries a single tag with a
     * single servant's data.
     */
    public AlchemistCore() {
        super(new Properties().m_41497_(Rarity.EPIC).setNoRepair().m_41487_(1));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // getTag can return null on an unused stack, so the owner line is shown only when a tag
        // with OwnerName exists.
        if (stack.m_41783_() != null && stack.m_41783_().m_128441_(TAG_OWNER_NAME)) {
            tooltip.add(Component.m_237115_("tooltip.goety.arcaPlayer")
                    .m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_(stack.m_41783_().m_128461_(TAG_OWNER_NAME))
                            .m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY))));
        }
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target,
            InteractionHand hand) {
        Level level = player.m_20193_();
        // Any other target is passed to the parent item's interaction unchanged.
        boolean isPiglin = target instanceof Piglin || target instanceof AbstractPiglin;
        if (!isPiglin) {
            return super.m_6880_(stack, player, target, hand);
        }
        UUID ownerUUID = getOwnerUUID(stack);
        Player owner = null;
        // The stored owner is looked up by UUID only on the server. If no UUID is stored, the
        // owner entity is not loaded or is not a player, or the code runs on the client, the
        // player using the item becomes the owner.
        if (level instanceof ServerLevel serverLevel && ownerUUID != null) {
            Entity entity = serverLevel.m_8791_(ownerUUID);
            if (entity instanceof Player ownerPlayer) {
                owner = ownerPlayer;
            }
        }
        if (owner == null) {
            owner = player;
        }

        // The summon needs the user to be off this item's cooldown, and the ritual requirements
        // are checked against the owner rather than the user. If either check fails, the parent
        // interaction runs.
        if (!player.m_36335_().m_41519_(this) && RitualRequirements.canSummon(level, owner, GIEntityType.ALCHEMIST_SERVANT.get())) {
            GIronAlchemist alchemist = new GIronAlchemist(GIEntityType.ALCHEMIST_SERVANT.get(), level);
            alchemist.setTrueOwner(owner);
            // The servant takes the piglin's place and turns its eyes toward the owner's position.
            alchemist.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            alchemist.m_7618_(EntityAnchorArgument.Anchor.EYES, owner.m_20182_());
            CompoundTag tag = stack.m_41783_();
            // Name precedence: a stored CustomName JSON wins, and a parse that yields null leaves
            // the servant unnamed. If parsing throws, or no name is stored, the piglin's own
            // custom name carries over if it has one.
            if (tag != null && tag.m_128441_("CustomName")) {
                try {
                    Component customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
                    if (customName != null) {
                        alchemist.m_6593_(customName);
                    }
                } catch (Exception e) {
                    if (target.m_8077_()) {
                        alchemist.m_6593_(target.m_7770_());
                    }
                }
            } else if (target.m_8077_()) {
                alchemist.m_6593_(target.m_7770_());
            }
            alchemist.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.PLAGUED_CHESTPLATE.get()));
            // A drop chance of zero keeps the plagued chestplate from dropping when the servant
            // dies.
            alchemist.m_21409_(EquipmentSlot.CHEST, 0.0F);
            // restoreMagicData runs restoreAttributeModifiers again. The second pass rewrites the
            // same persistent keys and skips any modifier whose UUID is already present, so
            // attributes are not stacked twice.
            restoreAttributeModifiers(stack, alchemist);
            restoreMagicData(stack, alchemist);
            // Health is filled after the modifiers are applied, so a restored max-health upgrade
            // starts full rather than at the base maximum.
            alchemist.m_21153_(alchemist.m_21233_());
            restorePotionEffects(stack, alchemist);
            // The cleanup steps run only if the entity was actually added to the level: effects,
            // removing the piglin, cooldown and using up the core. Otherwise control falls through
            // to the parent interaction.
            if (level.m_7967_(alchemist)) {
                alchemist.m_21373_();
                if (level instanceof ServerLevel serverLevel) {
                    // Eight rounds of soul-light and a vanilla particle around the servant, server
                    // side only, since ServerParticleUtil needs a ServerLevel.
                    for (int i = 0; i < 8; i++) {
                        ServerParticleUtil.addParticlesAroundSelf(serverLevel, ModParticleTypes.SOUL_LIGHT_EFFECT.get(),
                                alchemist);
                        ServerParticleUtil.addParticlesAroundSelf(serverLevel, ParticleTypes.f_123746_, alchemist);
                    }
                }
                alchemist.m_5496_(SoundEvents.f_12238_, 1.0F, 1.0F);
                // The piglin is discarded rather than killed, so it leaves no death and no drops.
                target.m_146870_();
                player.m_6674_(hand);
                // Thirty seconds, which is 600 ticks at the usual 20 ticks per second. The
                // cooldown is on the user, not the owner.
                player.m_36335_().m_41524_(this, MathHelper.secondsToTicks(30));
                // The stack size is one, so shrinking by one empties the stack and the core is
                // spent.
                stack.m_41774_(1);
                return InteractionResult.SUCCESS;
            }
        }

        return super.m_6880_(stack, player, target, hand);
    }

    /**
     * getOrCreateTag is used, so this works on a fresh stack. The display name is stored as plain
     * text for the tooltip.
     */
    public static void setOwnerUUID(Player player, ItemStack stack) {
        CompoundTag compoundTag = stack.m_41784_();
        compoundTag.m_128362_(TAG_OWNER_UUID, player.m_20148_());
        compoundTag.m_128359_(TAG_OWNER_NAME, player.m_5446_().getString());
    }

    /**
     * Returns null when the stack has no tag or no owner UUID, and the caller falls back to the
     * using player.
     */
    public static UUID getOwnerUUID(ItemStack stack) {
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_(TAG_OWNER_UUID)) {
            return compoundTag.m_128342_(TAG_OWNER_UUID);
        }
        return null;
    }

    /**
     * Only GIronAlchemist servants are saved, and any other entity leaves the stack untouched. A
     * name is written only when the servant has one, so an unnamed servant does not clear a name
     * saved earlier.
     */
    public static void saveMagicData(LivingEntity servant, ItemStack stack) {
        if (servant instanceof GIronAlchemist alchemist) {
            saveAttributeModifiers(servant, stack);
            savePotionEffects(alchemist, stack);
            if (servant.m_8077_()) {
                stack.m_41784_().m_128359_("CustomName",
                        Component.Serializer.m_130703_(servant.m_7770_()));
            }
            // Spell manager state goes under its own key, ServantSpellData, which restoreMagicData
            // reads back.
            if (servant instanceof SpellCastingSummoned spellCastingServant) {
                CompoundTag servantSpellData = spellCastingServant.getServantSpellManager().serializeNBT();
                stack.m_41784_().m_128365_("ServantSpellData", servantSpellData);
            }
        }
    }

    /**
     * Restores in a fixed order: upgrades, potion effects, name, then spell data. A malformed
     * stored name is silently ignored and leaves the current name unchanged.
     */
    public static void restoreMagicData(ItemStack stack, GIronAlchemist alchemist) {
        restoreAttributeModifiers(stack, alchemist);
        restorePotionEffects(stack, alchemist);
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("CustomName")) {
            try {
                Component customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
                if (customName != null) {
                    alchemist.m_6593_(customName);
                }
            } catch (Exception e) {
            }
        }
        if (tag != null && tag.m_128441_("ServantSpellData")) {
            CompoundTag servantSpellData = tag.m_128469_("ServantSpellData");
            alchemist.getServantSpellManager().deserializeNBT(servantSpellData);
        }
    }

    /**
     * Writes AttributeModifiers as a compound holding an optional TotalUpgradeCount int, an
     * optional AttributeUpgradeCounts compound and an optional Upgrades compound. Empty
     * sub-compounds are left out, and the whole entry always replaces whatever was stored before.
     */
    public static void saveAttributeModifiers(LivingEntity servant, ItemStack stack) {
        CompoundTag modifiersTag = new CompoundTag();
        final String totalUpgradeCountKey = "TotalUpgradeCount";
        if (servant.getPersistentData().m_128441_(totalUpgradeCountKey)) {
            modifiersTag.m_128405_(totalUpgradeCountKey, servant.getPersistentData().m_128451_(totalUpgradeCountKey));
        }
        CompoundTag attributeUpgradeCountsTag = new CompoundTag();
        // Scans every key in the entity's persistent data by prefix. For example,
        // AttributeUpgradeCount_x is copied under its own full key so the restore can write it
        // back verbatim.
        for (String key : servant.getPersistentData().m_128431_()) {
            if (key.startsWith("AttributeUpgradeCount_")) {
                attributeUpgradeCountsTag.m_128405_(key, servant.getPersistentData().m_128451_(key));
            }
        }
        if (!attributeUpgradeCountsTag.m_128456_()) {
            modifiersTag.m_128365_("AttributeUpgradeCounts", attributeUpgradeCountsTag);
        }
        CompoundTag upgradesTag = new CompoundTag();
        for (String key : servant.getPersistentData().m_128431_()) {
            // Upgrade entries are copied as raw tags, and the restore reads Attribute, UUID,
            // Amount, Name and Operation from each one.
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
     * Works as the inverse of saveAttributeModifiers. It first puts the counts and raw upgrade
     * entries back into persistent data under their original keys, then rebuilds a live modifier
     * for each upgrade entry.
     */
    public static void restoreAttributeModifiers(ItemStack stack, GIronAlchemist alchemist) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_ATTRIBUTE_MODIFIERS)) {
            CompoundTag modifiersTag = tag.m_128469_(TAG_ATTRIBUTE_MODIFIERS);
            final String totalUpgradeCountKey = "TotalUpgradeCount";
            if (modifiersTag.m_128441_(totalUpgradeCountKey)) {
                alchemist.getPersistentData().m_128405_(totalUpgradeCountKey, modifiersTag.m_128451_(totalUpgradeCountKey));
            }
            if (modifiersTag.m_128441_("AttributeUpgradeCounts")) {
                CompoundTag attributeUpgradeCountsTag = modifiersTag.m_128469_("AttributeUpgradeCounts");
                for (String key : attributeUpgradeCountsTag.m_128431_()) {
                    alchemist.getPersistentData().m_128405_(key, attributeUpgradeCountsTag.m_128451_(key));
                }
            }
            if (modifiersTag.m_128441_("Upgrades")) {
                CompoundTag upgradesTag = modifiersTag.m_128469_("Upgrades");
                for (String key : upgradesTag.m_128431_()) {
                    // The raw entries go back into persistent data so that a later
                    // saveAttributeModifiers finds them again.
                    alchemist.getPersistentData().m_128365_(key, upgradesTag.m_128423_(key));
                }
                for (String key : upgradesTag.m_128431_()) {
                    CompoundTag upgradeInfo = upgradesTag.m_128469_(key);
                    // An entry missing Attribute, UUID or Amount is skipped. A missing Name reads
                    // as an empty string and a missing Operation as ordinal 0.
                    if (upgradeInfo.m_128441_("Attribute") && upgradeInfo.m_128441_("UUID")
                            && upgradeInfo.m_128441_("Amount")) {
                        String attributeId = upgradeInfo.m_128461_("Attribute");
                        UUID modifierUUID = upgradeInfo.m_128342_("UUID");
                        String name = upgradeInfo.m_128461_("Name");
                        double amount = upgradeInfo.m_128459_("Amount");
                        int operationOrdinal = upgradeInfo.m_128451_("Operation");
                        Attribute attribute = null;
                        // Spell school powers are looked up by their description id, anything else by registry name
                        switch (attributeId) {
                            // For example, "attribute.irons_spellbooks.fire_spell_power" maps to
                            // FIRE_SPELL_POWER. An id like "minecraft:generic.max_health" goes to
                            // the default branch and is looked up in the attribute registry.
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
                                // tryParse returns null for an id that is not a valid resource
                                // location. That case, like an id that is not registered, leaves
                                // attribute null, and the entry adds no modifier.
                                ResourceLocation attributeResource = ResourceLocation.m_135820_(attributeId);
                                if (attributeResource != null) {
                                    attribute = BuiltInRegistries.f_256951_.m_7745_(attributeResource);
                                }
                                break;
                        }
                        if (attribute != null) {
                            // The servant may not have this attribute at all, in which case there
                            // is no instance and nothing is added.
                            AttributeInstance attributeInstance = alchemist.m_21051_(attribute);
                            if (attributeInstance != null) {
                                // A modifier is added only if its UUID is not already on the
                                // attribute. This keeps repeated restores during one summon from
                                // adding the same modifier twice.
                                if (attributeInstance.m_22111_(modifierUUID) == null) {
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

    public static void savePotionEffects(GIronAlchemist alchemist, ItemStack stack) {
        List<PotionEffectEntry> potionEffects = alchemist.getLearnedPotionEffects();
        // Nothing is written for an empty list, so a PotionEffects entry saved earlier stays on
        // the stack.
        if (!potionEffects.isEmpty()) {
            ListTag potionEffectsList = new ListTag();
            for (PotionEffectEntry entry : potionEffects) {
                potionEffectsList.add(entry.saveToNBT());
            }
            stack.m_41784_().m_128365_(TAG_POTION_EFFECTS, potionEffectsList);
        }
    }

    public static void restorePotionEffects(ItemStack stack, GIronAlchemist alchemist) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_POTION_EFFECTS)) {
            // Type 10 is the compound tag id. A list stored with another element type comes back
            // empty, so nothing is restored.
            ListTag potionEffectsList = tag.m_128437_(TAG_POTION_EFFECTS, 10);
            for (int i = 0; i < potionEffectsList.size(); i++) {
                CompoundTag effectTag = potionEffectsList.m_128728_(i);
                // Each compound is rebuilt into an entry and handed to the alchemist in list
                // order.
                PotionEffectEntry entry = new PotionEffectEntry(effectTag);
                alchemist.addLearnedPotionEffect(entry);
            }
        }
    }
}
