package unnamed;

/** Base of the handlers of callbacks. */
public abstract class CallbackHandler {
}
