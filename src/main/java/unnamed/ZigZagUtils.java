/*
 * Holds a shared lock and decodes zigzag integers, e.g. 3 to -2.
 */
package unnamed;

public abstract class ZigZagUtils {

    public static final Object LOCK = new Object();

    public static int decodeZigZag(int value) {
        return value >>> 1 ^ -(value & 1);
    }
}
