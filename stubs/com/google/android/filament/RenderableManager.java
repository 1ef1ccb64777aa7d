// Stand-in for the renderer library (Filament RenderableManager): type only.
package com.google.android.filament;

public class RenderableManager {
}
