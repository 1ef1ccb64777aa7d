package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A handler on the given looper; the int selects the subclass's role and is not used here. */
public class BaseHandler extends Handler {
    public BaseHandler(Looper looper, int kind) {
        super(looper);
    }
}
