/*
 * Checks that the quick-settings tile and the VPN service's foreground notification follow the run
 * status and shared state in the service manager's state holder. Each step sets a value on the
 * holder and idles the main looper so the observers run, then reads the tile or the notification.
 * The holder is a singleton shared by every test, so both tests end by setting STOPPED, and the
 * notification test also puts back an empty shared state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.service.quicksettings.Tile;

import com.follow.clash.RunState;
import com.follow.clash.TileService;
import com.follow.clash.models.SharedState;
import com.follow.clash.service.VpnService;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceUpdateHandlerTest {
    private final ServiceStateHolder states = ServiceManager.INSTANCE.stateHolder;

    /**
     * Idling the main looper runs the updates the observers posted there, so the tile or
     * notification is current before the assertions read it.
     */
    private void show(RunState status) {
        states.status.setValue(status);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tileFollowsTheRunStateWhileListening() {
        TileService service = Robolectric.buildService(TileService.class).create().get();
        service.onStartListening();
        // Indexed by RunState ordinal, so the order must match RunState.values().
        int[] expected = {Tile.STATE_UNAVAILABLE, Tile.STATE_ACTIVE, Tile.STATE_UNAVAILABLE, Tile.STATE_INACTIVE};
        for (RunState status : RunState.values()) {
            show(status);
            assertEquals(status.name(), expected[status.ordinal()], service.getQsTile().getState());
        }
        // Once listening stops, the tile no longer follows the status: setting STARTED leaves it
        // inactive.
        service.onStopListening();
        show(RunState.STARTED);
        assertEquals(Tile.STATE_INACTIVE, service.getQsTile().getState());
        // Puts back the stopped status, since the next test reads the same holder.
        show(RunState.STOPPED);
    }

    @Test
    public void notificationShowsTheSharedTextsAndTheStopActionOnlyWhileStarted() {
        // The notification's title, content and stop label are taken from this shared state, which
        // Gson parses from JSON.
        states.sharedState.setValue(new Gson().fromJson(
                "{\"title\":\"LeflyCloud\",\"content\":\"Profile A\",\"stopText\":\"Stop\"}", SharedState.class));
        VpnService service = Robolectric.buildService(VpnService.class).create().get();
        show(RunState.STARTED);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("LeflyCloud", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Profile A", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // While STARTED, the notification carries exactly one action: the stop button, whose
        // pending intent holds ACTION_STOP.
        assertEquals(1, notification.actions.length);
        assertEquals("Stop", notification.actions[0].title.toString());
        assertEquals(VpnService.ACTION_STOP, shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction());

        show(RunState.STARTING);
        // In STARTING the rebuilt notification has no actions at all.
        assertNull(shadowOf(service).getLastForegroundNotification().actions);
        // Stops the service and resets the status and shared state, because the holder outlives
        // this test.
        service.stop();
        show(RunState.STOPPED);
        states.sharedState.setValue(new SharedState());
    }
}
