/* Stand-in for the Flutter engine's activity plug-in binding: what a plug-in gets with the host activity. */
package unnamed;

import android.app.Activity;

public interface ActivityBinding {
    Activity getActivity();
}
