package unnamed;

/** A session config, made empty or from a builder source. */
public class SessionConfigBase {
    public final BuilderSource source;

    public SessionConfigBase() {
        this(null);
    }

    public SessionConfigBase(BuilderSource source) {
        this.source = source;
    }
}
