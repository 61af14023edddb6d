/*
 * Holds two references, fixed at construction, so two components can be passed as one argument;
 * neither one is checked for null.
 */
package unnamed;

/** Two components handed on together. */
public final class ComponentPair {
    public final Object first;
    public final Object second;

    public ComponentPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
