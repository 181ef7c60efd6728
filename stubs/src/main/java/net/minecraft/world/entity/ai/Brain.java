// Stand-in for Minecraft's Brain: an entity's memories, each with an optional time to live counted down each tick.
package net.minecraft.world.entity.ai;

import java.util.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private final Map<MemoryModuleType<?>, Long> ttl = new HashMap<>();

    public <U> void m_21879_(MemoryModuleType<U> type, U value) { memories.put(type, value); ttl.remove(type); }
    public <U> void m_21882_(MemoryModuleType<U> type, U value, long expiry) { memories.put(type, value); ttl.put(type, expiry); }
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }
    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); }
    public <U> void m_21936_(MemoryModuleType<U> type) { memories.remove(type); ttl.remove(type); }
    public void m_21865_() {
        for (Iterator<Map.Entry<MemoryModuleType<?>, Long>> it = ttl.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<MemoryModuleType<?>, Long> e = it.next();
            if (e.getValue() <= 1) { memories.remove(e.getKey()); it.remove(); } else e.setValue(e.getValue() - 1);
        }
    }
}
