package unnamed;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ResultHandler extends BaseHandler {

    public ResultHandler(Looper looper, int i) {
        super(looper, i);
    }

    /**
     * Message 1 carries a pair of a ResultCallback and the value it is given. Message 2 completes
     * the pending result with Status.h. Any other code is logged with a stack trace and ignored.
     */
    @Override
    public final void handleMessage(Message msg) {
        int i = msg.what;
        if (i != 1) {
            if (i != 2) {
                Log.wtf("BasePendingResult", Formats.concat(i, "Don't know how to handle message: "), new Exception());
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
        try {
            ((ResultCallback) pair.first).onResult(result);
        } catch (RuntimeException e) {
            ResultHolder holder = BasePendingResult.j;
            throw e;
        }
    }
}
