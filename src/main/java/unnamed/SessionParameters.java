package unnamed;

/** Parameters a capture session is created with; the config only holds them. */
public final class SessionParameters {
}
