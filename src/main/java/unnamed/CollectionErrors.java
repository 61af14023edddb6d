/*
 * Both helpers always throw, so no call to them returns normally, and code after such a call does
 * not run.
 */
package unnamed;

import java.util.ConcurrentModificationException;

/** The errors a collection's iterator throws. */
public final class CollectionErrors {
    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
