package im.crisp.client.internal.errors;

/**
 * The SDK was used before it was configured.
 */
public final class ConfigurationError extends Exception {

    public ConfigurationError(String message) {
        super(message);
    }
}
