package unnamed;

import java.util.List;

/** One output of a capture session: its main surface and the extra surfaces that share it. */
public final class OutputConfiguration {
    public final DeferrableSurface surface;
    public final List surfaces;

    public OutputConfiguration(DeferrableSurface surface, List surfaces) {
        this.surface = surface;
        this.surfaces = surfaces;
    }
}
