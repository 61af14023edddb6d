package im.crisp.client.internal.content;

import static im.crisp.client.internal.socket.SocketEvent.GSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import im.crisp.client.external.data.message.content.CarouselContent;
import im.crisp.client.external.data.message.content.FieldContent;
import im.crisp.client.external.data.message.content.FileContent;
import im.crisp.client.external.data.message.content.PickerContent;
import im.crisp.client.internal.chat.ChatState;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

    @Test
    public void pickersSelectAndContentsConvert() {
        PickerContent external = new PickerContent.Builder("p1", "Which plan?", Arrays.asList(
                new PickerContent.Choice.Builder("free", "Free").setIcon("").build(),
                new PickerContent.Choice.Builder("pro", "Pro").setAction(new PickerContent.Choice.Action(PickerContent.Choice.Action.Type.LINK, "https://pro.test")).build()))
                .setRequired(true).build();
        PickerMessageContent picker = PickerMessageContent.fromExternal(external);
        assertTrue(picker.needsInput());
        assertNull(picker.getChoices().get(0).getIcon());
        PickerMessageContent.Choice pro = GSON.fromJson("{\"value\":\"pro\"}", PickerMessageContent.Choice.class);
        picker.selectChoice(pro);
        assertTrue(picker.isChoiceSelected(pro) && !picker.getChoices().get(0).isSelected());
        assertFalse(picker.needsInput());
        PickerContent back = (PickerContent) picker.toContent();
        assertEquals("p1", back.getId());
        assertTrue(back.isRequired() && back.getChoices().get(1).isSelected());
        assertEquals(PickerContent.Choice.Action.Type.LINK, back.getChoices().get(1).getAction().getType());
        picker.selectChoice(null);
        assertTrue(picker.needsInput());

        FieldMessage field = FieldMessage.fromExternal(new FieldContent.Builder("f1", "Email?", "We reply there").setRequired(true).build());
        assertTrue(field.needsInput());
        field.setValue("a@b.test");
        assertEquals("a@b.test", ((FieldContent) field.toContent()).getValue());
        assertFalse(field.needsInput());

        CarouselContent carousel = (CarouselContent) CarouselMessage.fromExternal((CarouselContent) CarouselMessage.createSample().toContent()).toContent();
        assertEquals("LockLine", carousel.getTargets().get(1).getTitle());
        assertEquals("https://crisp.chat/", carousel.getTargets().get(1).getActions().get(0).getUrl());

        assertNull(FileMessage.fromExternal(new FileContent("a.png", "not a url", "image/png")));
        FileMessage file = FileMessage.fromExternal(new FileContent("a.png", "https://f.test/a.png", "IMAGE/PNG"));
        assertTrue(file.isImage());
        assertEquals("https://f.test/a.png", ((FileContent) file.toContent()).getURL());
    }

    @Test
    public void contactPickerFollowsTheSettings() {
        ConfigManager config = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
        config.setSettings(null);
        assertNull(PickerMessageContent.createContactPicker(ChatState.Pick.Contact.EMAIL));
        config.setSettings(GSON.fromJson("{\"options\":{\"contact_picker\":true,\"contact_required\":true,\"contact_fields\":[\"phone\",\"email\"]}}", SettingsEvent.class));
        PickerMessageContent picker = PickerMessageContent.createContactPicker(ChatState.Pick.Contact.EMAIL);
        assertEquals("phone", picker.getChoices().get(0).getValue());
        assertTrue(picker.getChoices().get(1).isSelected() && !picker.needsInput());
        picker.selectChoiceByValue(ChatAttribute.PHONE);
        assertTrue(picker.getChoices().get(0).isSelected() && !picker.getChoices().get(1).isSelected());
    }
}
