package unnamed;

public abstract class ProtoMessage implements MessageTemplate {
    /** The encoded body size, computed with the given schema. */
    public abstract int serializedSize(MessageSchema schema);
}
