package unnamed;

/** Axis-aligned bounds: centre and half-extent, each float[3]. */
public final class BoundsBox {
    public final float[] center;
    public final float[] extent;

    public BoundsBox(float[] center, float[] extent) {
        this.center = center;
        this.extent = extent;
    }
}
