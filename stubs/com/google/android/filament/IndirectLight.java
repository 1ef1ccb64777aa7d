// Stand-in for the renderer library (Filament IndirectLight and its builder calls).
package com.google.android.filament;

public class IndirectLight {
    public final long handle;

    public IndirectLight(long handle) {
        this.handle = handle;
    }

    public static long b() {
        return Engine.handle();
    }

    public static void d(long builder) {
    }

    public static void e(long builder, float[] irradiance) {
    }

    public static long a(long builder, long engine) {
        return Engine.handle();
    }
}
