package im.crisp.client.internal.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.socket.SocketEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * What the SDK keeps across restarts: the configured website, the session joined for each
 * website, the website's settings, the push token, the stored messages and the message that waits
 * for a required answer. Each value is written as JSON to the SDK's shared preferences as soon as
 * it is set.
 */
public final class ConfigManager {

    private static final String PREFERENCES = "im.crisp.client.config";

    private static final String WEBSITE_ID = "website_id";

    private static final String SESSION_PREFIX = "session.";

    private static final String SETTINGS = "settings";

    private static final String PUSH_TOKEN = "push_token";

    private static final String MESSAGES = "messages";

    private static final String REQUIRED_MESSAGE = "required_message";

    private static final Type MESSAGE_LIST = new TypeToken<List<ChatMessage>>() {}.getType();

    private static ConfigManager instance;

    private final Context application;

    private final SharedPreferences preferences;

    ConfigManager(Context context) {
        this.application = context.getApplicationContext();
        this.preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The instance of the context's application (a new application, as in a test, gets its own).
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /**
     * The instance that a context has already opened.
     *
     * @throws IllegalStateException when none has
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Crisp is not configured: call Crisp.configure first");
        }
        return instance;
    }

    public String getWebsiteId() {
        return preferences.getString(WEBSITE_ID, null);
    }

    public void setWebsiteId(String websiteId) {
        preferences.edit().putString(WEBSITE_ID, websiteId).apply();
    }

    /**
     * The session joined for the configured website, or null.
     */
    public SessionJoinedEvent getSession() {
        final String websiteId = getWebsiteId();
        return websiteId != null ? getSession(websiteId) : null;
    }

    public SessionJoinedEvent getSession(String websiteId) {
        return read(SESSION_PREFIX + websiteId, SessionJoinedEvent.class);
    }

    /**
     * Keeps the session for the configured website; null forgets it.
     */
    public void setSession(SessionJoinedEvent session) {
        write(SESSION_PREFIX + getWebsiteId(), session);
    }

    public SettingsEvent getSettings() {
        return read(SETTINGS, SettingsEvent.class);
    }

    public void setSettings(SettingsEvent settings) {
        write(SETTINGS, settings);
    }

    public String getPushToken() {
        return preferences.getString(PUSH_TOKEN, null);
    }

    public void setPushToken(String token) {
        preferences.edit().putString(PUSH_TOKEN, token).apply();
    }

    /**
     * The stored messages, oldest first. Never null.
     */
    public List<ChatMessage> getMessages() {
        final List<ChatMessage> messages = read(MESSAGES, MESSAGE_LIST);
        return messages != null ? messages : new ArrayList<>();
    }

    public void setMessages(List<ChatMessage> messages) {
        write(MESSAGES, messages);
    }

    public ChatMessage getRequiredMessage() {
        return read(REQUIRED_MESSAGE, ChatMessage.class);
    }

    public void setRequiredMessage(ChatMessage message) {
        write(REQUIRED_MESSAGE, message);
    }

    private <T> T read(String key, Type type) {
        final String json = preferences.getString(key, null);
        return json != null ? SocketEvent.GSON.fromJson(json, type) : null;
    }

    private void write(String key, Object value) {
        final SharedPreferences.Editor editor = preferences.edit();
        if (value != null) {
            editor.putString(key, SocketEvent.GSON.toJson(value));
        } else {
            editor.remove(key);
        }
        editor.apply();
    }
}
