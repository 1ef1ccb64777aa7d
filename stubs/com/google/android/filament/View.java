// Stand-in for the renderer library (Filament View): keeps the scene, camera, options and colour
// grading set on it; the no-argument setters only affect native rendering and do nothing here.
package com.google.android.filament;

import unnamed.EffectOptions;
import unnamed.MultiSampleOptions;
import unnamed.QualityOptions;
import unnamed.ToggleOptions;
import unnamed.ViewSettings;

public class View {
    public MultiSampleOptions h;
    public ViewSettings g;
    public QualityOptions d;
    public Scene scene;
    public Camera camera;
    public ColorGrading colorGrading;
    private QualityOptions renderQuality;
    private EffectOptions effect;
    private ToggleOptions toggle;

    /**
     * These setters only keep what they are given, while the matching setters of Filament's View
     * also pass the value on to the native view.
     */
    public void q(Scene scene) {
        this.scene = scene;
    }

    public void j(Camera camera) {
        this.camera = camera;
    }

    public void g() {
    }

    public void l() {
    }

    public void o() {
    }

    public void h(int mode) {
    }

    public QualityOptions c() {
        if (renderQuality == null) {
            renderQuality = new QualityOptions(0);
        }
        return renderQuality;
    }

    public void m(QualityOptions options) {
        renderQuality = options;
    }

    public void n(MultiSampleOptions options) {
        h = options;
    }

    public EffectOptions a() {
        if (effect == null) {
            effect = new EffectOptions();
        }
        return effect;
    }

    public void f(EffectOptions options) {
        effect = options;
    }

    public ToggleOptions b() {
        if (toggle == null) {
            toggle = new ToggleOptions();
        }
        return toggle;
    }

    public void i(ToggleOptions options) {
        toggle = options;
    }

    public void r(ViewSettings settings) {
        g = settings;
    }

    public void p(QualityOptions options) {
        d = options;
    }

    public void k(ColorGrading grading) {
        colorGrading = grading;
    }
}
