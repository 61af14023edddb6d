package unnamed;

/** The camera factory the camera system is given, over its system config. */
public final class CameraFactoryAdapter {
    public final CameraSystemConfig systemConfig;

    public CameraFactoryAdapter(CameraSystemConfig systemConfig) {
        this.systemConfig = systemConfig;
    }
}
