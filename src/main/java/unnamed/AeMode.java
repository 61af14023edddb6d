/*
 * Wraps an int mode value in an object that compares and hashes by that value alone, and builds
 * the instances for 0 through 6 once, when the class loads.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AeMode {
    /**
     * Seven instances in ascending order, values 0 to 6; new AeMode(3) equals ALL.get(3) because
     * equality ignores identity.
     */
    public static final List ALL;
    public final int value;

    static {
        AeMode aeMode = new AeMode(0);
        AeMode aeMode2 = new AeMode(1);
        AeMode aeMode3 = new AeMode(2);
        AeMode aeMode4 = new AeMode(3);
        AeMode aeMode5 = new AeMode(4);
        AeMode aeMode6 = new AeMode(5);
        AeMode aeMode7 = new AeMode(6);
        ALL = CollectionsKt.listOf(new AeMode[]{aeMode, aeMode2, aeMode3, aeMode4, aeMode5, aeMode6, aeMode7});
    }

    public AeMode(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        // Null and other types fail this check, so equals(null) returns false.
        if (!(obj instanceof AeMode)) {
            return false;
        }
        return this.value == ((AeMode) obj).value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "AeMode(value=" + this.value + ")";
    }
}
