package unnamed;

/** What a ValueHolder's value was obtained through. */
public interface Handle {
}
