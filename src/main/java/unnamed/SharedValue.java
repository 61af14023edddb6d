package unnamed;

/** A value shared by every user of the defaults. */
public enum SharedValue {
    DEFAULT
}
