package unnamed;

/** A message made of unknown fields only. */
public class GeneratedMessage extends ProtoMessage {
    public UnknownFieldSet unknownFields = UnknownFieldSet.EMPTY;

    @Override
    public int serializedSize(MessageSchema schema) {
        return schema.getSerializedSize(this);
    }

    public GeneratedMessage copyInstance() {
        return new GeneratedMessage();
    }

    /** Operation 5 makes a new builder. */
    public Object dynamicMethod(int op) {
        if (op != 5) {
            throw new UnsupportedOperationException();
        }
        return new MessageBuilder(copyInstance());
    }

    /** True while the message is still open and must be frozen before it is handed out. */
    public boolean isInitialized() {
        return unknownFields.mutable;
    }

    public void makeImmutable() {
        unknownFields.mutable = false;
    }
}
