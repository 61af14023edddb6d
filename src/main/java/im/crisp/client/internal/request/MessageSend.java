/*
 * Builds the outgoing message event, either from new content or by resending a stored ChatMessage.
 * Both paths set origin, content, kind, timestamp and fingerprint before computing the signature,
 * because sign() reads the fingerprint and type fields. The signature is an HMAC-SHA256 over the
 * website id, fingerprint and type key. It is written as lower-case hex and prefixed with the SDK
 * name and a colon.
 */
package im.crisp.client.internal.request;

import im.crisp.client.external.Crisp;
import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.socket.SocketEvent;
import im.crisp.client.internal.util.ClientInfo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.annotations.SerializedName;

public final class MessageSend extends SocketEvent {

    public static final String EVENT = "message:send";

    private static final String SIGNING_SECRET = "YOUR_SIGNING_SECRET";

    private static final String SDK_NAME = "crisp-sdk-android";

    private static final String HMAC_ALGORITHM = "HmacSHA256";

    /**
     * Lookup table for toHex: index 0 to 15 gives the matching lower-case hex digit.
     */
    private static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    @SerializedName("origin")
    private final ChatMessage.MessageOrigin origin;

    @SerializedName("content")
    private final MessageContent content;

    @SerializedName("type")
    private final ChatMessage.MessageKind type;

    @SerializedName("timestamp")
    private final Date timestamp;

    @SerializedName("fingerprint")
    private final long fingerprint;

    @SerializedName("signature")
    private final String signature;

    /**
     * The message kind is looked up in CLASS_TO_TYPE by the content's runtime class. That class
     * must be in the map, because sign() calls getKey() on the result.
     */
    private MessageSend(ChatMessage.MessageOrigin origin, MessageContent content, String websiteId) {
        this.event = EVENT;
        this.origin = origin;
        this.content = content;
        this.type = ChatMessage.MessageKind.CLASS_TO_TYPE.get(content.getClass());
        this.timestamp = new Date();
        // The fingerprint is derived from this same timestamp, so the timestamp has to be set
        // first.
        this.fingerprint = ClientInfo.generateFingerprint(this.timestamp);
        this.signature = this.sign(websiteId);
    }

    // Resends an existing message, keeping its original metadata
    private MessageSend(ChatMessage message, String websiteId) {
        this.event = EVENT;
        this.origin = message.getOrigin();
        this.content = message.getContent();
        this.type = message.getType();
        this.timestamp = message.getTimestamp();
        this.fingerprint = message.getFingerprint();
        // The stored timestamp and fingerprint are reused, not regenerated. Signing stays last so
        // the signature covers the copied fingerprint and type.
        this.signature = this.sign(websiteId);
    }

    public final MessageContent getContent() {
        return content;
    }

    public final ChatMessage.MessageKind getType() {
        return type;
    }

    // Signature is "<sdk name>:<hex HMAC of [websiteId|fingerprint|type]>"
    private String sign(String websiteId) {
        // For example, website id "w1", fingerprint 42 and type key "k" give the data "[w1|42|k]".
        String signData = "[" + websiteId + "|" + this.fingerprint + "|" + this.type.getKey() + "]";

        try {
            final Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            // getBytes() with no charset uses the platform default charset, for both the key and
            // the data.
            final SecretKeySpec keySpec = new SecretKeySpec(SIGNING_SECRET.getBytes(), HMAC_ALGORITHM);
            mac.init(keySpec);

            signData = toHex(mac.doFinal(signData.getBytes()));
        } catch (NoSuchAlgorithmException | InvalidKeyException exc) {
            // Failures are logged, not thrown, so the constructor still completes.
            Crisp.logError("Crisp", exc);
        }

        return SDK_NAME + ":" + signData;
    }

    public static MessageSend of(ChatMessage message, String websiteId) {
        return new MessageSend(message, websiteId);
    }

    public static MessageSend ofContent(MessageContent content, String websiteId) {
        // Content sent through ofContent is always tagged with the chat origin type.
        return new MessageSend(new ChatMessage.MessageOrigin(ChatMessage.MessageOrigin.OriginType.CHAT), content, websiteId);
    }

    private static String toHex(byte[] byteArray) {
        // Each byte becomes two characters, high nibble first, so the output is twice as long as
        // the input.
        final char[] result = new char[byteArray.length * 2];
        int i = 0;

        for (byte b : byteArray) {
            // Masking with 0xFF turns a signed byte into 0 to 255. For example, byte -81 becomes
            // v=175: 175>>>4=10 gives 'a', and 175&0x0F=15 gives 'f'.
            int v = b & 0xFF;
            result[i++] = HEX_DIGITS[v >>> 4];
            result[i++] = HEX_DIGITS[v & 0x0F];
        }

        return new String(result);
    }
}
