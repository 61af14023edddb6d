package unnamed;

/** An observed value that is an error. */
public final class ErrorValue {
    public final Throwable error;

    public ErrorValue(Throwable error) {
        this.error = error;
    }
}
