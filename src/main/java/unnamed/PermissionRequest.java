/*
 * Abstract pair of operations: create a RequestHandler, and handle an untyped request.
 */
package unnamed;

public abstract class PermissionRequest {
    public abstract RequestHandler createHandler();

    public abstract void handle(Object request);
}
