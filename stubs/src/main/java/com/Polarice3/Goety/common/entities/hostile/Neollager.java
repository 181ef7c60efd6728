// Stand-in for Goety's Neollager: a plain undead illager monster (a revive target for cores).
package com.Polarice3.Goety.common.entities.hostile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Neollager extends Monster {
    public Neollager(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }
}
