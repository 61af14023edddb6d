package im.crisp.client.external;

import android.app.Activity;
import android.content.Context;

import im.crisp.client.internal.config.ConfigManager;

import java.lang.ref.WeakReference;

/**
 * The SDK's entry point for the app: configuration and logging.
 */
public final class Crisp {

    private static Logger.Level logLevel = Logger.Level.INFO;

    private static WeakReference<Activity> chatActivity = new WeakReference<>(null);

    private Crisp() {
    }

    /**
     * Sets the website whose chat the chat screen opens. It is kept across restarts.
     */
    public static void configure(Context context, String websiteId) {
        ConfigManager.getInstance(context).setWebsiteId(websiteId);
    }

    // Stand-ins until the chat SDK's user and session calls (issue 4) are merged.
    private static String userEmail;

    /**
     * Sets the email the chat gives for the user.
     */
    public static void setUserEmail(String email) {
        userEmail = email;
    }

    /**
     * Forgets the session joined for the configured website, so the next chat starts a new one.
     */
    public static void resetChatSession(Context context) {
        ConfigManager.getInstance(context).setSession(null);
    }

    public static Logger.Level getLogLevel() {
        return logLevel;
    }

    public static void log(Logger.Level level, String tag, String message) {
        if (logLevel.isAtLeast(level)) {
            Logger.log(level, tag, message, null);
        }
    }

    public static void logError(String tag, Throwable throwable) {
        if (logLevel.isAtLeast(Logger.Level.ERROR)) {
            Logger.log(Logger.Level.ERROR, tag, String.valueOf(throwable.getMessage()), throwable);
        }
    }

    /**
     * Reports a misuse of the SDK by the app, whatever the log level.
     */
    public static void reportError(String tag, Throwable error) {
        Logger.log(Logger.Level.ERROR, tag, error.getMessage(), null);
    }

    public static void onActivityCreated(Activity activity) {
        chatActivity = new WeakReference<>(activity);
        log(Logger.Level.DEBUG, "Crisp", "Chat screen created.");
    }

    public static void onActivityResumed(Activity activity) {
        log(Logger.Level.DEBUG, "Crisp", "Chat screen resumed.");
    }

    public static void onActivityPaused(Activity activity) {
        log(Logger.Level.DEBUG, "Crisp", "Chat screen paused.");
    }

    /**
     * Closes the chat screen that is open, if it is not the one given, which its caller finishes.
     */
    public static void closeChat(Activity activity) {
        final Activity open = chatActivity.get();
        chatActivity = new WeakReference<>(null);
        if (open != null && open != activity && !open.isFinishing()) {
            open.finish();
        }
    }
}
