/*
 * Checks the JSON that request and event types produce or accept through the shared GSON instance
 * from SocketEvent. Each test builds a request through its factory or constructor, turns it into a
 * JsonObject with json, and reads fields back; assertJson compares whole trees instead. The
 * signing test computes HMAC-SHA256 over the website, fingerprint and type and expects the
 * signature to end with that digest as 64 hex digits.
 */
package im.crisp.client.internal.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import im.crisp.client.internal.chat.ChatState;
import im.crisp.client.internal.content.PickerMessageContent;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.event.ComposeEvent;

import java.math.BigInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static im.crisp.client.internal.socket.SocketEvent.GSON;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /**
     * Serializes through the tree form so single fields can be read; getAsJsonObject throws if the
     * request serializes to anything but a JSON object.
     */
    private static JsonObject json(Object request) {
        return GSON.toJsonTree(request).getAsJsonObject();
    }

    private static void assertJson(String expected, Object request) {
        // Both sides are JsonElements, whose equals compares content, so the single-quoted
        // expected text matches whatever key order the serializer uses.
        assertEquals(JsonParser.parseString(expected), json(request));
    }

    @Test
    public void messageSendIsSignedOverWebsiteFingerprintAndType() throws Exception {
        ChatMessage message = ChatMessage.createVisitorMessage(new TextMessageContent("Hello"));
        JsonObject body = json(MessageSend.of(message, "w1"));
        assertEquals("chat", body.get("origin").getAsString());
        assertEquals("text", body.get("type").getAsString());
        assertEquals(message.getFingerprint(), body.get("fingerprint").getAsLong());
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("YOUR_SIGNING_SECRET".getBytes(), "HmacSHA256"));
        // The signed text is the website, fingerprint and type joined by bars inside brackets, for
        // example [w1|<fingerprint>|text].
        byte[] hmac = mac.doFinal(("[w1|" + message.getFingerprint() + "|text]").getBytes());
        // BigInteger with signum 1 reads the digest as unsigned, and %064x pads with leading
        // zeros, so a digest that starts with zero bytes still gives all 64 hex digits.
        assertTrue(body.get("signature").getAsString().endsWith("-android:" + String.format("%064x", new BigInteger(1, hmac))));
        // A resend keeps the signature; another website changes it.
        assertEquals(body.get("signature"), json(MessageSend.of(message, "w1")).get("signature"));
        assertNotEquals(body.get("signature"), json(MessageSend.of(message, "w2")).get("signature"));
        // ofContent builds the request from content alone and still takes its type key from the
        // content, here picker.
        assertEquals("picker", json(MessageSend.ofContent(PickerMessageContent.createSalesPicker(), "w1")).get("type").getAsString());
    }

    @Test
    public void composeStartAndStopAndTheirExpiry() {
        // A null excerpt is written as an empty string, not left out.
        assertJson("{'type':'stop','excerpt':''}", new ComposeMessage(null, ComposeMessage.ComposeType.STOP));
        assertTrue(!ComposeEvent.start().isExpired() && ComposeEvent.start().getRemainingTime() > 0);
        // A start timestamp 200000 ms (200 s) in the past must already count as expired, so
        // remaining time goes negative.
        ComposeEvent old = GSON.fromJson("{'type':'start','timestamp':" + (System.currentTimeMillis() - 200000) + "}", ComposeEvent.class);
        assertTrue(old.isExpired() && old.getRemainingTime() < 0);
        // With no type in the JSON the event falls back to STOP.
        assertEquals(ComposeEvent.ComposeType.STOP, GSON.fromJson("{}", ComposeEvent.class).getType());
    }

    @Test
    public void storageSyncSendsMessagesOrState() {
        ChatMessage message = ChatMessage.createVisitorMessage(new TextMessageContent("Hi"));
        JsonObject update = json(StorageSyncUpdate.ofMessage(message));
        assertEquals("message", update.get("type").getAsString());
        assertTrue(update.get("ray").getAsString().startsWith("message:"));
        // Data is an array, and its first element is the message itself, matched here by
        // fingerprint.
        assertEquals(message.getFingerprint(), update.getAsJsonArray("data").get(0).getAsJsonObject().get("fingerprint").getAsLong());
        ChatState state = GSON.fromJson("{'status':'active','messages':[{'type':'text','content':{'text':'Hi'}}]}", ChatState.class);
        JsonObject stateUpdate = json(StorageSyncUpdate.ofState(state));
        assertEquals("state", stateUpdate.get("type").getAsString());
        assertEquals("Hi", stateUpdate.getAsJsonObject("data").getAsJsonArray("messages").get(0).getAsJsonObject().getAsJsonObject("content").get("text").getAsString());
    }

    @Test
    public void heartbeatKeepsTheVisitorOnlineForFiveMinutes() {
        long before = System.currentTimeMillis();
        JsonObject body = json(new SessionHeartbeat());
        // 300000 ms is five minutes of announced online time.
        assertEquals(JsonParser.parseString("{'type':'online','time':{'for':300000}}"), body.get("availability"));
        // last_active is taken when the heartbeat is built, so it is at least the time read just
        // before.
        assertTrue(body.get("last_active").getAsLong() >= before);
    }
}
