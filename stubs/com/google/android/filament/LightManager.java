// Stand-in for the renderer library (Filament LightManager builder calls): builders are handles,
// their settings only affect native lighting, and building always succeeds.
package com.google.android.filament;

public class LightManager {
    public static long f(int type) {
        return Engine.handle();
    }

    public static void c(long builder, float r, float g, float b) {
    }

    public static void e(long builder, float intensity) {
    }

    public static void d(long builder, float x, float y, float z) {
    }

    public static void b(long builder) {
    }

    public static boolean a(long builder, int entity, long engine) {
        return true;
    }
}
