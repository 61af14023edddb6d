/*
 * Mutable holder pairing an arbitrary value with a Handle; both start null.
 */
package unnamed;

public final class ValueHolder {
    public Object value;
    public Handle handle;
}
