package im.crisp.client.internal.network.events.inbound;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.base.BaseEvent;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.helpdesk.channels.HelpdeskChannel;
import im.crisp.client.internal.theme.ChatTheme;
import im.crisp.client.internal.util.UrlOpener;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

/**
 * Occurs when the settings of the website are received. They are kept until the next ones.
 */
public final class SettingsEvent extends BaseEvent {

    /**
     * The actual name of this event.
     */
    public static final String TYPE = "website:settings";

    @SerializedName("options")
    public Options options;

    @SerializedName("status")
    public Status status;

    @SerializedName("notifications")
    private NotificationSettings notificationSettings;

    @SerializedName("notification_options")
    private NotificationOptions notificationOptions;

    @SerializedName("theme")
    private ChatTheme theme;

    @SerializedName("channels")
    private List<HelpdeskChannel> channels;

    private SettingsEvent() {
        name = TYPE;
        options = new Options();
        status = new Status();
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public NotificationOptions getNotificationOptions() {
        return notificationOptions;
    }

    public ChatTheme getTheme() {
        return theme;
    }

    /**
     * The other channels the website can be reached by. Never null.
     */
    public List<HelpdeskChannel> getChannels() {
        return channels != null ? channels : new ArrayList<>();
    }

    public static final class Options {

        /**
         * Whether the status page is linked when the service is dead.
         */
        @SerializedName("status_enabled")
        public boolean statusEnabled;

        @SerializedName("contact_required")
        private boolean contactRequired;

        @SerializedName("contact_picker")
        private boolean contactPicker;

        @SerializedName("contact_fields")
        private ArrayList<ChatAttribute> contactFields;

        public boolean isContactRequired() {
            return contactRequired;
        }

        public boolean isContactPickerEnabled() {
            return contactPicker;
        }

        /**
         * The contact details the website asks for, in its order. Never null.
         */
        public AbstractCollection<ChatAttribute> getContactFields() {
            return contactFields != null ? contactFields : new ArrayList<>();
        }
    }

    public static final class Status {

        @SerializedName("link")
        private String link;

        public Link getLink() {
            return new Link(link);
        }
    }

    /**
     * A link of the settings that opens in the browser.
     */
    public static final class Link {

        private final String url;

        private Link(String url) {
            this.url = url;
        }

        public void open(Context context) {
            UrlOpener.open(context, url);
        }
    }

    /**
     * Whether the website sends push notifications for new messages.
     */
    public static final class NotificationSettings {

        @SerializedName("enabled")
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * How those notifications are shown.
     */
    public static final class NotificationOptions {

        @SerializedName("channel_name")
        private String channelName;

        @SerializedName("show_preview")
        private boolean showPreview;

        public String getChannelName() {
            return channelName;
        }
    }
}
