/* Stand-in for the Flutter engine's plug-in binding: what a plug-in gets when it is attached. */
package unnamed;

import android.content.Context;

public final class EngineBinding {
    public final Context applicationContext;
    public final BinaryMessenger binaryMessenger;

    public EngineBinding(Context applicationContext, BinaryMessenger binaryMessenger) {
        this.applicationContext = applicationContext;
        this.binaryMessenger = binaryMessenger;
    }
}
