/*
 * Binder proxy for the identity-credential service: each transact call goes, with its code, to
 * BinderProxyBase.sendTransaction over the remote binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class IdentityCredentialServiceProxy extends BinderProxyBase implements IdentityCredentialService {
    public IdentityCredentialServiceProxy(IBinder remote) {
        // The descriptor passed to the base names the remote interface.
        super(remote, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
    }

    @Override
    public void transact(Parcel data, int code) throws RemoteException {
        sendTransaction(data, code);
    }
}
