/*
 * Message schema in which equality, hashing and serialized size read only
 * GeneratedMessage.unknownFields. Merging is delegated to ProtoMergeOps together with mergeSource.
 * newInstance copies the default instance directly when it is a GeneratedMessage, and otherwise
 * builds one through dynamicMethod(5). getSerializedSize caches its sum in the field set's
 * memoizedSize, with -1 meaning not yet computed.
 */
package unnamed;

public final class ProtoMessageSchema implements MessageSchema {
    public final FieldMerger mergeSource;
    public final MessageInitializer initializer;
    public final MessageTemplate defaultInstance;

    /**
     * initializer must not be null, because getClass throws otherwise. mergeSource and
     * defaultInstance are stored without a check.
     */
    public ProtoMessageSchema(
        FieldMerger mergeSource,
        MessageInitializer initializer,
        MessageTemplate defaultInstance) {
        this.mergeSource = mergeSource;
        initializer.getClass();
        this.initializer = initializer;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final GeneratedMessage newInstance() {
        MessageTemplate instance = this.defaultInstance;
        if (instance instanceof GeneratedMessage) {
            return ((GeneratedMessage) instance).copyInstance();
        } else {
            // When the template is not a GeneratedMessage, dynamicMethod(5) must yield a
            // MessageBuilder. Its message is made immutable only if it reports being initialized,
            // and otherwise it is returned as is.
            MessageBuilder builder = (MessageBuilder) instance.dynamicMethod(5);
            GeneratedMessage result = builder.message;
            if (result.isInitialized()) {
                result.makeImmutable();
                return builder.message;
            } else {
                return result;
            }
        }
    }

    @Override
    public final void mergeFields(Object into, Object from) {
        ProtoMergeOps.merge(this.mergeSource, into, from);
    }

    @Override
    public final void makeImmutable(Object message) {
        this.mergeSource.getClass();
        UnknownFieldSet fields = ((GeneratedMessage) message).unknownFields;
        if (fields.mutable) {
            fields.mutable = false;
        }
        this.initializer.getClass();
        Diagnostics.check(message);
        throw null;
    }

    @Override
    public final boolean isEqual(GeneratedMessage first, GeneratedMessage second) {
        this.mergeSource.getClass();
        // Two messages are equal here when their unknown-field sets are equal, and no other field
        // is compared.
        return first.unknownFields.equals(second.unknownFields);
    }

    @Override
    public final int getSerializedSize(GeneratedMessage message) {
        this.mergeSource.getClass();
        UnknownFieldSet fields = message.unknownFields;
        int memoizedSize = fields.memoizedSize;
        // Any value other than -1 is returned without recounting. A change to the set after the
        // first call is therefore not reflected unless memoizedSize is reset to -1.
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int size = 0;
        for (int index = 0; index < fields.count; index++) {
            // The low three bits of a tag hold the wire type, and shifting them off leaves the
            // field number, used here as the type id.
            int typeId = fields.tags[index] >>> 3;
            RawBytes payload = (RawBytes) fields.values[index];
            // Each entry costs two size-1 varints, one size-2 varint, the type id as a plain varint
            // and its payload as field 3.
            size += CodedSizes.varintSize(1) * 2 + CodedSizes.varintSize(2) + CodedSizes.varintSize(typeId)
                    + CodedSizes.fieldSize(3, payload);
        }
        fields.memoizedSize = size;
        return size;
    }

    @Override
    public final int hashCodeOf(GeneratedMessage message) {
        this.mergeSource.getClass();
        // Hashes the same unknown-field set that isEqual compares, so messages that compare equal
        // also hash equally.
        return message.unknownFields.hashCode();
    }

    @Override
    public final boolean isInitialized(Object message) {
        this.initializer.getClass();
        Diagnostics.check(message);
        throw null;
    }

    @Override
    public final void writeTo(Object message, CodedWriter writer) {
        this.initializer.getClass();
        Diagnostics.check(message);
        throw null;
    }

    @Override
    public final void mergeFromBytes(Object message, byte[] data, int baseOffset, int trimmedLength, ExtensionRegistry extensionRegistry) {
        GeneratedMessage msg = (GeneratedMessage) message;
        if (msg.unknownFields == UnknownFieldSet.EMPTY) {
            msg.unknownFields = UnknownFieldSet.newMutable();
        }
        message.getClass();
        throw new ClassCastException();
    }
}
