/*
 * Wraps an IBinder as a RemoteService and IInterface; asBinder returns the stored binder
 * unchanged.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteServiceProxy implements RemoteService, IInterface {

    public final IBinder binder;

    public RemoteServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
