/*
 * Reads the key and value at a fixed index from the map's current arrays on every call, so after a
 * remove shifts entries it shows whatever now sits at that index. equals and hashCode follow the
 * Map.Entry rules: they compare key and value, and the hash is key hash XOR value hash.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/** The entry at an index of an {@link ArrayBackedMap}, reading and writing the map's arrays. */
public final class ArrayBackedMapEntry implements Map.Entry {
    public final ArrayBackedMap map;
    public final int index;

    public ArrayBackedMapEntry(ArrayBackedMap map, int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public Object getKey() {
        return map.keyArray()[index];
    }

    @Override
    public Object getValue() {
        return map.valueArray()[index];
    }

    @Override
    public Object setValue(Object value) {
        Object old = getValue();
        // Writes straight into the map's value array without touching modCount, as put does for an
        // existing key.
        map.valueArray()[index] = value;
        return old;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Map.Entry && Objects.equals(getKey(), ((Map.Entry) obj).getKey())
                && Objects.equals(getValue(), ((Map.Entry) obj).getValue());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }
}
