/*
 * Turns a villager into an allied priest servant when a player right-clicks it with this item, and
 * stores that servant's upgrades, custom name and spell data in the item's NBT. A Forge event
 * handler catches the interaction and resolves the owner from the stored UUID, falling back to the
 * clicking player. It then checks the item cooldown and the summon requirements, builds and equips
 * the priest, copies the stored data onto it, spawns it and uses up the item. The static save
 * methods write a servant's upgrade keys, name and spell-manager NBT into the stack, and the
 * restore methods copy them back onto a new priest and add any missing attribute modifiers. The
 * tooltip shows the stored owner name.
 */
package com.jaldatix.goety_iron.common.items.magic;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.common.items.revive.ReviveServantItem;
import com.Polarice3.Goety.common.ritual.RitualRequirements;
import com.Polarice3.Goety.utils.MathHelper;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronPriest;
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
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "goety_iron")
public class PriestCore extends ReviveServantItem {
    /**
     * NBT keys on the stack: setOwnerUUID writes the owner UUID and name, and the modifiers key
     * holds the compound that saveAttributeModifiers builds.
     */
    public static final String TAG_OWNER_UUID = "OwnerUUID";
    public static final String TAG_OWNER_NAME = "OwnerName";
    public static final String TAG_ATTRIBUTE_MODIFIERS = "AttributeModifiers";

    /**
     * Epic rarity, no repair and a stack size of one, so each core carries exactly one servant's
     * tag and shrinking by one uses up the whole core.
     */
    public PriestCore() {
        super(new Item.Properties().m_41497_(Rarity.EPIC)
                .setNoRepair().m_41487_(1));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flags) {
        super.m_7373_(stack, level, tooltip, flags);
        
        // The owner line appears only when setOwnerUUID has stored a name; a stack with no tag or
        // no name key shows just the parent tooltip.
        if (stack.m_41783_() != null && stack.m_41783_().m_128441_(TAG_OWNER_NAME)) {
            tooltip.add(Component.m_237115_("tooltip.goety.arcaPlayer")
                    .m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY))
                    .m_7220_(Component.m_237113_(stack.m_41783_().m_128461_(TAG_OWNER_NAME))
                    .m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GRAY))));
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Level level = player.m_9236_();
        ItemStack stack = event.getItemStack();
        Entity target = event.getTarget();
        
        if (stack.m_41720_() instanceof PriestCore && target instanceof Villager villager) {
            // Cancels as soon as the item and a villager match, before the cooldown or summon
            // checks, so the villager's own interaction never runs even when no priest is
            // summoned.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            
            UUID ownerUUID = getOwnerUUID(stack);
            
            Player owner = null;
            // The owner lookup happens only on the server. It finds the stored owner only if that
            // player is loaded in this level, otherwise the owner stays null.
            if (level instanceof ServerLevel serverLevel) {
                if (ownerUUID != null) {
                    Entity entity = serverLevel.m_8791_(ownerUUID);
                    if (entity instanceof Player ownerPlayer) {
                        owner = ownerPlayer;
                    }
                }
            }
            
            // No stored UUID, an owner who isn't present, or a client-side call all fall back to
            // the clicking player as owner.
            if (owner == null) {
                owner = player;
            }
            
            // The cooldown is checked on the clicking player for this item type, while summon
            // limits are checked against the resolved owner, who may be a different player.
            if (!player.m_36335_().m_41519_(stack.m_41720_()) && RitualRequirements.canSummon(level, owner, GIEntityType.PRIEST_SERVANT.get())) {
                GIronPriest priest = new GIronPriest(GIEntityType.PRIEST_SERVANT.get(), level);
                priest.setTrueOwner(owner);
                priest.m_6034_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_());
                priest.m_7618_(EntityAnchorArgument.Anchor.EYES, owner.m_20182_());
                // The stack's CustomName key is the JSON that saveMagicData writes. If it fails to
                // parse, the villager's own name is used instead, when it has one.
                CompoundTag tag = stack.m_41783_();
                if (tag != null && tag.m_128441_("CustomName")) {
                    try {
                        Component customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
                        if (customName != null) {
                            priest.m_6593_(customName);
                        }
                    } catch (Exception e) {
                        if (villager.m_8077_()) {
                            priest.m_6593_(villager.m_7770_());
                        }
                    }
                } else if (villager.m_8077_()) {
                    priest.m_6593_(villager.m_7770_());
                }

                // The priest always gets fresh priest armour instead of any gear stored on the
                // stack.
                priest.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.PRIEST_HELMET.get()));
                priest.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemRegistry.PRIEST_CHESTPLATE.get()));

                // A drop chance of zero keeps the granted armour from dropping when the priest
                // dies.
                priest.m_21409_(EquipmentSlot.HEAD, 0.0F);
                priest.m_21409_(EquipmentSlot.CHEST, 0.0F);

                // Upgrade counts and modifiers go onto the priest before health is filled, so the
                // maximum health already includes them.
                restoreAttributeModifiers(stack, priest);

                // restoreMagicData calls restoreAttributeModifiers a second time; the UUID check
                // there skips modifiers already added. It also sets the stored name again and
                // loads the stored spell data.
                restoreMagicData(stack, priest);
                // Health is filled after the stored upgrades are restored, so the priest starts at
                // its upgraded maximum.
                priest.m_21153_(priest.m_21233_());

                // Everything after this runs only if the level accepts the new entity. On failure
                // the villager, the item and the cooldown are all left unchanged.
                if (level.m_7967_(priest)) {
                    priest.m_21373_();
                    if (level instanceof ServerLevel serverLevel) {
                        // Eight rounds of the two particle bursts, server side only, mark the
                        // conversion.
                        for (int i = 0; i < 8; ++i) {
                            ServerParticleUtil.addParticlesAroundSelf(serverLevel, ModParticleTypes.BIG_FIRE.get(), priest);
                            ServerParticleUtil.addParticlesAroundSelf(serverLevel, ParticleTypes.f_123762_, priest);
                        }
                    }
                    priest.m_5496_(SoundEvents.f_12503_, 1.0F, 0.5F);
                    // The villager is removed only after the priest has spawned, so it is replaced
                    // rather than lost.
                    villager.m_146870_();
                    player.m_6674_(event.getHand());
                    // Sets a 30-second cooldown on the clicking player for this item, then shrinks
                    // the stack by one, which uses up the single-item core.
                    player.m_36335_().m_41524_(stack.m_41720_(), MathHelper.secondsToTicks(30));
                    stack.m_41774_(1);
                }
            }
        }
    }

    /**
     * Creates the tag if it is missing. The UUID is later read by onEntityInteract and the display
     * name by the tooltip.
     */
    public static void setOwnerUUID(Player player, ItemStack stack) {
        CompoundTag compoundTag = stack.m_41784_();
        compoundTag.m_128362_(TAG_OWNER_UUID, player.m_20148_());
        compoundTag.m_128359_(TAG_OWNER_NAME, player.m_5446_().getString());
    }

    /**
     * Returns null when the stack has no tag or no owner key, which makes onEntityInteract use the
     * clicking player.
     */
    public static UUID getOwnerUUID(ItemStack stack) {
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_(TAG_OWNER_UUID)) {
            return compoundTag.m_128342_(TAG_OWNER_UUID);
        }
        return null;
    }
    
    /**
     * Only GIronPriest servants are saved. A name is written only if the servant has one, and
     * spell data only if it is a SpellCastingSummoned.
     */
    public static void saveMagicData(LivingEntity servant, ItemStack stack) {
        if (servant instanceof GIronPriest) {
            saveAttributeModifiers(servant, stack);
            
            if (servant.m_8077_()) {
                stack.m_41784_().m_128359_("CustomName", Component.Serializer.m_130703_(servant.m_7770_()));
            }
            
            if (servant instanceof SpellCastingSummoned spellCastingServant) {

                // The spell manager serialises its own state, and restoreMagicData hands this
                // compound back to deserializeNBT.
                CompoundTag servantSpellData = spellCastingServant.getServantSpellManager().serializeNBT();
                stack.m_41784_().m_128365_("ServantSpellData", servantSpellData);
            }
        }
    }

    public static void restoreMagicData(ItemStack stack, GIronPriest priest) {
        restoreAttributeModifiers(stack, priest);
        
        // A stored name that fails to parse is ignored, so the name set earlier in
        // onEntityInteract stays.
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_("CustomName")) {
            try {
                Component customName = Component.Serializer.m_130701_(compoundTag.m_128461_("CustomName"));
                if (customName != null) {
                    priest.m_6593_(customName);
                }
            } catch (Exception ignored) {
            }
        }
        
        if (compoundTag != null && compoundTag.m_128441_("ServantSpellData")) {
            CompoundTag servantSpellData = compoundTag.m_128469_("ServantSpellData");
            priest.getServantSpellManager().deserializeNBT(servantSpellData);
        }
    }

    /**
     * Builds a fresh compound from the servant's Forge persistent data and replaces the stack's
     * whole modifiers entry. For example, data holding TotalUpgradeCount 3 and one UpgradeInfo_
     * key but no AttributeUpgradeCount_ keys yields a compound with TotalUpgradeCount and Upgrades
     * only.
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
        // Empty groups are left out, so restore finds the key missing and skips that group.
        if (!attributeUpgradeCountsTag.m_128456_()) {
            modifiersTag.m_128365_("AttributeUpgradeCounts", attributeUpgradeCountsTag);
        }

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
     * Does nothing when the stack has no tag or no modifiers compound. Otherwise it writes the
     * counts and upgrade entries back into the priest's persistent data, so a later save carries
     * them forward again.
     */
    public static void restoreAttributeModifiers(ItemStack stack, GIronPriest priest) {
        CompoundTag compoundTag = stack.m_41783_();
        if (compoundTag != null && compoundTag.m_128441_(TAG_ATTRIBUTE_MODIFIERS)) {
            CompoundTag modifiersTag = compoundTag.m_128469_(TAG_ATTRIBUTE_MODIFIERS);

            String totalUpgradeCountKey = "TotalUpgradeCount";
            if (modifiersTag.m_128441_(totalUpgradeCountKey)) {
                priest.getPersistentData().m_128405_(totalUpgradeCountKey, modifiersTag.m_128451_(totalUpgradeCountKey));
            }

            if (modifiersTag.m_128441_("AttributeUpgradeCounts")) {
                CompoundTag attributeUpgradeCountsTag = modifiersTag.m_128469_("AttributeUpgradeCounts");
                for (String key : attributeUpgradeCountsTag.m_128431_()) {
                    priest.getPersistentData().m_128405_(key, attributeUpgradeCountsTag.m_128451_(key));
                }
            }

            if (modifiersTag.m_128441_("Upgrades")) {
                CompoundTag upgradesTag = modifiersTag.m_128469_("Upgrades");

                // All upgrade entries are copied into persistent data, even ones that will not
                // produce a modifier below.
                for (String key : upgradesTag.m_128431_()) {
                    priest.getPersistentData().m_128365_(key, upgradesTag.m_128423_(key));
                }
                
                // Re-apply each stored modifier that the priest does not already carry
                for (String key : upgradesTag.m_128431_()) {
                    CompoundTag upgradeInfo = upgradesTag.m_128469_(key);
                    // An entry needs Attribute, UUID and Amount to become a modifier. A missing
                    // Operation reads as 0, the first operation. For example, fire_spell_power
                    // with Amount 0.1 and Operation 1 adds a 0.1 modifier using the operation at
                    // ordinal 1.
                    if (upgradeInfo.m_128441_("Attribute") && 
                        upgradeInfo.m_128441_("UUID") && 
                        upgradeInfo.m_128441_("Amount")) {
                        
                        String attributeId = upgradeInfo.m_128461_("Attribute");
                        UUID modifierUUID = upgradeInfo.m_128342_("UUID");
                        String name = upgradeInfo.m_128461_("Name");
                        double amount = upgradeInfo.m_128459_("Amount");
                        int operationOrdinal = upgradeInfo.m_128451_("Operation");

                        Attribute attribute = null;

                        // The eight spell-power ids are matched to their registry objects
                        // directly. Any other id is parsed as a namespaced key and looked up in
                        // the attribute registry.
                        if (attributeId.equals("attribute.irons_spellbooks.blood_spell_power")) {
                            attribute = AttributeRegistry.BLOOD_SPELL_POWER.get();
                        } else if (attributeId.equals("attribute.irons_spellbooks.nature_spell_power")) {
                            attribute = AttributeRegistry.NATURE_SPELL_POWER.get();
                        } else if (attributeId.equals("attribute.irons_spellbooks.fire_spell_power")) {
                            attribute = AttributeRegistry.FIRE_SPELL_POWER.get();
                        } else if (attributeId.equals("attribute.irons_spellbooks.ice_spell_power")) {
                            attribute = AttributeRegistry.ICE_SPELL_POWER.get();
                        } else if (attributeId.equals("attribute.irons_spellbooks.lightning_spell_power")) {
                            attribute = AttributeRegistry.LIGHTNING_SPELL_POWER.get();
                        } else if (attributeId.equals("attribute.irons_spellbooks.holy_spell_power")) {
                            attribute = AttributeRegistry.HOLY_SPELL_POWER.get();
                        } else if (attributeId.equals("attribute.irons_spellbooks.ender_spell_power")) {
                            attribute = AttributeRegistry.ENDER_SPELL_POWER.get();
                        } else if (attributeId.equals("attribute.irons_spellbooks.evocation_spell_power")) {
                            attribute = AttributeRegistry.EVOCATION_SPELL_POWER.get();
                        } else {

                            ResourceLocation attributeResource = ResourceLocation.m_135820_(attributeId);
                            // An id that doesn't parse or isn't registered leaves the attribute
                            // null, so the entry is skipped.
                            if (attributeResource != null) {
                                attribute = BuiltInRegistries.f_256951_.m_7745_(attributeResource);
                            }
                        }

                        if (attribute != null) {

                            AttributeInstance attributeInstance = priest.m_21051_(attribute);
                            // The priest may not have the attribute at all, and then no modifier
                            // is added.
                            if (attributeInstance != null) {
                                // Skipping UUIDs already present lets this method run more than
                                // once on the same priest without adding a second modifier with
                                // the same UUID.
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
}
