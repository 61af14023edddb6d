package unnamed;

import android.content.Context;
import android.util.TypedValue;

/** Reads values from the current theme. */
public final class ThemeUtils {
    /** The integer the theme gives the attribute, or the default when it gives none. */
    public static int resolveDuration(Context context, int attrResId, int defaultDuration) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrResId, value, true)
                && value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            return value.data;
        }
        return defaultDuration;
    }
}
