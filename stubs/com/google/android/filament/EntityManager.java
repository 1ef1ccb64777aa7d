// Stand-in for the renderer library (Filament EntityManager): hands out fresh entity ids from 1.
package com.google.android.filament;

public class EntityManager {
    private int next = 1;

    public synchronized int a() {
        return next++;
    }
}
