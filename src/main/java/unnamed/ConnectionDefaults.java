/*
 * Holds INDEX_NONE, the constant 0 assigned in a static initializer.
 */
package unnamed;

public abstract class ConnectionDefaults extends DefaultsBase {
    
    public final static int INDEX_NONE;

    static {
        INDEX_NONE = 0;
    }
}
