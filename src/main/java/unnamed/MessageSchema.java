package unnamed;

import java.io.IOException;

/**
 * Per-message-type operations: new instance, merge, freeze, equality, hash, encoded size, write
 * and parse.
 */
public interface MessageSchema {
    Object newInstance();

    void mergeFields(Object into, Object from);

    void makeImmutable(Object message);

    boolean isEqual(GeneratedMessage first, GeneratedMessage second);

    int getSerializedSize(GeneratedMessage message);

    int hashCodeOf(GeneratedMessage message);

    boolean isInitialized(Object message);

    void writeTo(Object message, CodedWriter writer) throws IOException;

    void mergeFromBytes(Object message, byte[] data, int offset, int limit, ExtensionRegistry extensionRegistry);
}
