/*
 * Encodes protocol-buffer tags and base-128 varints into a caller-supplied array. position is
 * where the next byte goes, and each write advances it by the bytes written.
 */
package unnamed;

/**
 * Writes protocol-buffer values into a fixed byte array; running out of space throws
 * ProtoWriteException.
 */
public class CodedOutput {
    public CodedWriter wrapper;
    public final byte[] buffer;
    public int position;

    public CodedOutput(byte[] buffer) {
        this.buffer = buffer;
    }

    public void writeTag(int fieldNumber, int wireType) throws ProtoWriteException {
        // The tag is the field number shifted left by three, ORed with the wire type. Example:
        // field 1, wire type 2 → 0x0A.
        writeUInt32NoTag(fieldNumber << 3 | wireType);
    }

    public void writeUInt32NoTag(int value) throws ProtoWriteException {
        try {
            // While more than seven bits remain, the low seven are written with 0x80 set. Example:
            // 300 → 0xAC, 0x02. The shift is unsigned, so a negative value ends after five bytes.
            while ((value & ~0x7f) != 0) {
                buffer[position] = (byte) (value & 0x7f | 0x80);
                position++;
                value >>>= 7;
            }
            buffer[position] = (byte) value;
            position++;
        } catch (ArrayIndexOutOfBoundsException e) {
            // Bytes before the failing index are already written and position is already advanced.
            throw new ProtoWriteException(e);
        }
    }
}
