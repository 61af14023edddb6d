package unnamed;

/** A listener that is held weakly; the holder only keeps it. */
public interface HeldListener {
}
