package unnamed;

/**
 * The base that PluginBridge extends. No caller uses a member of either, so it declares none.
 */
public interface BridgeBase {
}
