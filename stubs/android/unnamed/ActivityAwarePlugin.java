/* Stand-in for the Flutter engine's activity-aware plug-in: told when the host activity comes and goes. */
package unnamed;

public interface ActivityAwarePlugin {
    void onAttachedToActivity(ActivityBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityBinding binding);

    void onDetachedFromActivity();
}
