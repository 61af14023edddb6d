package unnamed;

/** Builds the camera pipe from its config. */
public final class CameraPipeBuilder {
    public static CameraPipe build(PipeConfig config) {
        return new CameraPipe(config);
    }
}
