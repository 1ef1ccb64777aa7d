package unnamed;

/** A method channel: its handler is kept in the messenger under the channel's name. */
public final class NamedChannel {
    private final MessengerHost messenger;
    private final String name;
    public final StandardCodec codec;

    public NamedChannel(MessengerHost messenger, String name, StandardCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setHandler(Object handler) {
        messenger.handlers.put(name, handler);
    }
}
