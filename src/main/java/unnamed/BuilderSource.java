package unnamed;

/** What a session config can be made from. */
public interface BuilderSource {
}
