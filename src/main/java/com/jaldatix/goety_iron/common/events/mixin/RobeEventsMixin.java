/*
 * Replaces the body of Goety's RobeEvents.LivingEffects on each living tick. The head injection
 * runs its own minion-heal check and then cancels, so the original code never runs.
 */
package com.jaldatix.goety_iron.common.events.mixin;

import com.Polarice3.Goety.common.events.RobeEvents;
import com.Polarice3.Goety.config.MobsConfig;
import com.Polarice3.Goety.utils.MiscCapHelper;
import com.Polarice3.Goety.utils.ServantUtil;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RobeEvents.class)
public class RobeEventsMixin {

    @Inject(method = "LivingEffects", at = @At("HEAD"), cancellable = true, remap = false)
    private static void onLivingEffects(LivingEvent.LivingTickEvent event, CallbackInfo ci) {
        LivingEntity livingEntity = event.getEntity();
        // Heals only when all of these hold: the level's f_46443_ is false, CompatMinionHeal is
        // on, m_21805_() resolves through m_46003_ to a Player, and the no-heal time is zero or
        // less.
        if (livingEntity != null && !livingEntity.m_9236_().f_46443_) {
            if (MobsConfig.CompatMinionHeal.get()) {
                if (livingEntity instanceof OwnableEntity ownable
                        && ownable.m_21805_() != null) {
                    Player player = livingEntity.m_9236_()
                            .m_46003_(ownable.m_21805_());
                    if (player != null && MiscCapHelper.getNoHealTime(livingEntity) <= 0) {
                        ServantUtil.healServant(player, livingEntity);
                    }
                }
            }
        }
        // This sits outside every branch, so the original body is skipped even when nothing was
        // healed.
        ci.cancel();
    }
}
