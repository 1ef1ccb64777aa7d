/*
 * Holds one boolean flag, which stays false until a caller sets it.
 */
package unnamed;

public final class ToggleOptions {
    public boolean enabled;
}
