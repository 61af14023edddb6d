/*
 * Checks that setting a scenario on a WelcomeFlow rebuilds its whole message list rather than
 * appending to it. A new flow starts empty. The picker variant gives three messages: a visitor
 * message first, then a picker whose first choice is selected, then a message owned by the given
 * operator. Switching to the carousel and then the default variant rebuilds the list each time.
 */
package im.crisp.client.internal.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import im.crisp.client.internal.content.PickerMessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.Operator;
import im.crisp.client.internal.preview.Scenario;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeFlowTest {

    @Test
    public void scenariosReplaceTheSampleConversation() {
        WelcomeFlow flow = new WelcomeFlow();
        assertTrue(flow.getMessages().isEmpty());
        Operator operator = new Operator("u1", "Ann", null);
        flow.setScenario(Scenario.Variant.PICKER, operator);
        List<ChatMessage> messages = flow.getMessages();
        assertEquals(3, messages.size());
        assertFalse(messages.get(0).isFromOperator());
        assertTrue(((PickerMessageContent) messages.get(1).getContent()).getChoices().get(0).isSelected());
        assertSame(operator, messages.get(2).getUser());

        flow.setScenario(Scenario.Variant.CAROUSEL, operator);
        assertEquals(ChatMessage.MessageKind.CAROUSEL, flow.getMessages().get(2).getType());
        // The default variant accepts a null operator and gives two messages, so nothing from the
        // earlier scenarios is left over.
        flow.setScenario(Scenario.Variant.DEFAULT, null);
        assertEquals(2, flow.getMessages().size());
    }
}
