// Stand-in for the renderer library (Filament ToneMapper): creates a tone-mapper handle.
package com.google.android.filament;

public class ToneMapper {
    public static long a() {
        return Engine.handle();
    }
}
