/*
 * Produces a foreground color span during markdown rendering, taking the color from the colorKey
 * render property when it is present.
 */
package im.crisp.client.internal.markdown;

import android.text.style.ForegroundColorSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public final class ColorSpanProvider implements SpanFactory {
    private final int color;

    public ColorSpanProvider(int color) {
        this.color = color;
    }

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        // Falls back to this provider's color when the props hold none
        Object value = props.get(ColorKeys.colorKey);
        // Both branches of the ternary yield an Integer, with the field boxed, before the cast
        // unboxes it to an int.
        int color = (Integer) (value != null ? value : this.color);
        return new ForegroundColorSpan(color);
    }
}
