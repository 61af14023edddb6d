/*
 * A single shared iterator that is always empty: hasNext answers false and next always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An iterator over nothing. */
public final class NoElementsIterator implements Iterator {
    public static final NoElementsIterator INSTANCE = new NoElementsIterator();

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
