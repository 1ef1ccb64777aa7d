// Stand-in for Play services' BasePendingResult under its app's shrunk name: c = fail unless ready.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

public class BasePendingResult {
    /** The failed result's status, once set. */
    public Status status;

    public final void c(Status failure) {
        if (status == null) {
            status = failure;
        }
    }
}
