/*
 * A BinderProxyBase over a remote binder and its interface descriptor, adding nothing else.
 */
package unnamed;

import android.os.IBinder;

public final class StatusServiceProxy extends BinderProxyBase {
    public StatusServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
