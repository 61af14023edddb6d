/*
 * Holds the render property key that carries a color as an Integer.
 */
package im.crisp.client.internal.markdown;

import io.noties.markwon.Prop;

public abstract class ColorKeys {
    public static final Prop<Integer> colorKey = Prop.of("color");

    private ColorKeys() {

    }
}
