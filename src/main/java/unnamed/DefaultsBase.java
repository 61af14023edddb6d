package unnamed;

/** Base of the classes that hold default constants. */
public abstract class DefaultsBase {
}
