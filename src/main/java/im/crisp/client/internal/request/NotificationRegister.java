/*
 * Sends a notification id under the provider-register event name. The id is passed through
 * unchanged.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.socket.SocketEvent;

import com.google.gson.annotations.SerializedName;

public final class NotificationRegister extends SocketEvent {

    public static final String EVENT = "notification:provider:register";

    @SerializedName("notification_id")
    private final String notificationId;

    public NotificationRegister(String notificationId) {
        this.event = EVENT;
        this.notificationId = notificationId;
    }
}
