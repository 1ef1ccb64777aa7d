/*
 * Wraps a byte array as a value whose equality and hash follow the bytes' contents rather than the
 * array's identity.
 */
package unnamed;

import java.util.Arrays;

/** An immutable byte string. */
public final class RawBytes {
    private final byte[] bytes;

    public RawBytes(byte[] bytes) {
        // Cloning keeps later writes to the caller's array from changing this value or its hash.
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RawBytes && Arrays.equals(bytes, ((RawBytes) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
