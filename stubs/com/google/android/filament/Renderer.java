// Stand-in for the renderer library (Filament Renderer): keeps the clear colour.
package com.google.android.filament;

public class Renderer {
    public float[] clearColor;
}
