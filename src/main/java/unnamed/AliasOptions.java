package unnamed;

/** The options an AliasedId is made with. */
public class AliasOptions {
}
