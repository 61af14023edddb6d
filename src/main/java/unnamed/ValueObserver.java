package unnamed;

/** Observes a value: each new value, or the error that stands in its place. */
public interface ValueObserver {
    void onValue(Object value);

    void onError(Throwable error);
}
