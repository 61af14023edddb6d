/*
 * Checks that ConfigManager persists its state through the application Context. The singleton that
 * configure sets up stores a session, settings, a push token, a message list and a required
 * message. A second ConfigManager built on the same Context then reads all of them back. The
 * selected first picker choice and the required message's fingerprint survive the round trip, and
 * clearing the session is persisted as well.
 */
package im.crisp.client.internal.config;

import static im.crisp.client.internal.socket.SocketEvent.GSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import im.crisp.client.external.Crisp;
import im.crisp.client.internal.content.PickerMessageContent;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void configIsKeptAcrossRestarts() {
        Context context = RuntimeEnvironment.getApplication();
        Crisp.configure(context, "w1");
        ConfigManager config = ConfigManager.getInstance();
        config.setSession(GSON.fromJson("{'session_id':'s1'}", SessionJoinedEvent.class));
        config.setSettings(GSON.fromJson("{'options':{'contact_fields':['email']}}", SettingsEvent.class));
        config.setPushToken("t1");
        ChatMessage picker = ChatMessage.createOperatorMessage(PickerMessageContent.createSalesPicker(), false);
        ChatMessage text = ChatMessage.createVisitorMessage(new TextMessageContent("Hi"));
        config.setMessages(Arrays.asList(picker, text));
        config.setRequiredMessage(text);

        // A new instance has only what the first one wrote out, so each assertion below checks
        // persisted state rather than in-memory fields.
        ConfigManager restarted = new ConfigManager(context);
        assertEquals("w1", restarted.getWebsiteId());
        assertEquals("s1", restarted.getSession().getSessionId());
        // Sessions are looked up per website id, so an id other than the configured one gives
        // null.
        assertNull(restarted.getSession("w2"));
        assertTrue(restarted.getSettings().options.getContactFields().contains(ChatAttribute.EMAIL));
        assertEquals("t1", restarted.getPushToken());
        assertTrue(((PickerMessageContent) restarted.getMessages().get(0).getContent()).getChoices().get(0).isSelected());
        assertEquals(text.getFingerprint(), restarted.getRequiredMessage().getFingerprint());

        // Setting a null session is written out too, since a third instance finds no session.
        restarted.setSession(null);
        assertNull(new ConfigManager(context).getSession());
    }
}
