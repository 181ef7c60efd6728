/*
 * Static helpers for the upgradable ally servants. They cover which entity classes qualify, which
 * items count as spell scrolls or stat upgrade orbs, applying an orb to a servant, and which spell
 * schools each servant may learn. upgradeServantWithOrb keeps its bookkeeping in the servant's
 * persistent data: a total count capped at 9, a count for each upgrade type and an "UpgradeInfo_"
 * record for each type. PyromancerCore copies that data to and from its item so upgrades survive
 * revival.
 */
package com.jaldatix.goety_iron.common.items.magic;

import com.jaldatix.goety_iron.common.entities.ally.GIronArchevoker;
import com.jaldatix.goety_iron.common.entities.ally.GIronCryomancer;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;
import com.jaldatix.goety_iron.common.entities.ally.GIronPriest;
import com.jaldatix.goety_iron.common.entities.ally.GIronPyromancer;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.item.Scroll;
import io.redspace.ironsspellbooks.item.UpgradeOrbItem;
import io.redspace.ironsspellbooks.item.armor.UpgradeType;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ServantUpgradeHelper {

    public static boolean isUpgradableServant(LivingEntity entity) {
        return entity instanceof GIronDeadKing ||
               entity instanceof GIronCryomancer ||
               entity instanceof GIronPyromancer ||
               entity instanceof GIronArchevoker ||
               entity instanceof GIronPriest;
    }

    public static boolean isSpellScroll(ItemStack stack) {
        return stack.m_41720_() instanceof Scroll;
    }

    /**
     * An orb qualifies by its registry path: it must contain "upgrade_orb" and none of "cooldown",
     * "mana", "resist" or "blank". For example, a path such as "fire_upgrade_orb" passes and
     * "mana_upgrade_orb" is rejected.
     */
    public static boolean isUpgradeOrb(ItemStack stack) {
        if (stack.m_41720_() instanceof UpgradeOrbItem) {
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (itemId != null) {
                String itemName = itemId.m_135815_();
                return itemName.contains("upgrade_orb") && 
                       !itemName.contains("cooldown") && 
                       !itemName.contains("mana") && 
                       !itemName.contains("resist") && 
                       !itemName.contains("blank");
            }
        }
        return false;
    }

    /**
     * Returns PASS when the item is not a qualifying orb or the servant is not an IMagicEntity, so
     * the caller can try other handling. It returns FAIL at the cap or when the attribute is
     * unsupported, without consuming the orb.
     */
    public static InteractionResult upgradeServantWithOrb(LivingEntity servant, Player player, ItemStack orbStack, InteractionHand hand) {
        if (isUpgradeOrb(orbStack) && servant instanceof IMagicEntity magicServant) {
            UpgradeOrbItem upgradeOrb = (UpgradeOrbItem) orbStack.m_41720_();
            UpgradeType upgradeType = upgradeOrb.getUpgradeType();

            String totalUpgradeCountKey = "TotalUpgradeCount";
            int currentTotalUpgradeCount = 0;
            if (servant.getPersistentData().m_128441_(totalUpgradeCountKey)) {
                currentTotalUpgradeCount = servant.getPersistentData().m_128451_(totalUpgradeCountKey);
            }

            // Totals 0 to 8 are accepted. The upgrade that brings the total to 9 is the last one,
            // and after it every orb is refused.
            if (currentTotalUpgradeCount >= 9) {
                player.m_5661_(Component.m_237115_("仆从已达到最大强化次数").m_130940_(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }

            AttributeInstance attributeInstance = servant.m_21051_(upgradeType.getAttribute());
            if (attributeInstance != null) {
                // Stable per-servant, per-upgrade-type id so a new upgrade replaces the previous modifier;
                // a servant revived from a core keeps the id its restored modifier was saved with.
                CompoundTag savedUpgrade = servant.getPersistentData().m_128469_("UpgradeInfo_" + upgradeType.getId().toString());
                UUID modifierUUID = savedUpgrade.m_128403_("UUID") ? savedUpgrade.m_128342_("UUID") : UUID.nameUUIDFromBytes(
                    (servant.m_20149_() + "_" + upgradeType.getId().toString()).getBytes()
                );

                // The previous modifier for this type is removed before the new one is added, so
                // each type keeps a single modifier instead of stacking duplicates under one UUID.
                attributeInstance.m_22120_(modifierUUID);
                
                String attributeUpgradeCountKey = "AttributeUpgradeCount_" + upgradeType.getId().toString();
                int currentAttributeUpgradeCount = 0;
                if (servant.getPersistentData().m_128441_(attributeUpgradeCountKey)) {
                    currentAttributeUpgradeCount = servant.getPersistentData().m_128451_(attributeUpgradeCountKey);
                }
                
                // The amount grows with that type's count and replaces the old value rather than
                // adding to it: 0.05 for the first orb, 0.10 for the second, 0.15 for the third.
                // The operation comes from the upgrade type.
                double modifierAmount = 0.05 * (currentAttributeUpgradeCount + 1);
                AttributeModifier modifier =
                    new AttributeModifier(
                        modifierUUID,
                        "Servant Upgrade " + upgradeType.getId().toString(),
                        modifierAmount,
                        upgradeType.getOperation()
                    );
                
                attributeInstance.m_22125_(modifier);

                // Both counters go up only after the modifier has been applied.
                servant.getPersistentData().m_128405_(totalUpgradeCountKey, currentTotalUpgradeCount + 1);
                servant.getPersistentData().m_128405_(attributeUpgradeCountKey, currentAttributeUpgradeCount + 1);

                // This record is what PyromancerCore saves and uses to rebuild the modifier, so
                // its keys must match the ones read there; "Attribute" is the registry id the
                // cores look the attribute up by.
                String upgradeInfoKey = "UpgradeInfo_" + upgradeType.getId().toString();
                CompoundTag upgradeInfo = new CompoundTag();
                upgradeInfo.m_128362_("UUID", modifierUUID);
                upgradeInfo.m_128359_("Name", "Servant Upgrade " + upgradeType.getId().toString());
                upgradeInfo.m_128347_("Amount", modifierAmount);
                upgradeInfo.m_128405_("Operation", upgradeType.getOperation().ordinal());
                upgradeInfo.m_128359_("Attribute", ForgeRegistries.ATTRIBUTES.getKey(upgradeType.getAttribute()).toString());
                servant.getPersistentData().m_128365_(upgradeInfoKey, upgradeInfo);

                // One orb is consumed unless the player's ability flag checked here is set.
                if (!player.m_150110_().f_35937_) {
                    orbStack.m_41774_(1);
                }

                // Feedback shows the attribute's translated name and the new total out of 9.
                String attributeName = Component.m_237115_(upgradeType.getAttribute().m_22087_()).getString();
                player.m_5661_(Component.m_237115_("成功强化仆从的")
                    .m_7220_(Component.m_237113_(attributeName))
                    .m_7220_(Component.m_237113_("，总计强化次数："))
                    .m_7220_(Component.m_237113_(String.valueOf(currentTotalUpgradeCount + 1)))
                    .m_7220_(Component.m_237113_("/9"))
                    .m_130940_(ChatFormatting.GREEN), true);

                return InteractionResult.SUCCESS;
            } else {
                // A servant without this attribute refuses the orb, and nothing is counted or
                // consumed.
                player.m_5661_(Component.m_237115_("仆从不支持此类型强化").m_130940_(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
        }
        return InteractionResult.PASS;
    }

    /**
     * GIronDeadKing may learn blood, evocation, nature and fire spells, and each of the other four
     * classes one school. Any other entity learns nothing.
     */
    public static boolean canServantLearnSpell(LivingEntity servant, AbstractSpell spell) {
        if (servant instanceof GIronDeadKing) {
            SchoolType spellSchool = spell.getSchoolType();
            return spellSchool == SchoolRegistry.BLOOD.get() || 
                   spellSchool == SchoolRegistry.EVOCATION.get() || 
                   spellSchool == SchoolRegistry.NATURE.get()||
                   spellSchool == SchoolRegistry.FIRE.get();
        } else if (servant instanceof GIronCryomancer) {
            return spell.getSchoolType() == SchoolRegistry.ICE.get();
        } else if (servant instanceof GIronPyromancer) {
            return spell.getSchoolType() == SchoolRegistry.FIRE.get();
        } else if (servant instanceof GIronArchevoker) {
            return spell.getSchoolType() == SchoolRegistry.EVOCATION.get();
        } else if (servant instanceof GIronPriest) {
            return spell.getSchoolType() == SchoolRegistry.HOLY.get();
        }
        return false;
    }
}
