package im.crisp.client.internal.preview;

/**
 * The sample conversations a preview can show.
 */
public final class Scenario {

    public enum Variant {
        DEFAULT,
        PICKER,
        CAROUSEL
    }

    private Scenario() {
    }
}
