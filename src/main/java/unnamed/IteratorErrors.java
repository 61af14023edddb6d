package unnamed;

import java.util.NoSuchElementException;

/** The error an iterator throws past its last element. */
public final class IteratorErrors {
    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }
}
