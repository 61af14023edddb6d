package im.crisp.client.internal.utils;

import android.content.Context;

/**
 * Looks up resources by name and turns dp into pixels for the screen's density.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Example: 4dp at density 2.0 gives 8px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The id of the app's drawable of that name, or 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
