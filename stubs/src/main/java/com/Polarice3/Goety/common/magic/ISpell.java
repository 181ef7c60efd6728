// Stand-in for Goety's ISpell: what a wand needs to cast a focus's spell (cost, cast time, cooldown, effect).
package com.Polarice3.Goety.common.magic;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface ISpell {
    int defaultSoulCost();

    int defaultCastDuration();

    int defaultSpellCooldown();

    void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat);
}
