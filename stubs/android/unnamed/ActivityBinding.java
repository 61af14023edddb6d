/* Stand-in for the Flutter engine's activity plug-in binding: what a plug-in gets with the host activity. */
package unnamed;

public interface ActivityBinding {
}
