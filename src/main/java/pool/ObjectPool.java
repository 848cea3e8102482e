/*
 * Keeps a process-wide stack of spare instances per exact runtime class, so obtain returns the
 * most recently recycled object before it builds a new one by reflection. Both methods lock on the
 * class, so the shared map is never touched by two threads at once.
 */
package pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Free instances per class. Objects are not reset by the pool: a recycled object comes back with
 * the fields it had; callers clear what they need.
 */
public final class ObjectPool {
    private static final Map<Class<?>, ArrayDeque<Object>> FREE = new HashMap<>();

    private ObjectPool() {
    }

    /** A free instance, or a new one through the public no-arg constructor; never null. */
    public static synchronized <T> T obtain(Class<T> type) {
        ArrayDeque<Object> free = FREE.get(type);
        if (free != null && !free.isEmpty()) {
            return type.cast(free.pop());
        }
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    /** Returns an object to its class's free list; null is ignored. */
    public static synchronized void recycle(Object obj) {
        if (obj == null) {
            return;
        }
        // Keyed by getClass, so a subclass instance goes to its own list and obtain on the base
        // class never returns it.
        FREE.computeIfAbsent(obj.getClass(), k -> new ArrayDeque<>()).push(obj);
    }
}
