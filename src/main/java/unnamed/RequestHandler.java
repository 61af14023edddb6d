package unnamed;

/** Handles the requests of a PermissionRequest. */
public interface RequestHandler {
}
