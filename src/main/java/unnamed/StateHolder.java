/*
 * Map-backed state that rejects writes once frozen: set checks the AtomicBoolean in flagHolder
 * before each put, and asMap gives a read-only view.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Saved state: a map of values, and in flagHolder whether it is frozen (takes no more changes). */
public final class StateHolder {
    public final ValueHolder flagHolder = new ValueHolder();
    private final Map<Object, Object> map;

    public StateHolder() {
        // Starts unfrozen, with an empty map that keeps insertion order.
        this(new java.util.LinkedHashMap<>(), false);
    }

    public StateHolder(Map<Object, Object> map, boolean frozen) {
        this.map = map;
        flagHolder.value = new AtomicBoolean(frozen);
    }

    public Map<Object, Object> asMap() {
        // This is a view, not a copy, so later set calls show through it.
        return Collections.unmodifiableMap(map);
    }

    public void set(Object key, Object value) {
        if (((AtomicBoolean) flagHolder.value).get()) {
            throw new IllegalStateException("The state is frozen: change it only in its store's edit block.");
        }
        map.put(key, value);
    }
}
