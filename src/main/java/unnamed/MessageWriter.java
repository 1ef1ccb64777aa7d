/*
 * A CodedWriter subtype that adds no members of its own.
 */
package unnamed;

public interface MessageWriter extends CodedWriter {
}
