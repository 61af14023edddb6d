package im.crisp.client.external;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;

import im.crisp.client.external.data.Company;
import im.crisp.client.external.data.SessionEvent;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.request.SessionEvents;
import im.crisp.client.internal.request.SessionSetAvatar;
import im.crisp.client.internal.request.SessionSetCompany;
import im.crisp.client.internal.request.SessionSetData;
import im.crisp.client.internal.request.SessionSetEmail;
import im.crisp.client.internal.request.SessionSetNickname;
import im.crisp.client.internal.request.SessionSetPhone;
import im.crisp.client.internal.request.SessionSetSegments;
import im.crisp.client.internal.session.SessionKeeper;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's entry point for the app: configuration and logging.
 */
public final class Crisp {

    private static Logger.Level logLevel = Logger.Level.INFO;

    private static WeakReference<Activity> chatActivity = new WeakReference<>(null);

    private Crisp() {
    }

    /**
     * Sets the website whose chat the chat screen opens, kept across restarts, and connects to
     * its session.
     */
    public static void configure(Context context, String websiteId) {
        final ConfigManager config = ConfigManager.getInstance(context);
        if (!websiteId.equals(config.getWebsiteId())) {
            // The messages kept are those of the website before.
            config.setMessages(new ArrayList<>());
        }
        config.setWebsiteId(websiteId);
        SessionKeeper.getInstance().connect(context);
    }

    /*
     * The visitor's data: each goes to the session as soon as it is joined.
     */

    public static void setUserEmail(String email) {
        SessionKeeper.getInstance().send(new SessionSetEmail(email));
    }

    public static void setUserPhone(String phone) {
        SessionKeeper.getInstance().send(new SessionSetPhone(phone));
    }

    public static void setUserNickname(String nickname) {
        SessionKeeper.getInstance().send(new SessionSetNickname(nickname));
    }

    public static void setUserAvatar(String avatar) {
        try {
            SessionKeeper.getInstance().send(new SessionSetAvatar(new URL(avatar)));
        } catch (MalformedURLException e) {
            logError("Crisp", e);
        }
    }

    public static void setUserCompany(Company company) {
        SessionKeeper.getInstance().send(new SessionSetCompany(company));
    }

    public static void setSessionSegments(List<String> segments, boolean overwrite) {
        SessionKeeper.getInstance().send(new SessionSetSegments(segments, overwrite));
    }

    public static void setSessionString(String key, String value) {
        final JsonObject data = new JsonObject();
        data.addProperty(key, value);
        SessionKeeper.getInstance().send(new SessionSetData(data));
    }

    public static void pushSessionEvent(SessionEvent event) {
        SessionKeeper.getInstance().send(new SessionEvents(Collections.singletonList(event)));
    }

    /**
     * Forgets the visitor's session and starts a new one; an open chat screen closes.
     */
    public static void resetChatSession(Context context) {
        // Opens the kept data, should nothing have opened it in this process yet.
        ConfigManager.getInstance(context);
        SessionKeeper.getInstance().resetSession();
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
