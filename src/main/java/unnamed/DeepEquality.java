/*
 * Compares and hashes values by content. deepEquals and deepHashCode walk primitive arrays, Object
 * arrays, Lists and Maps recursively. Double and float values go through doubleEquals and
 * floatEquals, which treat 0.0 and -0.0 as equal and any NaN as equal to any NaN. deepHashCode
 * applies the same zero normalisation. Anything else falls back to equals and hashCode.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Equality and hashing that compare arrays, lists and maps by content.
 */
public abstract class DeepEquality {
    /**
     * Identical references, including two nulls, are equal, and a single null is not. Arrays of
     * different element types, or a List against an array, end in first.equals(second). Any length
     * or size mismatch falls through to return false.
     */
    public static boolean deepEquals(Object first, Object second) {
        if (first != second) {
            if (first != null && second != null) {
                if (first instanceof byte[] && second instanceof byte[]) {
                    return Arrays.equals((byte[]) first, (byte[]) second);
                }
                if (first instanceof int[] && second instanceof int[]) {
                    return Arrays.equals((int[]) first, (int[]) second);
                }
                if (first instanceof long[] && second instanceof long[]) {
                    return Arrays.equals((long[]) first, (long[]) second);
                }
                if (first instanceof double[] && second instanceof double[]) {
                    // Elements go through doubleEquals rather than Arrays.equals, so new
                    // double[]{-0.0} matches new double[]{0.0} here.
                    double[] left = (double[]) first;
                    int length = left.length;
                    double[] right = (double[]) second;
                    if (length == right.length) {
                        for (int i = 0; i < length; i++) {
                            if (!doubleEquals(left[i], right[i])) {
                                return false;
                            }
                        }
                        return true;
                    }
                } else if (first instanceof float[] && second instanceof float[]) {
                    float[] left = (float[]) first;
                    int length = left.length;
                    float[] right = (float[]) second;
                    if (length == right.length) {
                        for (int i = 0; i < length; i++) {
                            if (!floatEquals(left[i], right[i])) {
                                return false;
                            }
                        }
                        return true;
                    }
                } else if (first instanceof Object[] && second instanceof Object[]) {
                    Object[] left = (Object[]) first;
                    int length = left.length;
                    Object[] right = (Object[]) second;
                    if (length == right.length) {
                        for (int i = 0; i < length; i++) {
                            if (!deepEquals(left[i], right[i])) {
                                return false;
                            }
                        }
                        return true;
                    }
                } else if (first instanceof List && second instanceof List) {
                    List left = (List) first;
                    int size = left.size();
                    List right = (List) second;
                    if (size == right.size()) {
                        Iterator itLeft = left.iterator();
                        Iterator itRight = right.iterator();
                        // Sizes already match, so the loop returns true once either iterator runs
                        // out. At the first pair deepEquals rejects, it exits and the method
                        // returns false.
                        do {
                            if (!itLeft.hasNext() || !itRight.hasNext()) {
                                return true;
                            }
                        } while (deepEquals(itLeft.next(), itRight.next()));
                    }
                } else {
                    // Boxed Double and Float are routed to doubleEquals and floatEquals, so Double
                    // -0.0 equals Double 0.0, unlike Double.equals. A Double against a Float
                    // reaches equals and is false.
                    if (!(first instanceof Map) || !(second instanceof Map)) {
                        if (first instanceof Double && second instanceof Double) {
                            return doubleEquals(((Number) first).doubleValue(), ((Number) second).doubleValue());
                        }
                        if (first instanceof Float && second instanceof Float) {
                            return floatEquals(((Number) first).floatValue(), ((Number) second).floatValue());
                        }
                        return first.equals(second);
                    }
                    Map left = (Map) first;
                    int size = left.size();
                    Map right = (Map) second;
                    if (size == right.size()) {
                        // For each left entry, the right map is scanned linearly for a key that
                        // deepEquals accepts, so array keys match by content and the cost is
                        // quadratic in size. The first matching key decides: if its value differs,
                        // the maps are unequal even if a later right entry would match.
                        for (Map.Entry entry : (Set<Map.Entry>) left.entrySet()) {
                            Object key = entry.getKey();
                            Iterator iterator = right.entrySet().iterator();
                            Map.Entry other;
                            do {
                                if (!iterator.hasNext()) {
                                    return false;
                                }
                                other = (Map.Entry) iterator.next();
                            } while (!deepEquals(key, other.getKey()));
                            if (deepEquals(entry.getValue(), other.getValue())) {
                                continue;
                            }
                            return false;
                        }
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Null hashes to 0, and byte, int and long arrays use Arrays.hashCode. Other containers fold
     * element hashes with the multiplier 31, starting from 1.
     */
    public static int deepHashCode(Object value) {
        int index = 0;
        if (value == null) {
            return 0;
        }
        if (value instanceof byte[]) {
            return Arrays.hashCode((byte[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.hashCode((int[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.hashCode((long[]) value);
        }
        boolean isDoubleArray = value instanceof double[];
        int hash = 1;
        if (isDoubleArray) {
            double[] values = (double[]) value;
            int length = values.length;
            for (; index < length; index++) {
                double element = values[index];
                int base = hash * 31;
                // Hashes -0.0 like 0.0.
                if (element == 0.0) {
                    element = 0.0;
                }
                // doubleToLongBits also maps every NaN to one bit pattern, in line with
                // doubleEquals. For {-0.0} the bits are 0, so the hash is 31 * 1 + 0 = 31.
                long bits = Double.doubleToLongBits(element);
                hash = base + (int) (bits ^ bits >>> 32);
            }
            return hash;
        }
        boolean isFloatArray = value instanceof float[];
        if (isFloatArray) {
            float[] values = (float[]) value;
            int length = values.length;
            for (; index < length; index++) {
                float element = values[index];
                int base = hash * 31;
                // Hashes -0.0F like 0.0F.
                if (element == 0.0F) {
                    element = 0.0F;
                }
                hash = base + Float.floatToIntBits(element);
            }
            return hash;
        }
        if (value instanceof Object[]) {
            Object[] values = (Object[]) value;
            int length = values.length;
            for (; index < length; index++) {
                hash = hash * 31 + deepHashCode(values[index]);
            }
            return hash;
        }
        if (value instanceof List) {
            Iterator iterator = ((List) value).iterator();
            while (iterator.hasNext()) {
                hash = hash * 31 + deepHashCode(iterator.next());
            }
            return hash;
        }
        if (value instanceof Map) {
            // The Map hash reuses index, still 0, as an accumulator and adds valueHash ^ (keyHash
            // * 31) for each entry. Addition makes the result independent of iteration order, as
            // deepEquals is.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                int keyHash = deepHashCode(entry.getKey()) * 31;
                index += deepHashCode(entry.getValue()) ^ keyHash;
            }
            return index;
        }
        if (value instanceof Double) {
            double doubleValue = ((Number) value).doubleValue();
            // Zero is normalised before the bits are taken, so Double -0.0 hashes like 0.0. The
            // high and low halves are folded the same way Double.hashCode does.
            long bits = Double.doubleToLongBits(doubleValue != 0.0 ? doubleValue : 0.0);
            return (int) (bits ^ bits >>> 32);
        }
        if (value instanceof Float) {
            float floatValue = ((Number) value).floatValue();
            return Float.floatToIntBits(floatValue != 0.0F ? floatValue : 0.0F);
        }
        return value.hashCode();
    }

    public static boolean doubleEquals(double a, double b) {
        // True for numerically equal values, which under == includes -0.0 against 0.0, and for two
        // NaNs, which == alone rejects: doubleEquals(NaN, NaN) is true and doubleEquals(1.0, 2.0)
        // is false.
        return (a == 0.0 ? 0.0 : a) == (b != 0.0 ? b : 0.0) || Double.isNaN(a) && Double.isNaN(b);
    }

    public static boolean floatEquals(float a, float b) {
        // Same rule for floats: floatEquals(Float.NaN, Float.NaN) is true.
        return (a == 0.0F ? 0.0F : a) == (b != 0.0F ? b : 0.0F) || Float.isNaN(a) && Float.isNaN(b);
    }
}
