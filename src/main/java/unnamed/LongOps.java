/*
 * A contract for long-valued arithmetic and comparisons, plus reading the wrapped value, checking
 * its sign and converting it to a FrameTime.
 */
package unnamed;

public interface LongOps {
    long abs(long value);

    long divide(long value, long other);

    long max(long value, long other);

    long min(long value, long other);

    long multiply(long value, long other);

    long negate(long value);

    long subtractExact(long value, long other);

    FrameTime toFrame(long value);

    long getValue();

    boolean isNegative();
}
