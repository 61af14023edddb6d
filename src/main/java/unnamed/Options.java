package unnamed;

import android.util.ArrayMap;

/** Camera options: option names mapped to their values. */
public class Options {
    public final ArrayMap map;

    public Options(ArrayMap map) {
        this.map = map;
    }
}
