package unnamed;

import android.app.Application;

/** The application: it makes itself known to the code that has no context at hand. */
public class AppHolder extends Application {
    public static final Companion Companion = new Companion();

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static final class Companion {
    }
}
