// Stand-in for Minecraft's SynchedEntityData: an entity's tracked values; a change calls the entity's callback.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<? extends Entity>, Integer> ID_COUNTS = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next free id for this class, after those of its superclasses */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> type, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_COUNTS.containsKey(type)) {
            id = ID_COUNTS.get(type) + 1;
        } else {
            id = 0;
            for (Class<?> parent = type.getSuperclass(); parent != null; parent = parent.getSuperclass()) {
                if (ID_COUNTS.containsKey(parent)) {
                    id = ID_COUNTS.get(parent) + 1;
                    break;
                }
            }
        }
        ID_COUNTS.put(type, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** define: the starting value */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        }
        values.put(key.id(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) {
            throw new IllegalArgumentException("Requested unknown data value " + key.id() + " for " + entity.getClass().getSimpleName());
        }
        return (T) values.get(key.id());
    }

    /** set: stores the value and, when it changed, calls the entity's onSyncedDataUpdated */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Object old = m_135370_(key);
        if (!java.util.Objects.equals(old, value)) {
            values.put(key.id(), value);
            entity.m_7350_(key);
        }
    }
}
