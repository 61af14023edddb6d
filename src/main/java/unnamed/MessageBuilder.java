package unnamed;

/** A message builder: it builds on a new mutable instance of its message's type. */
public final class MessageBuilder {
    public final GeneratedMessage instance;

    public MessageBuilder(GeneratedMessage defaultInstance) {
        this.instance = (GeneratedMessage) defaultInstance.dynamicMethod(4, null);
    }
}
