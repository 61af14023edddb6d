package im.crisp.client.internal.utils;

import android.content.Context;

/**
 * Turns dp into pixels and back for the screen's density.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    /**
     * Example: 15dp at density 2.0 gives 30px.
     */
    public static int dpToPx(Context context, int dp) {
        return ResourceUtils.dpToPx(context, dp);
    }

    /**
     * Example: 300px at density 2.0 gives 150dp.
     */
    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
