// Stand-in for the renderer library (Filament ColorGrading and its builder calls).
package com.google.android.filament;

public class ColorGrading {
    public long a;

    public static long c() {
        return Engine.handle();
    }

    public static void b(long builder, long toneMapper) {
    }

    public static long a(long builder, long engine) {
        return Engine.handle();
    }
}
