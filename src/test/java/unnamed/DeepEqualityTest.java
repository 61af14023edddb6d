/*
 * Checks that deep equality and deep hashing over nested maps, lists and arrays of primitives or
 * objects go by content, not identity, and that equal values hash equal.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class DeepEqualityTest {
    @Test
    public void nestedContainersCompareAndHashByContent() {
        Map<Object, Object> first = new LinkedHashMap<>();
        first.put(new int[] {1, 2}, Arrays.asList(new double[] {0.0, Double.NaN}, "x"));
        first.put("k", new Object[] {new byte[] {7}, -0.0F});
        Map<Object, Object> second = new LinkedHashMap<>();
        second.put("k", new Object[] {new byte[] {7}, 0.0F});
        // Insertion order differs from first and the array keys are distinct instances. They still
        // match, and 0.0 against -0.0 and NaN against NaN count as equal.
        second.put(new int[] {1, 2}, Arrays.asList(new double[] {-0.0, Double.NaN}, "x"));

        assertTrue(DeepEquality.deepEquals(first, second));
        assertEquals(DeepEquality.deepHashCode(first), DeepEquality.deepHashCode(second));
    }

    @Test
    public void differencesInValueLengthOrTypeAreUnequal() {
        assertFalse(DeepEquality.deepEquals(new double[] {1.0}, new double[] {1.0, 2.0}));
        // Arrays of different element types differ even when their values match.
        assertFalse(DeepEquality.deepEquals(new int[] {1}, new long[] {1L}));
        // A double and a float of the same value differ by type.
        assertFalse(DeepEquality.deepEquals(1.0D, 1.0F));
        assertFalse(DeepEquality.deepEquals(List.of("a", "b"), List.of("a", "c")));
        Map<String, Integer> left = Map.of("a", 1);
        assertFalse(DeepEquality.deepEquals(left, Map.of("b", 1)));
        assertFalse(DeepEquality.deepEquals(left, Map.of("a", 2)));
        assertFalse(DeepEquality.deepEquals(null, new int[0]));
        assertTrue(DeepEquality.deepEquals(null, null));
    }

    @Test
    public void hashesTellEmptyContainersFromNull() {
        // Null and an empty map both hash to 0, while an empty list or array hashes to 1.
        assertEquals(0, DeepEquality.deepHashCode(null));
        assertEquals(0, DeepEquality.deepHashCode(Map.of()));
        assertEquals(1, DeepEquality.deepHashCode(List.of()));
        assertEquals(1, DeepEquality.deepHashCode(new float[0]));
        // Signed zeros hash alike, in line with their equality above.
        assertEquals(DeepEquality.deepHashCode(0.0D), DeepEquality.deepHashCode(-0.0D));
        assertNotEquals(DeepEquality.deepHashCode(new long[] {1}), DeepEquality.deepHashCode(new long[] {2}));
    }
}
