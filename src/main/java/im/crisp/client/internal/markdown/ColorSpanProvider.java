package im.crisp.client.internal.markdown;

import android.text.style.ForegroundColorSpan;

import unnamed.c32;
import unnamed.lb3;
import unnamed.vv2;
import unnamed.y51;

public final class ColorSpanProvider implements lb3 {
    private final int color;

    public ColorSpanProvider(int color) {
        this.color = color;
    }

    @Override
    public Object getSpans(c32 nodeVisitor, vv2 props) {
        // Falls back to this provider's color when the props hold none
        Object value = ((y51) props).a.get(ColorKeys.colorKey);
        // A stored value must be an Integer, or this cast throws ClassCastException.
        int color = (Integer) (value != null ? value : this.color);
        return new ForegroundColorSpan(color);
    }
}
