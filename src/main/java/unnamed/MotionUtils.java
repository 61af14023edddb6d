package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

/** Reads motion settings from the current theme. */
public final class MotionUtils {
    /** The interpolator resource the theme gives the attribute, or the default when it gives none. */
    public static TimeInterpolator resolveInterpolator(Context context, int attrResId, TimeInterpolator defaultInterpolator) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrResId, value, true) || value.resourceId == 0) {
            return defaultInterpolator;
        }
        return AnimationUtils.loadInterpolator(context, value.resourceId);
    }
}
