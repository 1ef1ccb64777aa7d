package unnamed;

/** Encoded sizes of protocol-buffer values. */
public final class CodedSizes {
    private CodedSizes() {
    }

    /** The length of value as an unsigned base-128 varint. */
    public static int varintSize(int value) {
        int size = 1;
        while ((value & ~0x7f) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /** A length-delimited field: its tag, the payload's length and the payload. */
    public static int fieldSize(int fieldNumber, RawBytes bytes) {
        return varintSize(fieldNumber << 3) + varintSize(bytes.size()) + bytes.size();
    }
}
