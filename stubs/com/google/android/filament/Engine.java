// Stand-in for the renderer library (Filament Engine): hands out native-like handles and creates the
// renderer, scene, view and cameras; no native code.
package com.google.android.filament;

public class Engine {
    private static long nextHandle = 1;
    private final long nativeObject;
    public RenderableManager b = new RenderableManager();

    public Engine(long nativeObject) {
        this.nativeObject = nativeObject;
    }

    static synchronized long handle() {
        return nextHandle++;
    }

    public static long b() {
        return handle();
    }

    public static long a(long builder) {
        return handle();
    }

    public long getNativeObject() {
        return nativeObject;
    }

    public Renderer f() {
        return new Renderer();
    }

    public Scene g() {
        return new Scene();
    }

    public View i() {
        return new View();
    }

    public Camera e(int entity) {
        return new Camera(entity);
    }
}
