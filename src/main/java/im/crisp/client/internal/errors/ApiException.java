package im.crisp.client.internal.errors;

/**
 * An error the server reported for the session, with the action that tries again.
 */
public final class ApiException extends Exception {

    private final Runnable retryAction;

    public ApiException(String message, Runnable retryAction) {
        super(message);
        this.retryAction = retryAction;
    }

    public Runnable getRetryAction() {
        return retryAction;
    }
}
