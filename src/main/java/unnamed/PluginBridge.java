/*
 * Marker interface that adds no members to BridgeBase.
 */
package unnamed;

public interface PluginBridge extends BridgeBase {
}
