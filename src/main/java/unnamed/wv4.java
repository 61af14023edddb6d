package unnamed;

/** A message builder: it builds on a new mutable instance of its message's type. */
public final class wv4 {
    public final ek4 instance;

    public wv4(ek4 defaultInstance) {
        this.instance = (ek4) defaultInstance.m(4, null);
    }
}
