/*
 * Holds one conversation message in the form Gson reads and writes, with factories for messages
 * made on the device. Local messages all go through create. It stamps the current time and derives
 * the fingerprint from that same Date. It fixes the origin to chat and looks up the kind from the
 * content's class in MessageKind.CLASS_TO_TYPE. The fingerprint doubles as the message id.
 * setContent lets a server copy replace the content after pulling in the old content's local
 * state. MessageOrigin travels as a bare string through its own adapter, and the three transient
 * layout flags are never serialized.
 */
package im.crisp.client.internal.data;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import im.crisp.client.internal.chat.MessagePreview;
import im.crisp.client.internal.content.AnimationMessage;
import im.crisp.client.internal.content.AudioMessage;
import im.crisp.client.internal.content.CarouselMessage;
import im.crisp.client.internal.content.FieldMessage;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.content.PickerMessageContent;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.util.ClientInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A message of the conversation, as listed and stored. The grouping and status flags are worked
 * out again for each list, so they are not stored.
 */
public final class ChatMessage {

    /**
     * When read, the concrete class is chosen by MessageContent's adapter from the JSON keys
     * present.
     */
    @SerializedName("content")
    private MessageContent content;

    @SerializedName("fingerprint")
    private long fingerprint;

    @SerializedName("from")
    private MessageSender from;

    @SerializedName("is_me")
    private boolean isMe;

    @SerializedName("origin")
    private MessageOrigin origin;

    @SerializedName("preview")
    private List<MessagePreview> preview;

    @SerializedName("timestamp")
    private Date timestamp;

    @SerializedName("type")
    private MessageKind type;

    @SerializedName("read")
    private boolean read;

    @SerializedName("user")
    private ChatUser user;

    @SerializedName("pending")
    private boolean pending;

    @SerializedName("hidden")
    private boolean hidden;

    @SerializedName("failed")
    private boolean failed;

    @SerializedName("delivered")
    private boolean delivered;

    /**
     * Transient, so Gson skips it and it is false on every message read from JSON until a list
     * pass sets it.
     */
    private transient boolean firstInGroup;

    private transient boolean lastInGroup;

    private transient boolean showStatus;

    /**
     * failed and delivered are not taken here and start false, as do the transient grouping flags.
     */
    public ChatMessage(MessageContent content, long fingerprint, MessageSender from, boolean isMe,
                       MessageOrigin origin, List<MessagePreview> preview, Date timestamp,
                       MessageKind type, boolean read, ChatUser user, boolean pending,
                       boolean hidden) {
        this.content = content;
        this.fingerprint = fingerprint;
        this.from = from;
        this.isMe = isMe;
        this.origin = origin;
        this.preview = preview;
        this.timestamp = timestamp;
        this.type = type;
        this.read = read;
        this.user = user;
        this.pending = pending;
        this.hidden = hidden;
    }

    private static ChatMessage create(MessageContent content, MessageSender from, boolean read, ChatUser user) {
        final Date timestamp = new Date();
        // isMe is true only for visitor messages, and the same value is passed on as pending, so a
        // visitor message starts pending and an operator message does not.
        final boolean isMe = from == MessageSender.VISITOR;
        // The kind is looked up by exact class, so a content class not put into CLASS_TO_TYPE
        // gives a null type.
        return new ChatMessage(content, ClientInfo.generateFingerprint(timestamp), from, isMe,
                new MessageOrigin(MessageOrigin.OriginType.CHAT), null, timestamp,
                MessageKind.CLASS_TO_TYPE.get(content.getClass()), read, user, isMe, false);
    }

    /**
     * A message the visitor writes here: pending until the server acknowledges it.
     */
    public static ChatMessage createVisitorMessage(MessageContent content) {
        // Visitor messages start unread and carry no user.
        return create(content, MessageSender.VISITOR, false, null);
    }

    public static ChatMessage createOperatorMessage(MessageContent content, boolean read) {
        // No operator is attached, so user stays null.
        return createOperatorMessageFrom(content, read, null);
    }

    public static ChatMessage createOperatorMessageFrom(MessageContent content, boolean read, Operator operator) {
        return create(content, MessageSender.OPERATOR, read, operator);
    }

    /**
     * A new list holding the same messages, so changes to the list leave the source alone.
     */
    public static List<ChatMessage> copyList(List<ChatMessage> messages) {
        // The copy is shallow: both lists hold the same ChatMessage objects, so a setter called
        // through one list shows in the other.
        return new ArrayList<>(messages);
    }

    public MessageContent getContent() {
        return content;
    }

    public long getFingerprint() {
        return fingerprint;
    }

    /**
     * Messages are told apart by their fingerprint, which read acknowledgements carry too.
     */
    public long getMessageId() {
        return fingerprint;
    }

    public MessageSender getFrom() {
        return from;
    }

    public MessageOrigin getOrigin() {
        return origin;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public MessageKind getType() {
        return type;
    }

    public ChatUser getUser() {
        return user;
    }

    public boolean isFromOperator() {
        return from == MessageSender.OPERATOR;
    }

    /**
     * The server's answer keeps the text of a picker or field that the visitor has not sent yet.
     */
    public void setContent(MessageContent content) {
        // The incoming content takes over state from the current one before it is stored. After
        // the assignment the old content is gone, so the order matters. A null argument throws
        // here.
        content.mergeFrom(this.content);
        this.content = content;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public void setFirstInGroup(boolean firstInGroup) {
        this.firstInGroup = firstInGroup;
    }

    public void setLastInGroup(boolean lastInGroup) {
        this.lastInGroup = lastInGroup;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public enum MessageSender {
        @SerializedName("visitor")
        VISITOR,
        @SerializedName("operator")
        OPERATOR
    }

    /**
     * Where a message was written. On the wire it is the plain origin string.
     */
    @JsonAdapter(MessageOrigin.Adapter.class)
    public static final class MessageOrigin {

        public enum OriginType {
            CHAT("chat");

            private final String value;

            OriginType(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        private final String value;

        public MessageOrigin(OriginType type) {
            this(type.getValue());
        }

        private MessageOrigin(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        static final class Adapter extends TypeAdapter<MessageOrigin> {

            @Override
            public void write(JsonWriter out, MessageOrigin origin) throws IOException {
                // A null origin is written as a JSON null.
                out.value(origin != null ? origin.value : null);
            }

            @Override
            public MessageOrigin read(JsonReader in) throws IOException {
                // A JSON null is consumed and read as a null origin. Any other token is read
                // through nextString as the origin value.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                return new MessageOrigin(in.nextString());
            }
        }
    }

    public enum MessageKind {
        @SerializedName("text")
        TEXT("text"),
        @SerializedName("file")
        FILE("file"),
        @SerializedName("animation")
        ANIMATION("animation"),
        @SerializedName("audio")
        AUDIO("audio"),
        @SerializedName("picker")
        PICKER("picker"),
        @SerializedName("field")
        FIELD("field"),
        @SerializedName("carousel")
        CAROUSEL("carousel");

        /**
         * Filled once when the enum loads. create relies on it to give each local message its kind
         * from the content class.
         */
        public static final Map<Class<? extends MessageContent>, MessageKind> CLASS_TO_TYPE = new HashMap<>();

        static {
            CLASS_TO_TYPE.put(TextMessageContent.class, TEXT);
            CLASS_TO_TYPE.put(FileMessage.class, FILE);
            CLASS_TO_TYPE.put(AnimationMessage.class, ANIMATION);
            CLASS_TO_TYPE.put(AudioMessage.class, AUDIO);
            CLASS_TO_TYPE.put(PickerMessageContent.class, PICKER);
            CLASS_TO_TYPE.put(FieldMessage.class, FIELD);
            CLASS_TO_TYPE.put(CarouselMessage.class, CAROUSEL);
        }

        /**
         * Holds the same string as the SerializedName wire name, so code can get it without going
         * through Gson.
         */
        private final String key;

        MessageKind(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
