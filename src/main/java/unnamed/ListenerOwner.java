package unnamed;

/** The owner a listener is registered with; the holder only keeps it. */
public interface ListenerOwner {
}
