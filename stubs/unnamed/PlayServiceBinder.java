// Stand-in for the Play-services end of the three binder calls (one-way request, status call, credential
// request): reads each call in the order written, keeps what it read, and answers through the callback binder
// with its status code and answer.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class PlayServiceBinder extends Binder {
    private final String descriptor;
    private final int status;
    private final Object answer;
    /** Per call: code, flags, then each value read (null for an absent parcelable). */
    public final List<Object> read = new ArrayList<>();

    public PlayServiceBinder(String descriptor, int status, Object answer) {
        this.descriptor = descriptor;
        this.status = status;
        this.answer = answer;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(descriptor);
        read.add(code);
        read.add(flags);
        IBinder callback = null;
        if (descriptor.endsWith("IIdentityCredentialService")) {
            callback = data.readStrongBinder();
            read.add(callback);
            read.add(data.readInt() == 1 ? data.readString() : null);
            if (data.readInt() == 1) {
                for (int i = 0; i < 3; i++) {
                    read.add(data.readInt());
                }
                read.add(data.readBoolean());
                read.add(data.readBoolean());
            }
        } else {
            read.add(data.readInt() == 1 ? data.readBundle(getClass().getClassLoader()) : null);
            if (code == 63) {
                callback = data.readStrongBinder();
                read.add(callback);
                read.add(data.readString());
            }
        }
        if (reply != null) {
            reply.writeNoException();
        }
        if (callback != null) {
            Parcel answerData = Parcel.obtain();
            answerData.writeInt(status);
            answerData.writeValue(answer);
            callback.transact(1, answerData, null, IBinder.FLAG_ONEWAY);
            answerData.recycle();
        }
        return true;
    }
}
