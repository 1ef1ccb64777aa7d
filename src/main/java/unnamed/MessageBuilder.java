/*
 * Holds the message it works on; GeneratedMessage operation 5 makes one.
 */
package unnamed;

public class MessageBuilder {
    public final GeneratedMessage message;

    public MessageBuilder(GeneratedMessage message) {
        this.message = message;
    }
}
