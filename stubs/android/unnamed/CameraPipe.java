// Stand-in for the camera pipe, which would open and drive the camera devices: it keeps the config
// it was built with and opens no device (there is no camera hardware here).
package unnamed;

public final class CameraPipe {
    public final PipeConfig config;

    public CameraPipe(PipeConfig config) {
        this.config = config;
    }
}
