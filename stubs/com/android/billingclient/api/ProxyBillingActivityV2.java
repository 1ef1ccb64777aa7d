// Stand-in for the billing library's dialog activity under its app's shrunk names: e = the result receiver.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver e;
}
