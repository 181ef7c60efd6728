// Stand-in for Goety's ISpell: what a wand needs to cast a focus's spell (cost, cast time, cooldown, effect).
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.magic.SpellType;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public interface ISpell {
    int defaultSoulCost();

    int defaultCastDuration();

    int defaultSpellCooldown();

    SoundEvent CastingSound();

    SpellType getSpellType();

    List<Enchantment> acceptedEnchantments();

    void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat);
}
