/*
 * Exercises message content types and a theme parsed from settings. The first test converts an
 * external picker to its internal form, selects and clears choices, and converts it back. It also
 * checks a field and a file, then builds contact pickers that depend on the settings stored in
 * ConfigManager. The second test parses a theme payload's colours and texts and reads them back
 * through the rating picker and ThemeResolver.
 */
package im.crisp.client.internal.content;

import static im.crisp.client.internal.socket.SocketEvent.GSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import im.crisp.client.external.data.message.content.FieldContent;
import im.crisp.client.external.data.message.content.FileContent;
import im.crisp.client.external.data.message.content.PickerContent;
import im.crisp.client.internal.chat.ChatState;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.theme.ChatTheme;
import im.crisp.client.internal.ui.ThemeResolver;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

    @Test
    public void pickersSelectAndContentsConvert() {
        PickerMessageContent picker = PickerMessageContent.fromExternal(new PickerContent.Builder("p1", "Plan?", Arrays.asList(
                new PickerContent.Choice.Builder("free", "Free").setIcon("").build(),
                new PickerContent.Choice.Builder("pro", "Pro").setAction(new PickerContent.Choice.Action(PickerContent.Choice.Action.Type.LINK, "https://pro.test")).build()))
                .setRequired(true).build());
        assertTrue(picker.needsInput());
        // An empty icon string on the first choice arrives as null.
        assertNull(picker.getChoices().get(0).getIcon());
        // A parsed choice that carries only its value selects the matching choice and leaves the
        // others unselected, which satisfies the required picker.
        picker.selectChoice(GSON.fromJson("{'value':'pro'}", PickerMessageContent.Choice.class));
        assertFalse(picker.needsInput() || picker.getChoices().get(0).isSelected());
        PickerContent back = (PickerContent) picker.toContent();
        assertTrue(back.isRequired() && back.getChoices().get(1).isSelected());
        assertEquals(PickerContent.Choice.Action.Type.LINK, back.getChoices().get(1).getAction().getType());
        // Clearing the selection with null makes the required picker ask for input again.
        picker.selectChoice(null);
        assertTrue(picker.needsInput());

        FieldMessage field = FieldMessage.fromExternal(new FieldContent.Builder("f1", "Email?", null).setRequired(true).build());
        assertTrue(field.needsInput());
        field.setValue("a@b.test");
        assertEquals("a@b.test", ((FieldContent) field.toContent()).getValue());
        // A file whose URL cannot be parsed gives null instead of a message.
        assertNull(FileMessage.fromExternal(new FileContent("a.png", "not a url", "image/png")));

        ConfigManager config = ConfigManager.getInstance(RuntimeEnvironment.getApplication());
        // With no settings stored, no contact picker can be built.
        config.setSettings(null);
        assertNull(PickerMessageContent.createContactPicker(ChatState.Pick.Contact.EMAIL));
        config.setSettings(GSON.fromJson("{'options':{'contact_picker':true,'contact_required':true,'contact_fields':['phone','email']}}", SettingsEvent.class));
        PickerMessageContent contact = PickerMessageContent.createContactPicker(ChatState.Pick.Contact.EMAIL);
        // Choices follow the settings' field order, phone then email, so the preset email choice
        // is second and already satisfies the required picker.
        assertTrue(contact.getChoices().get(1).isSelected() && !contact.needsInput());
        // Selecting by attribute moves the selection from email to phone.
        contact.selectChoiceByValue(ChatAttribute.PHONE);
        assertTrue(contact.getChoices().get(0).isSelected() && !contact.getChoices().get(1).isSelected());
    }

    @Test
    public void themePayloadGivesColoursAndTexts() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsEvent settings = GSON.fromJson("{'theme':{'value':{'color':{'chatbox':{'500':'#1972F5','700':'bad'}},"
                + "'text':{'chat':{'chat_message_text_feedback_main':'Solved!'}}}}}", SettingsEvent.class);
        ChatTheme theme = settings.getTheme();
        // The 500 shade parses to the opaque ARGB value 0xFF1972F5, while the unparsable 700 shade
        // gives null without failing the rest of the theme.
        assertEquals(Integer.valueOf(0xFF1972F5), theme.getShade500Color());
        assertNull(theme.getShade700Color());

        ConfigManager.getInstance(context).setSettings(settings);
        PickerMessageContent rating = PickerMessageContent.createRatingPicker(context);
        // The rating text is the theme's feedback text followed by a second line, and its first
        // choice has the value rate.
        assertEquals("Solved!\nHow was it?", rating.getText());
        assertEquals("rate", rating.getChoices().get(0).getValue());
        assertEquals("Play", ThemeResolver.Companion.getGamePickPossible(context));
    }
}
