package unnamed;

/** The writer a schema writes a message body through. */
public interface CodedWriter {
}
