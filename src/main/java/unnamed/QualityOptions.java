/*
 * Holds one integer quality value, set at construction and open to later writes.
 */
package unnamed;

public final class QualityOptions {
    public int quality;

    public QualityOptions(int quality) {
        this.quality = quality;
    }
}
