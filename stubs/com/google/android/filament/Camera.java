// Stand-in for the renderer library (Filament Camera): keeps its projection and where it looks.
package com.google.android.filament;

public class Camera {
    public final int entity;
    public double fovDegrees;
    public double aspect;
    public float[] eye;
    public float[] center;

    Camera(int entity) {
        this.entity = entity;
    }

    public void c() {
    }

    public void setProjection(double fovDegrees, double aspect) {
        this.fovDegrees = fovDegrees;
        this.aspect = aspect;
    }

    public void lookAt(float[] eye, float[] center) {
        this.eye = eye;
        this.center = center;
    }
}
