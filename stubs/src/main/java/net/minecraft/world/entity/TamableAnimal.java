// Stand-in for Minecraft's TamableAnimal: an animal with an owner UUID (saved as "Owner") and a tame flag.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    @Nullable private UUID owner;
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }
    @Nullable public UUID m_21805_() { return owner; }
    public void m_7380_(CompoundTag t) { super.m_7380_(t); if (owner != null) t.m_128362_("Owner", owner); }
    /**
     * Unlike Minecraft, no tame or sitting flag.
     */
    public void m_7378_(CompoundTag t) { super.m_7378_(t); owner = t.m_128403_("Owner") ? t.m_128342_("Owner") : null; }
}
