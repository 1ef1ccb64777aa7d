// Stand-in for the renderer library (Filament Engine): hands out native-like handles and creates the
// renderer, scene, view and cameras; no native code. It keeps the objects it created until each is
// destroyed.
package com.google.android.filament;

import java.util.HashSet;
import java.util.Set;

public class Engine {
    private static long nextHandle = 1;
    private final long nativeObject;
    public RenderableManager b = new RenderableManager();
    /** The renderers, scenes, views and camera entities not yet destroyed. */
    public final Set<Object> live = new HashSet<>();
    private boolean valid = true;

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
        return created(new Renderer());
    }

    public Scene g() {
        return created(new Scene());
    }

    public View i() {
        return created(new View());
    }

    public Camera e(int entity) {
        live.add(entity);
        return new Camera(entity);
    }

    private <T> T created(T object) {
        live.add(object);
        return object;
    }

    public void destroyRenderer(Renderer renderer) {
        live.remove(renderer);
    }

    public void destroyScene(Scene scene) {
        live.remove(scene);
    }

    public void destroyView(View view) {
        live.remove(view);
    }

    public void destroyIndirectLight(IndirectLight light) {
        live.remove(light);
    }

    /** Destroys every component of the entity. */
    public void destroyEntity(int entity) {
        live.remove(entity);
    }

    public void destroy() {
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }
}
