/*
 * Declares a no-argument source of one value of any type.
 */
package unnamed;

public interface ValueSupplier {
    Object get();
}
