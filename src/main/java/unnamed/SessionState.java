package unnamed;

/**
 * One start or stop request of the service. pending holds, under lock, the result a start waits
 * for until the service has run it.
 */
public final class SessionState {
    public final Object lock = new Object();
    public final boolean start;
    public Object pending;

    public SessionState(boolean start) {
        this.start = start;
    }
}
