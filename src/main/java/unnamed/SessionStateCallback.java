package unnamed;

/** Told of a capture session's state; the session data only holds it. */
public interface SessionStateCallback {
}
