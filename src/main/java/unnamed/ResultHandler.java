package unnamed;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ResultHandler extends BaseHandler {

    public ResultHandler(Looper looper, int kind) {
        super(looper, kind);
    }

    /**
     * Message 1 carries a pair of a ResultCallback and the value it is given. Message 2 completes
     * the pending result with Status.h. Any other code is logged with a stack trace and ignored.
     */
    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        if (what != 1) {
            if (what != 2) {
                Log.wtf("BasePendingResult", "Don't know how to handle message: " + what, new Exception());
                return;
            } else {
                ((BasePendingResult) msg.obj).c(Status.h);
                return;
            }
        }
        Pair pair = (Pair) msg.obj;
        if (!(pair.first instanceof ResultCallback)) {
            Errors.unexpected();
            return;
        }
        PendingValue result = (PendingValue) pair.second;
        ((ResultCallback) pair.first).onResult(result);
    }
}
