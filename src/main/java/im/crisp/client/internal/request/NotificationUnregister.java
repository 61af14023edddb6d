/*
 * Sends a notification id under the provider-unregister event name. The id is passed through
 * unchanged.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import com.google.gson.annotations.SerializedName;

public final class NotificationUnregister extends SocketEvent {

    public static final String EVENT = "notification:provider:unregister";

    @SerializedName("notification_id")
    private final String notificationId;

    public NotificationUnregister(String notificationId) {
        this.event = EVENT;
        this.notificationId = notificationId;
    }
}
