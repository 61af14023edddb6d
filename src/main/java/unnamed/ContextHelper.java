package unnamed;

import android.content.Context;

/** The application context of a context, or the context itself when it has none. */
public final class ContextHelper {
    public static Object resolve(Context context) {
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }
}
