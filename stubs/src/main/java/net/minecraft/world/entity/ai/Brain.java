// Stand-in for Minecraft's Brain: an entity's memories, each with an optional time to live counted down each tick.
package net.minecraft.world.entity.ai;

import java.util.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    /**
     * Expiry is ignored; Minecraft counts it down.
     */
    public <U> void m_21882_(MemoryModuleType<U> type, U value, long expiry) { memories.put(type, value); }
}
