/*
 * Holds ZERO, a single shared ValueHolder for 0 created at class load.
 */
package unnamed;

public abstract class Defaults {

    public final static ValueHolder ZERO = ValueHolders.of(0);
}
