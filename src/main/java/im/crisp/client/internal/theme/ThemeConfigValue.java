package im.crisp.client.internal.theme;

/**
 * Base of the typed values that a ThemeConfig holds.
 */
public abstract class ThemeConfigValue {
}
