package im.crisp.client.internal.markdown;

import unnamed.ip2;

/**
 * Holder for the key that ColorSpanProvider reads from props. It has no instances.
 */
public abstract class ColorKeys {
    public static final ip2 colorKey = new ip2("color");

    private ColorKeys() {

    }
}
