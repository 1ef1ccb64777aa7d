// Stand-in for the renderer library (Filament SwapChain): type only.
package com.google.android.filament;

public class SwapChain {
}
