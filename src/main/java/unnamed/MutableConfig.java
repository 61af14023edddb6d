package unnamed;

import android.util.ArrayMap;

/** Camera options that are still being set. */
public final class MutableConfig extends Options {
    private MutableConfig(ArrayMap map) {
        super(map);
    }

    public static MutableConfig create() {
        return new MutableConfig(new ArrayMap());
    }
}
