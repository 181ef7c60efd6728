// Stand-in for Minecraft's SynchedEntityData: an entity's id-keyed data values with per-class id allocation and dirty flags.
package net.minecraft.network.syncher;

import java.util.*;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new LinkedHashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_IDS.containsKey(clazz)) id = LAST_IDS.get(clazz) + 1;
        else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass())
                if (LAST_IDS.containsKey(c)) { id = LAST_IDS.get(c) + 1; break; }
        }
        // No id limit here; Minecraft throws once an id exceeds 254.
        LAST_IDS.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + " in " + entity.getClass());
        items.put(key.m_135015_(), new DataItem<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<T> i = (DataItem<T>) items.get(key.m_135015_());
        if (i == null) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity.getClass());
        return i;
    }
    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        DataItem<T> i = item(key);
        if (!Objects.equals(value, i.value)) { i.value = value; i.dirty = true; }
    }
    /**
     * Returns an empty list when nothing is dirty, where Minecraft's dirty-packing method returns
     * null.
     */
    public List<DataItem<?>> m_135378_() {
        List<DataItem<?>> out = new ArrayList<>();
        for (DataItem<?> i : items.values()) if (i.dirty) { i.dirty = false; out.add(i); }
        return out;
    }
    public List<DataItem<?>> m_252804_() { return new ArrayList<>(items.values()); }
    @SuppressWarnings("unchecked")
    public void m_135356_(List<DataItem<?>> values) {
        for (DataItem<?> v : values) {
            DataItem<Object> mine = (DataItem<Object>) items.get(v.accessor.m_135015_());
            // No entity callback runs for changed values, unlike Minecraft, which calls the
            // entity's onSyncedDataUpdated.
            if (mine != null) mine.value = ((EntityDataSerializer<Object>) v.accessor.m_135016_()).m_7020_(v.value);
        }
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;
        DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.value = value; }
    }
}
