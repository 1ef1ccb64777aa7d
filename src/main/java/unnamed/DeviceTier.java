/*
 * Three device classes ordered from low to high; ordinal gives 0, 1, 2.
 */
package unnamed;

public enum DeviceTier {
    LOW_END, MID_RANGE, HIGH_END
}
