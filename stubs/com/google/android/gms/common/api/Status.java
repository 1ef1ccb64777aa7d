// Stand-in for Play services' Status under its app's shrunk names: h = the time-out status (code 15).
package com.google.android.gms.common.api;

public final class Status {
    public static final Status h = new Status(15);
    public final int code;

    public Status(int code) {
        this.code = code;
    }
}
