/*
 * Summons servant necromancers as a Goety necromancy focus, with costs, cast time and cooldown
 * read from GISpellConfig. SpellResult adds focus enchantment levels to potency and duration,
 * picks a servant count from the staff, and for each servant chooses a spot, sets its owner,
 * lifespan and buffs, then adds it to the level. The Nameless Staff places its servants on a ring
 * around the caster, while other staffs use Goety's summon search. Nothing is summoned while the
 * caster is shifting.
 */
package com.jaldatix.goety_iron.common.magic.spells.necromancy;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.SummonSpell;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.Polarice3.Goety.utils.SoundUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronNecromancer;
import com.jaldatix.goety_iron.config.GISpellConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public class NecromancerSpell
        extends SummonSpell {
    public int defaultSoulCost() {
        return GISpellConfig.NecromancerFocusSoulsCost.get();
    }

    public int defaultCastDuration() {
        // Config values are in seconds and are multiplied by 20 to give ticks, so 3 becomes 60.
        return GISpellConfig.NecromancerFocusCastTime.get() * 20;
    }

    public int SummonDownDuration() {
        // Reads the same config entry as defaultSpellCooldown, so the two always match.
        return GISpellConfig.NecromancerFocusCooldown.get() * 20;
    }

    public SoundEvent CastingSound() {
        return ModSounds.PREPARE_SUMMON.get();
    }

    public int defaultSpellCooldown() {
        return GISpellConfig.NecromancerFocusCooldown.get() * 20;
    }

    public SpellType getSpellType() {
        return SpellType.NECROMANCY;
    }

    public List<Enchantment> acceptedEnchantments() {
        ArrayList list = new ArrayList();
        list.add(ModEnchantments.POTENCY.get());
        list.add(ModEnchantments.DURATION.get());
        return list;
    }

    public Predicate<LivingEntity> summonPredicate() {
        // Counts any GIronNecromancer as one of this spell's summons, matched by class rather than
        // by entity type.
        return livingEntity -> livingEntity instanceof GIronNecromancer;
    }

    public int summonLimit() {
        // Returned to SummonSpell as this spell's summon limit.
        return 8;
    }

    public boolean specialStaffs(ItemStack stack) {
        // True for staffs typed FROST, WILD, NETHER or ABYSS, and for the Ominous and Necro
        // staffs.
        return this.typeStaff(stack, SpellType.FROST) || this.typeStaff(stack, SpellType.WILD) ||
               this.typeStaff(stack, SpellType.NETHER) || this.typeStaff(stack, SpellType.ABYSS) ||
               stack.m_150930_(ModItems.OMINOUS_STAFF.get()) ||
               stack.m_150930_(ModItems.NECRO_STAFF.get());
    }

    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // commonResult runs before the shifting check, so it also runs when nothing is summoned.
        this.commonResult(worldIn, caster);
        int potency = spellStat.getPotency();
        int duration = spellStat.getDuration();
        if (WandUtil.enchantedFocus(caster)) {
            potency += WandUtil.getLevels(ModEnchantments.POTENCY.get(), caster);
            // Duration gains one beyond the enchantment level, so a focus with Duration II adds 3
            // to the base duration.
            duration += WandUtil.getLevels(ModEnchantments.DURATION.get(), caster) + 1;
        }
        
        int summonCount = 1;
        
        // The Nameless Staff sets the count to exactly 7; the Necro Staff adds nextInt(2) + 1 to
        // 1, giving 1 + 0 + 1 = 2 or 1 + 1 + 1 = 3.
        if (staff.m_150930_(ModItems.NAMELESS_STAFF.get())) {
            summonCount = 7; 
        } else if (staff.m_150930_(ModItems.NECRO_STAFF.get())) {
            summonCount += caster.m_9236_().f_46441_.m_188503_(2) + 1; // 随机2-3个
        }
        
        // Wearing either crown means no limited life is set on the servants.
        boolean noLifespanLimit = CuriosFinder.hasNamelessCrown(caster) || CuriosFinder.hasNecroCrown(caster);
        
        if (!this.isShifting(caster)) {

            for (int i = 0; i < summonCount; ++i) {
                GIronNecromancer summonedentity = new GIronNecromancer(
                    GIEntityType.NECROMANCER_SERVANT.get(), worldIn
                );
                
                BlockPos blockPos;
                if (summonCount > 1 && staff.m_150930_(ModItems.NAMELESS_STAFF.get())) {
                    // Spreads the 7 servants evenly on a circle, 2π/7 apart, 2 blocks from the
                    // caster, each in the block that holds its point.
                    double angle = 2 * Math.PI * i / summonCount;
                    double distance = 2.0; // 距离施法者2格
                    double x = caster.m_20185_() + Math.cos(angle) * distance;
                    double z = caster.m_20189_() + Math.sin(angle) * distance;
                    // The point keeps the caster's height and is moved down to the ground
                    // afterwards.
                    blockPos = BlockPos.m_274561_(x, caster.m_20186_(), z);
                } else {

                    blockPos = BlockFinder.SummonRadius(caster.m_20183_(), summonedentity, worldIn);
                }
                
                // When the caster is under water this replaces whichever spot was picked, ring or
                // not.
                if (caster.m_5842_()) {
                    blockPos = BlockFinder.SummonWaterRadius(caster, worldIn);
                }
                
                // Ownership and position are set before the drop to ground and before lifespan and
                // buffs are applied.
                summonedentity.setTrueOwner(caster);
                summonedentity.m_20035_(blockPos, 0.0f, 0.0f);
                MobUtil.moveDownToGround(summonedentity);
                summonedentity.m_21530_();
                
                if (!noLifespanLimit) {
                    // Lifespan is the level's summon lifespan multiplied by duration, so doubling
                    // duration doubles the servant's life.
                    summonedentity.setLimitedLife(MobUtil.getSummonLifespan(worldIn) * duration);
                }
                this.buffSummon(caster, summonedentity, potency);
                this.SummonSap(caster, summonedentity);
                this.setTarget(caster, summonedentity);
                
                // Finalizes the spawn with the difficulty at the caster's position, not the
                // servant's.
                summonedentity.m_6518_(worldIn, caster.m_9236_().m_6436_(caster.m_20183_()),
                        MobSpawnType.MOB_SUMMONED, null, null);
                // Particles appear only if the level accepted the entity, but the advancement
                // check below runs either way.
                if (worldIn.m_7967_(summonedentity)) {
                    ColorUtil colorUtil = new ColorUtil(2804175);
                    ServerParticleUtil.windShockwaveParticle(
                            worldIn, 
                            colorUtil, 
                            0.1f, 0.1f, 0.05f, 
                            -1, 
                            summonedentity.m_20182_()
                    );
                }
                
                this.summonAdvancement(caster, summonedentity);
            }

            // The summon cooldown and sound come once after the loop, not once per servant.
            this.SummonDown(caster);
            SoundUtil.playNecromancerSummon(caster);
        }
    }
}
