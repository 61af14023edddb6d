package unnamed;

/** An observed value that is an error. */
public final class ji {
    public final Throwable error;

    public ji(Throwable error) {
        this.error = error;
    }
}
