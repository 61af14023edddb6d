/*
 * Abstract CallbackHandler subclass that declares no members of its own.
 */
package unnamed;

public abstract class BaseCallbackHandler extends CallbackHandler {}
