/*
 * Turns a billing result intent into a BillingResult carrying its response code. A null intent and
 * missing extras both give 6, and a warning is logged. An absent RESPONSE_CODE key also gives 6,
 * through getInt's default.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public final class BillingHelper {
    /**
     * Only static helpers; no instances.
     */
    private BillingHelper() {
    }

    /** The "RESPONSE_CODE" extra; 6 (error) when the intent, its extras or the code are missing. */
    public static BillingResult billingResultFromIntent(Intent intent, String tag) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            logWarn(tag, "No extras in the billing result intent");
            return new BillingResult(6);
        }
        return new BillingResult(extras.getInt("RESPONSE_CODE", 6));
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static final class BillingResult {
        public final int responseCode;

        BillingResult(int responseCode) {
            this.responseCode = responseCode;
        }
    }
}
