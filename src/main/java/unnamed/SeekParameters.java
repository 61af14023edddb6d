package unnamed;

/** How far a seek may move from the requested position; the wrapper only passes it on. */
public final class SeekParameters {
}
