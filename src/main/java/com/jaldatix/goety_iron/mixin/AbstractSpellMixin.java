/*
 * Wraps the spell cast check so that a cast refused only for lack of mana can still succeed by
 * drawing on soul energy. The hook reads the check's return value and replaces it only when the
 * soul-energy handler reports success. Every other outcome is returned unchanged, including a
 * failed fallback.
 */
package com.jaldatix.goety_iron.mixin;

import com.jaldatix.goety_iron.common.magic.SoulEnergyManaHandler;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractSpell.class)
public class AbstractSpellMixin {

    /**
     * Cancellable is needed so that setReturnValue below can replace the result the original
     * method computed.
     */
    @Inject(method = "canBeCastedBy", at = @At("RETURN"), cancellable = true)
    private void onCanBeCastedBy(int spellLevel, CastSource castSource, MagicData playerMagicData, Player player,
                                 CallbackInfoReturnable<CastResult> cir) {
        // Read at RETURN, so this is the outcome of the full original check. The mana test below
        // groups as key match or text match, so a message that is not translatable can still
        // qualify by its text.
        CastResult result = cir.getReturnValue();

        // 只在原本无法施法时进行检查
        if (!result.isSuccess() && result.message != null) {
            // 检查是否是因为法力不足导致的
            String errorMessage = result.message.getString();
            // The mana error is known by its translation key, whatever language the message
            // resolves to, or by the Chinese text for insufficient mana.
            if (result.message.m_214077_() instanceof TranslatableContents contents
                    && contents.m_237508_().equals("ui.irons_spellbooks.cast_error_mana") ||
                errorMessage.contains("法力值不足")) {

                // 尝试使用灵魂能量转化法力
                CastResult soulEnergyResult = SoulEnergyManaHandler.checkSoulEnergyForMana(
                    spellLevel, castSource, playerMagicData, player, (AbstractSpell)(Object)this);

                // 如果灵魂能量可以成功使用，则允许施法
                if (soulEnergyResult.isSuccess()) {
                    // The handler receives this spell through the Object cast, the usual way a
                    // mixin refers to its target class.
                    cir.setReturnValue(soulEnergyResult);
                }
            }
        }
    }
}
