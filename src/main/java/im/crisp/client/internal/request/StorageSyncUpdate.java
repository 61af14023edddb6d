/*
 * Sends local data for storage sync, either a list of chat messages or the chat state. Each update
 * is tagged with its SyncType and a ray generated from that type. The private constructor is
 * reached only through the three factories. ofMessage wraps a single message in a one-element
 * list, so message updates always carry a list.
 */
package im.crisp.client.internal.request;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.chat.ChatState;
import im.crisp.client.internal.socket.SocketEvent;
import im.crisp.client.internal.util.ClientInfo;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class StorageSyncUpdate extends SocketEvent {

    public static final String EVENT = "storage:sync:update";

    /**
     * TYPE_KEY and DATA_KEY match the JSON keys of the type and data fields.
     */
    public static final String TYPE_KEY = "type";

    public static final String DATA_KEY = "data";

    public enum SyncType {
        /**
         * Each constant's serialized name equals its value string. Keep the two in step when
         * adding a type.
         */
        @SerializedName("message")
        MESSAGE("message"),
        @SerializedName("state")
        STATE("state");

        private final String value;

        SyncType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @SerializedName("type")
    private SyncType type;

    @SerializedName("ray")
    private final String ray;

    /**
     * Typed as Object so it can hold either a List of ChatMessage or a ChatState. Gson serializes
     * it by its runtime type.
     */
    @SerializedName("data")
    private final Object data;

    private StorageSyncUpdate(SyncType type, Object data) {
        this.event = EVENT;
        this.type = type;
        // The ray is generated after type is assigned, because it is derived from that type.
        this.ray = ClientInfo.generateRay(this.type);
        this.data = data;
    }

    public static StorageSyncUpdate ofMessage(ChatMessage data) {
        // For example, a single message m becomes the list [m] with type MESSAGE.
        return ofMessages(Collections.singletonList(data));
    }

    public static StorageSyncUpdate ofMessages(List<ChatMessage> data) {
        return new StorageSyncUpdate(SyncType.MESSAGE, data);
    }

    public static StorageSyncUpdate ofState(ChatState data) {
        return new StorageSyncUpdate(SyncType.STATE, data);
    }

    public final SyncType getType() {
        return type;
    }
}
