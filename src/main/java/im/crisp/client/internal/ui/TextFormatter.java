package im.crisp.client.internal.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

/**
 * Text styles of the chat screen's labels.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /**
     * A label that reads as a link: underlined.
     */
    public static CharSequence formatLink(String text) {
        if (text == null) {
            return null;
        }
        SpannableString link = new SpannableString(text);
        link.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }
}
