package unnamed;

/** The groups of tracks a period exposes; the wrapper only passes it on. */
public final class TrackGroupArray {
}
