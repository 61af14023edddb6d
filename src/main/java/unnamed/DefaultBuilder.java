/*
 * Final BuilderBase, built empty or from a BuilderInput passed to super.
 */
package unnamed;

public final class DefaultBuilder extends BuilderBase {
    public DefaultBuilder() {}

    public DefaultBuilder(BuilderInput input) {
        super(input);
    }
}
