/*
 * Summons Ancient Knight servants as a Goety nether focus, with soul cost, cast time and cooldown
 * from GISpellConfig. SpellResult folds focus enchantments into potency and duration, doubles the
 * count with the Nether Staff, and works out two set bonuses before the loop. Each knight gets an
 * owner, a spot, a lifespan unless the caster wears the Nether Crown or Unholy Hat, the potency
 * buff, and at most one set bonus, before being finalized and added to the level. The unholy bonus
 * also enchants a Keeper Flamberge held in the knight's main hand. Nothing is summoned while the
 * caster is shifting.
 */
package com.jaldatix.goety_iron.common.magic.spells.nether;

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
import com.jaldatix.goety_iron.common.entities.ally.GIronAncientKnight;
import com.jaldatix.goety_iron.config.GISpellConfig;

import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class AncientKnightSpell
        extends SummonSpell {
    public int defaultSoulCost() {
        return GISpellConfig.FieryFocusSoulsCost.get();
    }

    public int defaultCastDuration() {
        // Seconds from config times 20 give ticks, so 5 seconds is 100 ticks.
        return GISpellConfig.FieryFocusCastTime.get() * 20;
    }

    public int SummonDownDuration() {
        // Same config entry as defaultSpellCooldown, so both values always agree.
        return GISpellConfig.FieryFocusCooldown.get() * 20;
    }

    public SoundEvent CastingSound() {
        return ModSounds.PREPARE_SUMMON.get();
    }

    public int defaultSpellCooldown() {
        return GISpellConfig.FieryFocusCooldown.get() * 20;
    }

    public SpellType getSpellType() {
        return SpellType.NETHER;
    }

    public List<Enchantment> acceptedEnchantments() {
        ArrayList list = new ArrayList();
        list.add(ModEnchantments.POTENCY.get());
        list.add(ModEnchantments.DURATION.get());
        return list;
    }

    public Predicate<LivingEntity> summonPredicate() {
        // Matches by entity type, so a subclass with its own type would not be counted.
        return livingEntity -> livingEntity.m_6095_() == GIEntityType.ANCIENT_KNIGHT_SERVANT.get();
    }

    public int summonLimit() {
        // Returned to SummonSpell as this spell's summon limit.
        return 4;
    }

    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        this.commonResult(worldIn, caster);
        int potency = spellStat.getPotency();
        int duration = spellStat.getDuration();
        if (WandUtil.enchantedFocus(caster)) {
            potency += WandUtil.getLevels(ModEnchantments.POTENCY.get(), caster);
            duration += WandUtil.getLevels(ModEnchantments.DURATION.get(), caster) + 1;
        }
        
        int summonCount = 1;
        // Only the Nether Staff raises the count, from 1 to 2; every other staff summons one
        // knight.
        if (staff.m_150930_(ModItems.NETHER_STAFF.get())) {
            summonCount = 2;
        }
        
        // The Unholy Hat alone lifts the lifespan limit, without the robe or the Nether Staff.
        boolean noLifespanLimit = CuriosFinder.hasNetherCrown(caster) || CuriosFinder.hasUnholyHat(caster);
        
        // Needs the Nether Staff plus both unholy pieces; wearing only one piece gives no bonus.
        boolean unholySetBonus = staff.m_150930_(ModItems.NETHER_STAFF.get()) 
                               && CuriosFinder.hasUnholyHat(caster) 
                               && CuriosFinder.hasUnholyRobe(caster);
        
        // The Nether Crown and Nether Robe with the Nether Staff give the lesser bonus.
        boolean netherSetBonus = staff.m_150930_(ModItems.NETHER_STAFF.get()) 
                               && CuriosFinder.hasNetherCrown(caster) 
                               && CuriosFinder.hasNetherRobe(caster);
        
        // commonResult above has already run, so shifting skips only the summoning, cooldown and
        // sound.
        if (!this.isShifting(caster)) {

            for (int i = 0; i < summonCount; ++i) {
                GIronAncientKnight summonedentity = new GIronAncientKnight(
                    GIEntityType.ANCIENT_KNIGHT_SERVANT.get(), worldIn
                );
                
                // Water overrides this search just below, using the caster's position instead.
                BlockPos blockPos = BlockFinder.SummonRadius(caster.m_20183_(), summonedentity, worldIn);
                
                if (caster.m_5842_()) {
                    blockPos = BlockFinder.SummonWaterRadius(caster, worldIn);
                }
                
                summonedentity.setTrueOwner(caster);
                summonedentity.m_20035_(blockPos, 0.0f, 0.0f);
                MobUtil.moveDownToGround(summonedentity);
                summonedentity.m_21530_();
                
                if (!noLifespanLimit) {
                    // Lifespan scales with duration: a duration of 3 gives three times the level's
                    // summon lifespan.
                    summonedentity.setLimitedLife(MobUtil.getSummonLifespan(worldIn) * duration);
                }
                this.buffSummon(caster, summonedentity, potency);
                
                // The checks use else-if, so a caster who meets both sets gets only the unholy
                // bonus.
                if (unholySetBonus) {
                    // Both effects have duration -1 and no ambient or visible particles;
                    // resistance uses amplifier 1, one level higher than the nether bonus's
                    // amplifier 0.
                    MobEffectInstance speedEffect = new MobEffectInstance(
                        MobEffects.f_19596_, 
                        -1,
                        0,
                        false,
                        false
                    );
                    MobEffectInstance resistanceEffect = new MobEffectInstance(
                        MobEffects.f_19606_, 
                        -1,
                        1,
                        false,
                        false
                    );
                    summonedentity.m_7292_(speedEffect);
                    summonedentity.m_7292_(resistanceEffect);
                    
                    // Reads the knight's current main-hand item, so whatever it holds at this
                    // point decides whether the enchantment step runs.
                    ItemStack flamberge = summonedentity.m_21205_();
                    if (flamberge.m_41720_() == ItemRegistry.KEEPER_FLAMBERGE.get()) {
                        RandomSource random = caster.m_217043_();
                        int enchantLevel = WandUtil.getLevels(ModEnchantments.POTENCY.get(), caster);
                        // Takes the caster's focus Potency levels and raises 0 to 1, so a focus
                        // without Potency still gives level 1.
                        if (enchantLevel <= 0) enchantLevel = 1; 
                        
                        // nextInt(3) yields 0, 1 or 2, each picking one of the three enchantments,
                        // with 2 handled by default.
                        int enchantType = random.m_188503_(3);
                        Enchantment enchantment;
                        
                        switch (enchantType) {
                            case 0:
                                enchantment = Enchantments.f_44977_;
                                break;
                            case 1:
                                enchantment = Enchantments.f_44978_;
                                break;
                            default:
                                enchantment = Enchantments.f_44979_;
                                break;
                        }
                        
                        flamberge.m_41663_(enchantment, enchantLevel);
                        // The enchanted stack is put back into the main hand after enchanting.
                        summonedentity.m_8061_(EquipmentSlot.MAINHAND, flamberge);
                    }
                } else if (netherSetBonus) {
                    // The nether bonus gives only resistance, at amplifier 0 and with the same
                    // duration and flags.
                    MobEffectInstance resistanceEffect = new MobEffectInstance(
                        MobEffects.f_19606_, 
                        -1,
                        0,
                        false,
                        false
                    );
                    summonedentity.m_7292_(resistanceEffect);
                }
                
                // Sap, targeting and finalization run after the buffs and set bonuses are applied.
                this.SummonSap(caster, summonedentity);
                this.setTarget(caster, summonedentity);
                
                summonedentity.m_6518_(worldIn, caster.m_9236_().m_6436_(caster.m_20183_()),
                        MobSpawnType.MOB_SUMMONED, null, null);
                // Particles appear only when the level accepts the knight; the advancement runs
                // whether or not it was added.
                if (worldIn.m_7967_(summonedentity)) {
                    ColorUtil colorUtil = new ColorUtil(16729344);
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

            // Cooldown and the summon sound fire once per cast, after all knights are placed.
            this.SummonDown(caster);
            SoundUtil.playNecromancerSummon(caster);
        }
    }
}
