package unnamed;

import android.os.IInterface;

/** A remote service's interface, reached through its binder. */
public interface RemoteService extends IInterface {
}
