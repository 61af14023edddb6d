/*
 * Tests ChatActivity under Robolectric against a relay started on a free port before each test,
 * using ChatScreen's helpers to open the screen, idle the main looper and read visible text. Each
 * test configures a website through Crisp.configure, opens the activity and waits for the loaded
 * view before it acts. State lives in SDK singletons such as ConfigManager, SessionKeeper and
 * ChatboxState. For that reason tearDown destroys the activity, stops the relay and waits for the
 * socket to report disconnected, so one test's connection does not leak into the next. Events come
 * either from the relay's side or are dispatched straight to SessionKeeper's listeners, and are
 * checked through views, fragments, dialogs and logs.
 */
package im.crisp.client.external;

import static im.crisp.client.external.ChatScreen.await;
import static im.crisp.client.external.ChatScreen.loaded;
import static im.crisp.client.external.ChatScreen.settle;
import static im.crisp.client.external.ChatScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import im.crisp.client.R;
import im.crisp.client.external.notification.CrispNotificationClient;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.dialogs.DebugDialog;
import im.crisp.client.internal.dialogs.GalleryDialog;
import im.crisp.client.internal.event.UploadUrlEvent;
import im.crisp.client.internal.fragments.ChannelsFragment;
import im.crisp.client.internal.fragments.FeedbackFragment;
import im.crisp.client.internal.fragments.MediaFragment;
import im.crisp.client.internal.helpdesk.channels.HelpdeskChannel;
import im.crisp.client.internal.session.SessionKeeper;
import im.crisp.client.internal.socket.ChatboxState;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import relay.ChatRelay;

/**
 * The chat screen opened as the app opens it, against the relay stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    /**
     * Robolectric's application for the current test; the SDK is configured against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ChatRelay relay;
    /**
     * Set by open or reassigned directly in a test. tearDown destroys whichever controller is
     * current at the end.
     */
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Binds a free port and points the app's relay URL meta-data at it.
        relay = ChatScreen.startRelay(0);
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test fails before it opens a screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        relay.stop(100);
        // The SDK's socket state is static, so the test waits until it drops before the next test
        // runs. It fails after about five seconds.
        await(() -> !ChatboxState.isSocketConnected());
    }

    private ChatActivity open(String website) throws Exception {
        // The screen checks the configuration when it is created (see the unconfigured case
        // below), so configure has to run first.
        Crisp.configure(app, website);
        controller = ChatScreen.open(new Intent(app, ChatActivity.class));
        return controller.get();
    }

    private Fragment child(int placeholder) {
        // The media, feedback and channels panes are children of the content fragment, so they are
        // looked up in its child manager. Null means the pane is not shown.
        Fragment content = controller.get().getSupportFragmentManager().findFragmentById(R.id.crisp_sdk_fragment_content_placeholder);
        return content.getChildFragmentManager().findFragmentById(placeholder);
    }

    private void click(int id) {
        // settle runs the fragment transactions and posted work the click starts, before any
        // assertion looks at the result.
        controller.get().findViewById(id).performClick();
        settle();
    }

    /**
     * An id that is not in the current layout throws NullPointerException rather than returning
     * false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensJoinsAndLoadsWithMediaRatingDebugAndThemeMode() throws Exception {
        ChatActivity activity = open(ChatScreen.WEBSITE);
        // Checked straight after open, before the wait for loading.
        assertTrue(ChatboxState.isActive());
        await(() -> loaded(activity));
        assertFalse(shown(activity, R.id.crisp_sdk_content_loading) || shown(activity, R.id.crisp_sdk_content_failed));
        String screen = texts(activity.getWindow().getDecorView());
        // The dump begins with the header's title and status lines. The compose field is empty, so
        // its hint appears in brackets.
        assertTrue(screen, screen.startsWith("Chat\nOnline\n") && screen.contains("[Type a message…]"));
        // The operators' availability announced later shows in the header.
        SessionKeeper.getInstance().dispatch(l -> l.onAvailabilityChanged(false));
        await(() -> texts(activity.getWindow().getDecorView()).startsWith("Chat\nAway\n"));
        // An operator's message reaches the session the screen shows.
        relay.operatorMessage(null, "Hi there");
        // The session starts with no messages here, so the operator's message is the first one.
        await(() -> ConfigManager.getInstance().getMessages().size() == 1);

        // The media picker lists the animations; one sent closes the picker.
        click(R.id.crisp_sdk_compose_media);
        assertTrue(child(R.id.crisp_sdk_fragment_media_placeholder) instanceof MediaFragment);
        LinearLayout animations = activity.findViewById(R.id.crisp_sdk_media_animations);
        await(() -> animations.getChildCount() > 0);
        // Picking the first animation sends it, which makes the second message.
        animations.getChildAt(0).performClick();
        settle();
        assertNull(child(R.id.crisp_sdk_fragment_media_placeholder));
        await(() -> ConfigManager.getInstance().getMessages().size() == 2);

        // The rating goes out with stars chosen; the rated session closes it.
        click(R.id.crisp_sdk_compose_feedback);
        assertTrue(child(R.id.crisp_sdk_fragment_feedback_placeholder) instanceof FeedbackFragment);
        View submit = activity.findViewById(R.id.crisp_sdk_feedback_submit);
        // Disabled until a star is chosen. Child index 4 is the fifth star.
        assertFalse(submit.isEnabled());
        ((LinearLayout) activity.findViewById(R.id.crisp_sdk_feedback_stars)).getChildAt(4).performClick();
        settle();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Waited for rather than asserted, because the pane closes only when the rated session
        // comes back.
        await(() -> child(R.id.crisp_sdk_fragment_feedback_placeholder) == null);

        // The hidden debug button opens the debug dialog.
        activity.findViewById(R.id.crisp_sdk_fab_debug).setVisibility(View.VISIBLE);
        // click calls performClick on the view found by id and then settles.
        click(R.id.crisp_sdk_fab_debug);
        boolean debug = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Any DebugDialog among the activity's fragments whose dialog is showing sets the
            // flag.
            debug |= fragment instanceof DebugDialog && ((DebugDialog) fragment).getDialog().isShowing();
        }
        assertTrue(debug);

        // Settings recheck the theme mode; only a changed mode recreates the screen.
        SessionKeeper.getInstance().dispatch(l -> l.onSettingsUpdated(ConfigManager.getInstance().getSettings()));
        settle();
        // Same settings and unchanged qualifiers, so the controller must still hold the same
        // activity instance.
        assertTrue(controller.get() == activity);
        // Night qualifiers change the theme mode, so the next settings update recreates the
        // activity and the controller then holds a new instance.
        RuntimeEnvironment.setQualifiers("+night");
        SessionKeeper.getInstance().dispatch(l -> l.onSettingsUpdated(ConfigManager.getInstance().getSettings()));
        settle();
        assertTrue(controller.get() != activity);
        // The recreated screen shows the kept settings' channels.
        assertTrue(texts(controller.get().findViewById(R.id.crisp_sdk_fragment_channels_placeholder)).contains("Email us"));
    }

    @Test
    public void failedSessionRetriesAndCancelsAndUnconfiguredCloses() throws Exception {
        // An unknown website fails; once fixed, retry reconnects and the screen loads.
        ChatActivity activity = open("unknown-website");
        // An unknown website id ends in the failed view, which is polled for.
        await(() -> shown(activity, R.id.crisp_sdk_content_failed));
        // Changes the stored website id without calling configure again, so retry picks it up.
        ConfigManager.getInstance(app).setWebsiteId(ChatScreen.WEBSITE);
        click(R.id.crisp_sdk_error_button_retry);
        await(() -> loaded(activity));
        // A later error fails the view again; cancel closes the screen.
        SessionKeeper.getInstance().dispatch(l -> l.onError(new im.crisp.client.internal.errors.ApiException("session_error", () -> { })));
        settle();
        // An ApiException dispatched straight to the listeners, with an empty callback, sends the
        // loaded screen back to the failed view.
        assertTrue(shown(activity, R.id.crisp_sdk_content_failed));
        click(R.id.crisp_sdk_error_button_cancel);
        assertTrue(activity.isFinishing());
        // Destroyed here because controller is replaced below, and tearDown only sees the new one.
        controller.pause().stop().destroy();

        // Opened before any configuration, the screen reports it and closes.
        ConfigManager.getInstance(app).setWebsiteId(null);
        // Clearing the log first means only messages from this opening are searched.
        ShadowLog.clear();
        controller = ChatScreen.open(new Intent(app, ChatActivity.class));
        assertTrue(controller.get().isFinishing());
        // No content placeholder exists, so the screen finishes before its content layout is set.
        assertNull(controller.get().findViewById(R.id.crisp_sdk_fragment_content_placeholder));
        boolean reported = false;
        // The SDK logs under the tag Crisp. Any message that mentions the missing configuration
        // counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crisp")) {
            reported |= item.msg.contains("has not been configured");
        }
        assertTrue(reported);
    }

    @Test
    public void bannersAlertsAndNotificationIntents() throws Exception {
        ChatActivity activity = open(ChatScreen.WEBSITE);
        await(() -> loaded(activity));
        // The website asks for an email: the alert prompts for it; a lost socket shows offline.
        await(() -> shown(activity, R.id.crisp_sdk_alert_card));
        assertTrue(texts(activity.findViewById(R.id.crisp_sdk_alert_card)).contains("email"));
        // A service dead for ten minutes shows the dead banner; healthy again, the banner goes.
        relay.operatorState(null, "active", "online", System.currentTimeMillis() - 600_000);
        await(() -> shown(activity, R.id.crisp_sdk_banner_dead));
        // The same state with 0 in place of the old timestamp clears the dead banner.
        relay.operatorState(null, "active", "online", 0);
        await(() -> !shown(activity, R.id.crisp_sdk_banner_dead));
        // The socket is still connected here, so the offline banner is not shown yet.
        assertFalse(shown(activity, R.id.crisp_sdk_banner_offline));
        relay.stop(100);
        // The offline banner shows only once the socket reports disconnected and the UI has
        // settled.
        await(() -> !ChatboxState.isSocketConnected());
        settle();
        assertTrue(shown(activity, R.id.crisp_sdk_banner_offline));
        // Reopened on the same port because the meta-data URL still names it, and tearDown calls
        // stop on whatever relay is current.
        relay = ChatRelay.open(relay.getPort());

        // With the screen open, a notification for another website's kept session switches to it.
        Crisp.configure(app, "lefly-billing");
        // Configuring the other website opens its own session. Its id is kept for the notification
        // intent below.
        await(() -> ConfigManager.getInstance().getSession() != null);
        String billing = ConfigManager.getInstance().getSession().getSessionId();
        Crisp.configure(app, ChatScreen.WEBSITE);
        // newIntent delivers the intent to the open activity the way a notification tap would,
        // with the website and session extras.
        controller.newIntent(new Intent(app, ChatActivity.class)
                .putExtra(CrispNotificationClient.EXTRA_WEBSITE_ID, "lefly-billing")
                .putExtra(CrispNotificationClient.EXTRA_SESSION_ID, billing));
        settle();
        // Passes only when the screen has reloaded and the current session has become the billing
        // one.
        await(() -> loaded(activity) && billing.equals(ConfigManager.getInstance().getSession().getSessionId()));
        assertFalse(activity.isFinishing());
        // A notification for a session that is gone closes the screen.
        String session = ConfigManager.getInstance().getSession().getSessionId();
        Intent other = new Intent(app, ChatActivity.class)
                .putExtra(CrispNotificationClient.EXTRA_WEBSITE_ID, "other-website")
                .putExtra(CrispNotificationClient.EXTRA_SESSION_ID, session);
        // The session id is real but paired with another website's id, so no kept session matches
        // and the screen finishes.
        controller.newIntent(other);
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpdeskChannelsGalleryUploadAndNotificationPermission() throws Exception {
        ChatActivity activity = open(ChatScreen.WEBSITE);
        await(() -> loaded(activity));
        // The connection asks for the notification permission, explained first (API 33+).
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission instanceof AlertDialog && permission.isShowing());
        ((AlertDialog) permission).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Robolectric records the request. The first permission asked for must be
        // POST_NOTIFICATIONS.
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The helpdesk tab searches; a result opens its article.
        click(R.id.crisp_sdk_header_tab_helpdesk);
        TextView title = activity.findViewById(R.id.crisp_sdk_header_title);
        // The header title follows the selected tab: Help here, and Chat after switching back.
        assertEquals("Help", title.getText().toString());
        assertTrue(shown(activity, R.id.crisp_sdk_helpdesk_search));
        ((EditText) activity.findViewById(R.id.crisp_sdk_helpdesk_search)).setText("slow");
        LinearLayout results = activity.findViewById(R.id.crisp_sdk_helpdesk_results);
        // Search runs asynchronously, so the results and the suggestions are both polled until
        // each holds only the one article title.
        await(() -> texts(results).equals("Slow connection\n"));
        await(() -> texts(activity.findViewById(R.id.crisp_sdk_helpdesk_suggestions)).equals("Slow connection\n"));
        // Opening the first result replaces the list with the article's body.
        results.getChildAt(0).performClick();
        settle();
        assertTrue(texts(activity.findViewById(R.id.crisp_sdk_helpdesk_article)).contains("switch the connection mode"));
        click(R.id.crisp_sdk_header_tab_chat);
        assertEquals("Chat", title.getText().toString());

        // Channels: listed on request, hidden on close.
        SessionKeeper.getInstance().dispatch(l -> l.onChannelsReceived(Collections.singletonList(new HelpdeskChannel("Email us", "mailto:support@example.com"))));
        // The channels list arrives as a dispatched event, not from the relay.
        settle();
        assertTrue(child(R.id.crisp_sdk_fragment_channels_placeholder) instanceof ChannelsFragment);
        assertTrue(texts(activity.findViewById(R.id.crisp_sdk_channels_list)).contains("Email us"));
        click(R.id.crisp_sdk_channels_close);
        // Closing removes the fragment from the content's child manager, so the lookup returns
        // null.
        assertNull(child(R.id.crisp_sdk_fragment_channels_placeholder));

        // A file opened shows the gallery, whose button opens it; the gallery is dismissed.
        FileMessage file = new FileMessage("notes.pdf", "application/pdf", new URL("http://localhost/notes.pdf"));
        // Dispatching onFileOpened straight to the listeners opens the gallery dialog for the
        // file.
        SessionKeeper.getInstance().dispatch(l -> l.onFileOpened(file));
        settle();
        GalleryDialog gallery = findGallery();
        assertNotNull(gallery);
        gallery.getView().findViewById(R.id.crisp_sdk_gallery_open).performClick();
        // The open button starts a viewing activity for the file's URL, read back from the shadow
        // application.
        assertEquals("http://localhost/notes.pdf", shadowOf(app).getNextStartedActivity().getDataString());
        // Dismissal also arrives as an event. findGallery returns null once the dialog is gone.
        SessionKeeper.getInstance().dispatch(l -> l.onGalleryDismissed());
        settle();
        assertNull(findGallery());

        // The attach button's file asks the server for an upload URL.
        List<UploadUrlEvent> urls = new ArrayList<>();
        // Collects upload URL events. It is removed once one arrives, because SessionKeeper is a
        // singleton and the listener would otherwise outlive this test.
        SessionKeeper.ChatEventListener listener = new SessionKeeper.ChatEventListener() {
            @Override public void onUploadUrl(UploadUrlEvent event) { urls.add(event); }
        };
        SessionKeeper.getInstance().addListener(listener);
        // A small temporary JPEG that is handed back as the picker's result.
        File picked = File.createTempFile("photo", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        click(R.id.crisp_sdk_compose_attach);
        // The attach button starts a picker for a result, which Robolectric records. receiveResult
        // answers it with the temporary file's URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> !urls.isEmpty());
        SessionKeeper.getInstance().removeListener(listener);
        // The relay's answer must carry a signed URL for the upload.
        assertTrue(urls.get(0).hasSignedUrl());
        // The file goes up to that URL (the relay keeps it), then out as a file message.
        await(() -> ConfigManager.getInstance().getMessages().stream().anyMatch(m -> m.getContent() instanceof FileMessage));
    }

    /**
     * Finds the gallery by tag in the content fragment's child manager. A GalleryDialog whose
     * dialog is null counts as not shown.
     */
    private GalleryDialog findGallery() {
        Fragment content = controller.get().getSupportFragmentManager().findFragmentById(R.id.crisp_sdk_fragment_content_placeholder);
        FragmentManager fm = content.getChildFragmentManager();
        Fragment gallery = fm.findFragmentByTag("im.crisp.client.gallery");
        return gallery instanceof GalleryDialog && ((DialogFragment) gallery).getDialog() != null ? (GalleryDialog) gallery : null;
    }
}
