package unnamed;

/** A message's schema as the runtime reads it: its default instance, info string and objects. */
public final class MessageInfo {
    public final GeneratedMessage defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageInfo(GeneratedMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
