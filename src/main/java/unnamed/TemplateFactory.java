package unnamed;

import android.util.ArrayMap;

/** The options a capture request is built from: a fixed copy of a config's options. */
public final class TemplateFactory extends Options {
    private TemplateFactory(ArrayMap map) {
        super(map);
    }

    public static TemplateFactory from(Options config) {
        return new TemplateFactory(new ArrayMap(config.map));
    }
}
