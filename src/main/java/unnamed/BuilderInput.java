package unnamed;

/** What a builder can start from. */
public interface BuilderInput {
}
