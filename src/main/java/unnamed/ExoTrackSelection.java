package unnamed;

/** A selection of tracks from one track group; the wrapper only passes it on. */
public interface ExoTrackSelection {
}
