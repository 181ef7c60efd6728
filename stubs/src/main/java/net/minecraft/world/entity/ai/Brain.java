// Stand-in for Minecraft's Brain: an entity's memories, each with an optional time to live counted down each tick.
package net.minecraft.world.entity.ai;

import java.util.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private final Map<MemoryModuleType<?>, Long> ttl = new HashMap<>();

    public <U> void m_21882_(MemoryModuleType<U> type, U value, long expiry) { memories.put(type, value); ttl.put(type, expiry); }
    public void m_21865_() {
        for (Iterator<Map.Entry<MemoryModuleType<?>, Long>> it = ttl.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<MemoryModuleType<?>, Long> e = it.next();
            if (e.getValue() <= 1) { memories.remove(e.getKey()); it.remove(); } else e.setValue(e.getValue() - 1);
        }
    }
}
