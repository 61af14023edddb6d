package im.crisp.client.internal.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import im.crisp.client.external.data.Company;
import im.crisp.client.external.data.SessionEvent;
import im.crisp.client.internal.chat.ChatState;
import im.crisp.client.internal.content.PickerMessageContent;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.event.ComposeEvent;

import java.math.BigInteger;
import java.net.URL;
import java.util.Collections;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static im.crisp.client.internal.socket.SocketEvent.GSON;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    private static JsonObject json(Object request) {
        return GSON.toJsonTree(request).getAsJsonObject();
    }

    private static void assertJson(String expected, Object request) {
        assertEquals(JsonParser.parseString(expected), json(request));
    }

    @Test
    public void messageSendIsSignedOverWebsiteFingerprintAndType() throws Exception {
        ChatMessage message = ChatMessage.createVisitorMessage(new TextMessageContent("Hello"));
        MessageSend send = MessageSend.of(message, "w1");
        JsonObject body = json(send);
        assertEquals("message:send", send.getEvent());
        assertEquals("chat", body.get("origin").getAsString());
        assertEquals("text", body.get("type").getAsString());
        assertEquals("Hello", body.getAsJsonObject("content").get("text").getAsString());
        assertEquals(message.getTimestamp().getTime(), body.get("timestamp").getAsLong());
        long fingerprint = body.get("fingerprint").getAsLong();
        assertEquals(message.getFingerprint(), fingerprint);

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("YOUR_SIGNING_SECRET".getBytes(), "HmacSHA256"));
        String hex = String.format("%064x", new BigInteger(1, mac.doFinal(("[w1|" + fingerprint + "|text]").getBytes())));
        assertEquals("crisp-sdk-android:" + hex, body.get("signature").getAsString());
        // A resend keeps the signature; another website changes it.
        assertEquals(body.get("signature"), json(MessageSend.of(message, "w1")).get("signature"));
        assertNotEquals(body.get("signature"), json(MessageSend.of(message, "w2")).get("signature"));

        JsonObject picker = json(MessageSend.ofContent(PickerMessageContent.createSalesPicker(), "w1"));
        assertEquals("picker", picker.get("type").getAsString());
        assertTrue(picker.getAsJsonObject("content").getAsJsonArray("choices").get(0).getAsJsonObject().get("selected").getAsBoolean());
    }

    @Test
    public void visitorDataRequests() throws Exception {
        assertJson("{\"email\":\"a@b.test\"}", new SessionSetEmail("a@b.test"));
        assertJson("{\"phone\":\"+331\"}", new SessionSetPhone("+331"));
        assertJson("{\"nickname\":\"Ann\"}", new SessionSetNickname("Ann"));
        assertJson("{\"avatar\":\"https://a.test/x.png\"}", new SessionSetAvatar(new URL("https://a.test/x.png")));
        assertJson("{\"segments\":[\"vip\"],\"overwrite\":true}", new SessionSetSegments(Collections.singletonList("vip"), true));
        assertJson("{\"company\":{\"name\":\"Acme\",\"url\":\"https://acme.test\"}}", new SessionSetCompany(new Company("Acme", new URL("https://acme.test"), null)));
        assertJson("{\"events\":[{\"text\":\"signup\",\"color\":\"green\"}]}", new SessionEvents(Collections.singletonList(new SessionEvent("signup", SessionEvent.Color.GREEN))));
        JsonObject data = new JsonObject();
        data.addProperty("plan", "pro");
        SessionSetData setData = new SessionSetData(data);
        assertJson("{\"data\":{\"plan\":\"pro\"}}", setData);
        assertEquals("session:set_data", setData.getEvent());
    }

    @Test
    public void composeStartAndStopAndTheirExpiry() {
        assertJson("{\"type\":\"stop\",\"excerpt\":\"\"}", new ComposeMessage(null, ComposeMessage.ComposeType.STOP));
        assertJson("{\"type\":\"start\",\"excerpt\":\"Hel\"}", new ComposeMessage("Hel", ComposeMessage.ComposeType.START));

        ComposeEvent started = ComposeEvent.start();
        assertEquals(ComposeEvent.ComposeType.START, started.getType());
        assertTrue(!started.isExpired() && started.getRemainingTime() > 0);
        ComposeEvent old = GSON.fromJson("{\"type\":\"start\",\"timestamp\":" + (System.currentTimeMillis() - 200000) + "}", ComposeEvent.class);
        assertTrue(old.isExpired() && old.getRemainingTime() < 0);
        ComposeEvent blank = GSON.fromJson("{}", ComposeEvent.class);
        assertEquals(ComposeEvent.ComposeType.STOP, blank.getType());
        assertTrue(!blank.isExpired() && blank.getRemainingTime() == 0);
    }

    @Test
    public void storageSyncSendsMessagesOrState() {
        ChatMessage message = ChatMessage.createVisitorMessage(new TextMessageContent("Hi"));
        JsonObject update = json(StorageSyncUpdate.ofMessage(message));
        assertEquals("message", update.get("type").getAsString());
        assertTrue(update.get("ray").getAsString().startsWith("message:"));
        assertEquals(message.getFingerprint(), update.getAsJsonArray("data").get(0).getAsJsonObject().get("fingerprint").getAsLong());
        assertNotEquals(update.get("ray"), json(StorageSyncUpdate.ofMessage(message)).get("ray"));

        ChatState state = GSON.fromJson("{\"status\":\"active\",\"messages\":[{\"fingerprint\":5,\"type\":\"text\",\"content\":{\"text\":\"Hi\"}}]}", ChatState.class);
        StorageSyncUpdate stateUpdate = StorageSyncUpdate.ofState(state);
        assertEquals(StorageSyncUpdate.SyncType.STATE, stateUpdate.getType());
        JsonObject data = json(stateUpdate).getAsJsonObject("data");
        assertEquals("active", data.get("status").getAsString());
        assertEquals("Hi", data.getAsJsonArray("messages").get(0).getAsJsonObject().getAsJsonObject("content").get("text").getAsString());
    }

    @Test
    public void heartbeatKeepsTheVisitorOnlineForFiveMinutes() {
        long before = System.currentTimeMillis();
        SessionHeartbeat heartbeat = new SessionHeartbeat();
        JsonObject body = json(heartbeat);
        assertEquals("session:heartbeat", heartbeat.getEvent());
        assertEquals(JsonParser.parseString("{\"type\":\"online\",\"time\":{\"for\":300000}}"), body.get("availability"));
        assertTrue(body.get("last_active").getAsLong() >= before);
    }
}
