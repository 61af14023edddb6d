package unnamed;

/**
 * Holds the one VpnController of the app.
 */
public final class ServiceManager {
    public static final VpnController INSTANCE = new VpnController();
}
