// Stand-in for Play services' BasePendingResult under its app's shrunk names: c = fail unless ready,
// j = the shared holder.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import unnamed.ResultHolder;

public class BasePendingResult {
    public static ResultHolder j;
    /** The failed result's status, once set. */
    public Status status;

    public final void c(Status failure) {
        if (status == null) {
            status = failure;
        }
    }
}
