package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * The binder a service answers through: a status code, then for kind 1 (credential) the result.
 * A zero status completes the task with the result (kind 0: the status), any other fails it.
 */
public class CallbackBinder extends Binder {
    private final int kind;
    private final TaskCompletion completion;

    public CallbackBinder(int kind, TaskCompletion completion) {
        this.kind = kind;
        this.completion = completion;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        Status status = new Status(data.readInt());
        if (status.code != 0) {
            completion.setException(new RemoteException("Call failed with status " + status.code));
        } else {
            completion.setResult(kind == 1 ? data.readValue(ParcelSupport.classLoader) : status);
        }
        return true;
    }
}
