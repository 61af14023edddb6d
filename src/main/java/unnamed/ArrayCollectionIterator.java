/*
 * Walks an ArrayBackedMap by slot index, yielding keys, entries or values from its backing arrays,
 * and fails fast when the map's modCount changes underneath. next() records the slot it returned
 * in lastIndex. remove() deletes that slot's key through the map and then rewinds index, so each
 * remove() needs a preceding next().
 */
package unnamed;

import java.util.Iterator;

public final class ArrayCollectionIterator implements Iterator {
    // 0 iterates keys, 1 iterates entries, anything else iterates values
    public final byte kind;
    public final ArrayBackedMap source;
    public final ArrayBackedMap owner;
    public int expectedModCount;
    public int index;
    public int lastIndex;

    public ArrayCollectionIterator(ArrayBackedMap map, byte kind) {
        this.kind = kind;
        this.source = map;
        this.owner = map;
        this.expectedModCount = map.modCount;
        // -1 marks exhaustion, so an empty map reports no next element from the start.
        this.index = map.isEmpty() ? -1 : 0;
        this.lastIndex = -1;
    }

    @Override
    public final boolean hasNext() {
        return this.index >= 0;
    }

    @Override
    public final Object next() {
        ArrayBackedMap map = this.owner;
        if (map.modCount == this.expectedModCount) {
            Object obj;
            if (hasNext()) {
                int current = this.index;
                this.lastIndex = current;
                byte kind = this.kind;
                if (kind == 0) {
                    obj = this.source.keyArray()[current];
                } else if (kind == 1) {
                    obj = new ArrayBackedMapEntry(this.source, current);
                } else {
                    obj = this.source.valueArray()[current];
                }
                int following = this.index + 1;
                // With size 3, returning slot 2 gives following 3, which is not below 3, so index
                // becomes -1.
                if (following < map.size) {
                    current = following;
                } else {
                    current = -1;
                }
                this.index = current;
                return obj;
            }
            IteratorErrors.throwNoSuchElement();
            return null;
        }
        CollectionErrors.throwConcurrentModification();
        return null;
    }

    @Override
    public final void remove() {
        ArrayBackedMap map = this.owner;
        int modCount = map.modCount;
        int expected = this.expectedModCount;
        if (modCount == expected) {
            boolean hasLast = true;
            int last = this.lastIndex;
            if (last < 0) {
                hasLast = false;
            }
            if (hasLast) {
                // Advanced by 32 before the removal, so the fail-fast check stays in step only if
                // the map's remove raises modCount by exactly that amount.
                this.expectedModCount = expected + 32;
                map.remove(map.keyArray()[last]);
                // Steps back one slot; if index was -1 after the last element, it becomes -2 and
                // hasNext stays false.
                this.index--;
                this.lastIndex = -1;
                return;
            }
            CollectionErrors.throwIllegalState("no calls to next() since the last call to remove()");
            return;
        }
        CollectionErrors.throwConcurrentModification();
    }
}
