package im.crisp.client.external.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import im.crisp.client.external.Crisp;
import im.crisp.client.external.Logger;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.session.SessionKeeper;

/**
 * Push notifications of the chat: the extras a notification's intent carries (website and
 * session), the notification channel, and the push token. No push provider is present in this
 * app, so no token is ever issued.
 */
public final class CrispNotificationClient {

    public static final String EXTRA_WEBSITE_ID = "im.crisp.client.website_id";
    public static final String EXTRA_SESSION_ID = "im.crisp.client.session_id";
    private static final String CHANNEL_ID = "im.crisp.client.messages";

    public interface TokenCallback {
        void onToken(String token);
    }

    private CrispNotificationClient() {
    }

    /**
     * Whether a push provider is there to issue tokens: none is.
     */
    public static boolean isAvailable() {
        return false;
    }

    public static String getWebsite(Intent intent) {
        return intent.getStringExtra(EXTRA_WEBSITE_ID);
    }

    public static String getSessionId(Intent intent) {
        return intent.getStringExtra(EXTRA_SESSION_ID);
    }

    public static boolean isCrispIntent(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_WEBSITE_ID) && intent.hasExtra(EXTRA_SESSION_ID);
    }

    /**
     * Whether the intent names the session of the website configured now.
     */
    public static boolean isCurrentSession(Context context, Intent intent) {
        final String websiteId = ConfigManager.getInstance(context).getWebsiteId();
        return websiteId != null && websiteId.equals(getWebsite(intent)) && isSessionExist(context, intent);
    }

    /**
     * Whether the session the intent names is the one kept for its website.
     */
    public static boolean isSessionExist(Context context, Intent intent) {
        final String websiteId = getWebsite(intent);
        final SessionJoinedEvent session = websiteId != null ? ConfigManager.getInstance(context).getSession(websiteId) : null;
        return session != null && session.getSessionId().equals(getSessionId(intent));
    }

    /**
     * Creates the notification channel of the chat when the website sends notifications.
     */
    public static void configure(Context context, SettingsEvent.NotificationSettings settings, SettingsEvent.NotificationOptions options) {
        if (settings == null || !settings.isEnabled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        final String name = options != null && options.getChannelName() != null ? options.getChannelName() : "Chat";
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * Asks the push provider for a token. Without one, the callback gets null.
     */
    public static void requestToken(TokenCallback callback) {
        Crisp.log(Logger.Level.WARN, "Crisp", "No push provider: no notification token.");
        callback.onToken(null);
    }

    /**
     * Keeps the token and registers it for the session.
     */
    public static void sendTokenToCrisp(Context context, String token) {
        SessionKeeper.getInstance().registerPushToken(context, token);
    }
}
