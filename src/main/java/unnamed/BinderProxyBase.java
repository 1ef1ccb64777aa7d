package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Calls a remote service whose interface has the given descriptor. */
public class BinderProxyBase {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /** A parcel that starts with the interface token. */
    public Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** A two-way call; rethrows the service's exception and recycles both parcels. */
    public void sendTransaction(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
