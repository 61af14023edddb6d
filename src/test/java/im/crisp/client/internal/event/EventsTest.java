package im.crisp.client.internal.event;

import static im.crisp.client.internal.socket.SocketEvent.GSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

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

    static final class Received extends MessageBaseEvent {
        Received() {
            super(null, 0, null, false, null, null, null, null, false, null);
        }
    }

    @Test
    public void operatorMessagesArriveAreUpdatedRemovedAndRead() {
        ChatMessage message = GSON.fromJson("{'fingerprint':7,'from':'operator','origin':'chat','timestamp':1000,'type':'picker',"
                + "'content':{'id':'p1','text':'Pick','required':true,'choices':[{'value':'a'},"
                + "{'value':'b','selected':true,'action':{'type':'link','target':'https://b.test'}}]}}", Received.class).toChatMessage();
        assertTrue(message.isFromOperator());
        assertEquals(7, message.getMessageId());
        assertEquals(ChatMessage.MessageKind.PICKER, message.getType());
        PickerMessageContent picker = (PickerMessageContent) message.getContent();
        assertFalse(picker.needsInput());
        assertEquals(PickerMessageContent.Choice.Action.ActionType.LINK, picker.getChoices().get(1).getAction().getType());

        MessageUpdatedEvent updated = GSON.fromJson("{'fingerprint':7,'content':{'text':'Edited'}}", MessageUpdatedEvent.class);
        assertEquals("Edited", ((TextMessageContent) updated.getContent()).getText());
        assertEquals(7, GSON.fromJson("{'fingerprint':7}", MessageRemovedEvent.class).getFingerprint());

        AcknowledgeReadEvent read = GSON.fromJson("{'origin':'chat','fingerprints':[7,8]}", AcknowledgeReadEvent.class);
        assertEquals(Arrays.asList(7L, 8L), read.getFingerprints());
        assertEquals(JsonParser.parseString("{'origin':'chat','fingerprints':[7,8]}"), GSON.toJsonTree(new MessageAcknowledgeRead(read.getFingerprints())));
    }

    @Test
    public void sessionJoinedAndErrorEventsParse() {
        SessionJoinedEvent joined = GSON.fromJson("{'session_id':'s1','state':'resolved','chat':{'status':'closed'},"
                + "'availability':'away','metrics':{'scroll':150}}", SessionJoinedEvent.class);
        assertTrue(joined.getSessionState().isResolved() && joined.getChatState().isClosed());
        assertEquals(SessionJoinedEvent.Availability.AWAY, joined.getAvailability());
        assertEquals(150, joined.getMetrics().getScrollOffset());
        SessionJoinedEvent bare = GSON.fromJson("{'session_id':'s2'}", SessionJoinedEvent.class);
        assertFalse(bare.getSessionState().isResolved() || bare.getChatState().isActive());
        assertEquals("invalid_website", GSON.fromJson("{'type':'invalid_website'}", SessionErrorEvent.class).getType());
    }
}
