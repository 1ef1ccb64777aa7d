/*
 * Mutable multisampling settings: whether it is on, and the sample count.
 */
package unnamed;

public final class MultiSampleOptions {
    public boolean enabled;
    public int sampleCount;
}
