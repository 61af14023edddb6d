package unnamed;

/** A builder that starts empty or from an input. */
public class BuilderBase {
    public final BuilderInput input;

    public BuilderBase() {
        this(null);
    }

    public BuilderBase(BuilderInput input) {
        this.input = input;
    }
}
