/*
 * Generic binder proxy for a remote service named by the given descriptor.
 */
package unnamed;

import android.os.IBinder;

public final class ParcelServiceProxy extends BinderProxyBase {
    public ParcelServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
