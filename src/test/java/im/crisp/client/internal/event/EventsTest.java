package im.crisp.client.internal.event;

import static im.crisp.client.internal.socket.SocketEvent.GSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import im.crisp.client.internal.content.PickerMessageContent;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.request.MessageAcknowledgeRead;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /** A received message event as the socket layer parses it. */
    static final class Received extends MessageBaseEvent {
        Received() {
            super(null, 0, null, false, null, null, null, null, false, null);
        }
    }

    @Test
    public void operatorMessagesArriveAreUpdatedRemovedAndRead() {
        Received received = GSON.fromJson("{\"fingerprint\":7,\"from\":\"operator\",\"origin\":\"chat\",\"timestamp\":1000,"
                + "\"type\":\"picker\",\"read\":true,\"user\":{\"user_id\":\"u1\",\"nickname\":\"Op\"},"
                + "\"content\":{\"id\":\"p1\",\"text\":\"Pick\",\"required\":true,\"choices\":[{\"value\":\"a\",\"label\":\"A\"},"
                + "{\"value\":\"b\",\"label\":\"B\",\"selected\":true,\"action\":{\"type\":\"link\",\"target\":\"https://b.test\"}}]}}", Received.class);
        ChatMessage message = received.toChatMessage();
        assertTrue(message.isFromOperator());
        assertEquals(7, message.getMessageId());
        assertEquals("chat", message.getOrigin().getValue());
        assertEquals(1000, message.getTimestamp().getTime());
        assertEquals(ChatMessage.MessageKind.PICKER, message.getType());
        PickerMessageContent picker = (PickerMessageContent) message.getContent();
        assertFalse(picker.needsInput());
        assertEquals(PickerMessageContent.Choice.Action.ActionType.LINK, picker.getChoices().get(1).getAction().getType());

        MessageUpdatedEvent updated = GSON.fromJson("{\"fingerprint\":7,\"content\":{\"text\":\"Edited\"}}", MessageUpdatedEvent.class);
        assertEquals(7, updated.getFingerprint());
        assertEquals("Edited", ((TextMessageContent) updated.getContent()).getText());
        assertEquals(7, GSON.fromJson("{\"fingerprint\":7}", MessageRemovedEvent.class).getFingerprint());

        AcknowledgeReadEvent read = GSON.fromJson("{\"website_id\":\"w1\",\"origin\":\"chat\",\"fingerprints\":[7,8]}", AcknowledgeReadEvent.class);
        assertEquals(Arrays.asList(7L, 8L), read.getFingerprints());
        assertEquals("{\"origin\":\"chat\",\"fingerprints\":[7,8]}", GSON.toJson(new MessageAcknowledgeRead(read.getFingerprints())));
    }

    @Test
    public void sessionAndServiceEventsParse() {
        SessionJoinedEvent joined = GSON.fromJson("{\"session_id\":\"s1\",\"state\":\"resolved\",\"chat\":{\"status\":\"closed\"},"
                + "\"health\":{\"state\":\"dead\",\"updated_at\":5},\"availability\":\"away\",\"metrics\":{\"scroll\":150},\"ask_contact\":true}", SessionJoinedEvent.class);
        assertEquals("s1", joined.getSessionId());
        assertTrue(joined.getSessionState().isResolved());
        assertTrue(joined.getChatState().isClosed() && !joined.getChatState().isActive());
        assertEquals(5, joined.getServiceHealth().getUpdatedAt().getTime());
        assertEquals(SessionJoinedEvent.Availability.AWAY, joined.getAvailability());
        assertEquals(150, joined.getMetrics().getScrollOffset());
        assertTrue(joined.shouldAskContact() && !joined.hasError());
        SessionJoinedEvent bare = GSON.fromJson("{\"session_id\":\"s2\"}", SessionJoinedEvent.class);
        assertFalse(bare.getSessionState().isResolved() || bare.getChatState().isActive());

        assertEquals("s3", GSON.fromJson("{\"session_id\":\"s3\"}", SessionCreatedEvent.class).getSessionId());
        assertEquals("invalid_website", GSON.fromJson("{\"type\":\"invalid_website\"}", SessionErrorEvent.class).getType());
        UploadUrlEvent upload = GSON.fromJson("{\"id\":\"u1\",\"url\":{\"signed\":\"https://up.test/s\",\"resource\":\"https://up.test/r\"},\"policy\":{\"size_limit\":1024}}", UploadUrlEvent.class);
        assertTrue(upload.hasSignedUrl());
        assertEquals("https://up.test/r", upload.getResourceUrl().toString());
        assertEquals(1024, upload.getSizeLimit());
        assertEquals("cat.gif", GSON.fromJson("{\"results\":[{\"type\":\"image/gif\",\"url\":\"https://m.test/cat.gif\"}]}", AnimationListedEvent.class).getResults().get(0).getUrl().getPath().substring(1));
        assertEquals("how", GSON.fromJson("{\"results\":[\"how\",\"why\"]}", ArticleSuggestedEvent.class).getFirstResult());
        ArticleSearchedEvent searched = GSON.fromJson("{\"search\":{\"query\":\"refund\"},\"results\":[{\"slug\":\"r\",\"title\":\"Refunds\"}]}", ArticleSearchedEvent.class);
        assertEquals("refund", searched.getQueryText());
        assertEquals("Refunds", searched.getResults().get(0).getTitle());
    }
}
