/*
 * Singleton ChildIterable whose at() returns itself for any child index, so navigation never
 * leaves it, and whose iterator() hands out the shared NoElementsIterator.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class EmptyChildIterable implements ChildIterable, KMappedMarker {
    
    public final static EmptyChildIterable INSTANCE = new EmptyChildIterable();
    
    @Override
    public ChildIterable at(int child) {
        return INSTANCE;
    }

    @Override
    public Iterator iterator() {
        return NoElementsIterator.INSTANCE;
    }
}
