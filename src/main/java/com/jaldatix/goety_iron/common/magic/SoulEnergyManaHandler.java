/*
 * Lets a spell go ahead when the player's Iron's Spells mana falls short, by charging Goety soul
 * energy for the missing part at a configured rate. The check runs in order: config switch, cast
 * source, current mana against cost, and only then soul energy. The private helpers read and then
 * spend the soul energy, and both act only on a ServerPlayer.
 */
package com.jaldatix.goety_iron.common.magic;

import com.Polarice3.Goety.utils.SEHelper;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "goety_iron")
public class SoulEnergyManaHandler {
    private static final Logger LOGGER = LogManager.getLogger(SoulEnergyManaHandler.class);
    
    public static CastResult checkSoulEnergyForMana(int spellLevel, CastSource castSource, MagicData playerMagicData, 
            Player player, AbstractSpell spell) {
        // With the option off the result is a bare FAILURE, returned before mana is looked at.
        if (!GIAdditionalConfig.EnableSoulEnergyForMana.get()) {
            return new CastResult(CastResult.Type.FAILURE);
        }
        
        // Casts from sources that spend no mana succeed without touching soul energy.
        if (!castSource.consumesMana()) {
            return new CastResult(CastResult.Type.SUCCESS);
        }
        
        float playerMana = playerMagicData.getMana();
        int manaCost = spell.getManaCost(spellLevel);
        
        if (playerMana >= manaCost) {
            return new CastResult(CastResult.Type.SUCCESS);
        }
        
        // Mana is truncated before subtracting, so a fraction never lowers the debt: with 12.7
        // mana, a cost of 20 and a multiplier of 5, missing is 20 - 12 = 8 and 40 soul energy is
        // needed.
        int missingMana = manaCost - (int)playerMana;
        int requiredSoulEnergy = missingMana * GIAdditionalConfig.SoulEnergyMultiplier.get();
        
        // Soul energy is spent only after the check passes, so a failed cast costs none.
        if (hasEnoughSoulEnergy(player, requiredSoulEnergy)) {
            consumeSoulEnergy(player, requiredSoulEnergy);
            return new CastResult(CastResult.Type.SUCCESS);
        }
        
        return new CastResult(CastResult.Type.FAILURE, 
            Component.m_237110_("ui.irons_spellbooks.cast_error_mana", spell.getDisplayName(player))
                .m_130940_(ChatFormatting.RED));
    }
    
    /**
     * Any Player that is not a ServerPlayer reads as lacking soul energy, so the fallback fails
     * there.
     */
    private static boolean hasEnoughSoulEnergy(Player player, int requiredAmount) {
        if (player instanceof ServerPlayer serverPlayer) {
            int soulEnergy = SEHelper.getSESouls(serverPlayer);
            return soulEnergy >= requiredAmount;
        }
        return false;
    }
    
    private static void consumeSoulEnergy(Player player, int amount) {
        if (player instanceof ServerPlayer serverPlayer) {
            SEHelper.decreaseSESouls(serverPlayer, amount);
            // The update packet follows the decrease so the client sees the new amount.
            SEHelper.sendSEUpdatePacket(serverPlayer);
        }
    }
}
