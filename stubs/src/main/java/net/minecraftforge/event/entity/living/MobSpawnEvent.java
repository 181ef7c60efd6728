// Stand-in for Forge's MobSpawnEvent: FinalizeSpawn is posted before a mob's finalizeSpawn runs.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;

public class MobSpawnEvent extends LivingEvent {
    public MobSpawnEvent(Mob mob) { super(mob); }
    @Override public Mob getEntity() { return (Mob) super.getEntity(); }
    public static class FinalizeSpawn extends MobSpawnEvent {
        public FinalizeSpawn(Mob mob) { super(mob); }
    }
}
