// Stand-in for Goety's Necromancer: a plain undead caster monster (the crimson core's revive target).
package com.Polarice3.Goety.common.entities.hostile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Necromancer extends Monster {
    public Necromancer(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }
}
