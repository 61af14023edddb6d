package unnamed;

/** A request that a Resolver resolves. */
public interface Request {
}
