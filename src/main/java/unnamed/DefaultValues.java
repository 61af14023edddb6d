/*
 * Exposes SharedValue.DEFAULT to implementers as the constant defaultValue.
 */
package unnamed;

public interface DefaultValues {
    public static final SharedValue defaultValue = SharedValue.DEFAULT;
}
