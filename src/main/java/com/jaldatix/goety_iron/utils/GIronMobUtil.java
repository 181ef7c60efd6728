/*
 * Decides whether one entity should be kept from attacking another, and finds an entity's owner by
 * climbing at most two owner levels. The attack check tries its rules in a fixed order and returns
 * at the first one that decides.
 */
package com.jaldatix.goety_iron.utils;

import com.Polarice3.Goety.api.entities.IOwned;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Team;

public class GIronMobUtil {
    
    /**
     * 检查两个实体是否应该阻止相互攻击
     * @param attacker 攻击者
     * @param target 目标
     * @return 如果应该阻止攻击返回true
     */
    public static boolean isFriendlyFireBetween(Entity attacker, Entity target) {
        // Null on either side never blocks an attack.
        if (attacker == null || target == null) {
            return false;
        }
        
        // A true result blocks the attack before the player, team and owner checks run.
        if (attacker.m_20365_(target)) {
            return true;
        }
        
        if (attacker instanceof Player playerAttacker && target instanceof Player playerTarget) {
            // Only player-versus-player pairs reach this; a false from m_7099_ blocks the attack.
            if (!playerAttacker.m_7099_(playerTarget)) {
                return true;
            }
        }
        
        
        
        // An attacker with no team skips this block.
        Team team = attacker.m_5647_();
        if (team != null && team.m_83536_(target.m_5647_())) {
            // Teammates are decided by the team's friendly-fire rule alone; any other target still
            // goes through the owner-chain check and m_7307_ below.
            return !team.m_6260_();
        }
        
        
        
        // If minion A is owned by B, and B is owned by C, A attacking C is blocked here; A
        // attacking B falls through to m_7307_.
        if (attacker instanceof IOwned ownedAttacker) {
            LivingEntity owner = ownedAttacker.getTrueOwner();
            if (owner instanceof IOwned ownerOwned) {
                LivingEntity masterOwner = ownerOwned.getTrueOwner();
                if (masterOwner != null && target == masterOwner) {
                    return true;
                }
            }
        }
        
        
        // Used only when no earlier rule decided.
        return attacker.m_7307_(target);
    }
    
    /**
     * 获取实体的主人（若主人也有主人，则返回最上层的主人）
     */
    public static LivingEntity getMasterOwner(Entity entity) {
        // Returns the owner's owner when both exist, else the direct owner, which may be null;
        // entities that are not owned yield null.
        if (entity instanceof IOwned owned) {
            LivingEntity owner = owned.getTrueOwner();
            if (owner instanceof IOwned ownerOwned) {
                LivingEntity masterOwner = ownerOwned.getTrueOwner();
                if (masterOwner != null) {
                    return masterOwner;
                }
            }
            return owner;
        }
        return null;
    }
}
