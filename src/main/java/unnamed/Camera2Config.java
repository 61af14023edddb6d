package unnamed;

import android.util.ArrayMap;

/** The camera2 implementation options; a new set holds none. */
public final class Camera2Config {
    public static Options create() {
        return new Options(new ArrayMap());
    }
}
