package unnamed;

/** A message's schema as the runtime reads it: its default instance, info string and objects. */
public final class go4 {
    public final ek4 defaultInstance;
    public final String info;
    public final Object[] objects;

    public go4(ek4 defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
