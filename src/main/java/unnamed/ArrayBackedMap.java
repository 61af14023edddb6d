/*
 * Keeps entries in two parallel arrays and finds keys by a linear scan with Objects.equals, so a
 * null key works and lookups cost one pass over size entries. put either overwrites a value in
 * place or appends a new key at index size, growing both arrays together. remove closes the gap by
 * shifting later entries down. keySet, entrySet and values build views over this map, each handing
 * ArrayCollectionIterator a kind byte: 0, 1 or 2.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * A map kept in two parallel arrays in insertion order. modCount steps by 32 at each change of its
 * key set, so its iterators can tell a concurrent change.
 */
public class ArrayBackedMap extends AbstractMap {
    /**
     * A shared zero-length array, so a new map allocates nothing; the first put sees size ==
     * length == 0 and grows to capacity 4.
     */
    public static final Object[] EMPTY = new Object[0];
    public int modCount;
    public int size;
    /**
     * keys and values always have the same length; slots from size upward are null.
     */
    private Object[] keys = EMPTY;
    private Object[] values = EMPTY;

    /**
     * Returns the live array, not a copy, with unused null slots past size; ArrayBackedMapEntry
     * reads and writes entries through it.
     */
    public Object[] keyArray() {
        return keys;
    }

    public Object[] valueArray() {
        return values;
    }

    private int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    @Override
    public Object get(Object key) {
        int index = indexOf(key);
        return index < 0 ? null : values[index];
    }

    @Override
    public Object put(Object key, Object value) {
        int index = indexOf(key);
        // An existing key keeps its slot; size and modCount stay unchanged, so a value change does
        // not count as a concurrent change.
        if (index >= 0) {
            Object old = values[index];
            values[index] = value;
            return old;
        }
        if (size == keys.length) {
            // Doubles the capacity with a floor of 4: 0 grows to 4, then 4 to 8, then 8 to 16.
            int capacity = Math.max(4, size * 2);
            keys = Arrays.copyOf(keys, capacity);
            values = Arrays.copyOf(values, capacity);
        }
        keys[size] = key;
        values[size] = value;
        size++;
        modCount += 32;
        return null;
    }

    /** Removes the key's entry; the entries after it move down one place. */
    @Override
    public Object remove(Object key) {
        int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        Object old = values[index];
        // Example: with size 5 and index 1, entries 2..4 move to 1..3, so insertion order is kept.
        System.arraycopy(keys, index + 1, keys, index, size - index - 1);
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        size--;
        // Clears the vacated last slot so the arrays hold no stale reference past size.
        keys[size] = null;
        values[size] = null;
        modCount += 32;
        return old;
    }

    @Override
    public Set keySet() {
        return new View((byte) 0);
    }

    @Override
    public Set entrySet() {
        return new View((byte) 1);
    }

    @Override
    public Collection values() {
        return new AbstractCollection() {
            @Override
            public Iterator iterator() {
                return new ArrayCollectionIterator(ArrayBackedMap.this, (byte) 2);
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    private final class View extends AbstractSet {
        private final byte kind;

        View(byte kind) {
            this.kind = kind;
        }

        @Override
        public Iterator iterator() {
            return new ArrayCollectionIterator(ArrayBackedMap.this, kind);
        }

        @Override
        public int size() {
            return size;
        }
    }
}
