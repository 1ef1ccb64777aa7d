/*
 * Two mutable settings that default to false and 0.
 */
package unnamed;

public final class EffectOptions {
    public boolean enabled;
    public int quality;
}
