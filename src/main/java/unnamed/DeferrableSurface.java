package unnamed;

/** A surface of a capture session that is provided later; the configs only list it. */
public final class DeferrableSurface {
}
