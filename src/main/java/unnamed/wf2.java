package unnamed;

/** Observes a value: each new value, or the error that stands in its place. */
public interface wf2 {
    void P(Object value);

    void onError(Throwable error);
}
