/*
 * Wraps one integer value, fixed at construction, in a final class.
 */
package unnamed;

public final class ViewSettings {
    public final int value;

    public ViewSettings(int value) {
        this.value = value;
    }
}
