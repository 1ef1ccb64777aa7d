package unnamed;

/** Rendering quality for a device tier; the two flags are on only for the high end. */
public final class QualitySettings {
    public final int msaaSamples;
    public final boolean flag1;
    public final boolean flag2;

    public QualitySettings(int msaaSamples, boolean flag1, boolean flag2) {
        this.msaaSamples = msaaSamples;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }
}
