package im.crisp.client.internal.theme;

import static im.crisp.client.internal.socket.SocketEvent.GSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import im.crisp.client.internal.chat.ChatState;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.content.PickerMessageContent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.ui.ThemeResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void themePayloadGivesColoursAndTexts() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsEvent settings = GSON.fromJson("{\"theme\":{\"value\":{\"color\":{\"chatbox\":{\"500\":\"#1972F5\",\"700\":\"bad\"}},"
                + "\"text\":{\"chat\":{\"chat_message_text_feedback_main\":\"Solved!\"}}}}}", SettingsEvent.class);
        ChatTheme theme = settings.getTheme();
        assertEquals(Integer.valueOf(0xFF1972F5), theme.getShade500Color());
        assertNull(theme.getShade700Color());
        assertNull(theme.getShade100Color());
        assertEquals("Solved!", theme.getChatMessageTextFeedbackMain());
        assertNull(theme.getThemeTextDefaultChat());
        assertNull(GSON.fromJson("{\"value\":{\"color\":{}}}", ChatTheme.class).getReverseColor());

        ConfigManager.getInstance(context).setSettings(settings);
        PickerMessageContent rating = PickerMessageContent.createRatingPicker(context);
        assertEquals("Solved!\nHow was it?", rating.getText());
        assertEquals(ChatState.Pick.RatePick.getPickValue(ChatState.Pick.RatePick.RATE), rating.getChoices().get(0).getValue());
        assertEquals("Play", ThemeResolver.Companion.getGamePickPossible(context));
    }
}
