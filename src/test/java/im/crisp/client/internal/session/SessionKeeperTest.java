/*
 * Runs the session code end to end against a ChatRelay opened on a free port, whose URL is written
 * into the app's metadata under SessionKeeper.RELAY_URL before the keeper singleton is fetched. A
 * listener records each callback as a short string in events, and upload events in uploads. Tests
 * drive the code through Crisp and the keeper, then poll with await until events or the relay's
 * JSON view of a session shows the expected result. tearDown waits for the socket to close so that
 * static state such as ChatboxState does not carry into the next test.
 */
package im.crisp.client.internal.session;

import static im.crisp.client.internal.socket.SocketEvent.GSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;

import im.crisp.client.external.Crisp;
import im.crisp.client.external.data.Company;
import im.crisp.client.external.data.SessionEvent;
import im.crisp.client.internal.chat.ChatState;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.content.FieldMessage;
import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.event.UploadUrlEvent;
import im.crisp.client.internal.helpdesk.channels.HelpdeskChannel;
import im.crisp.client.internal.model.ServiceHealth;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.request.BucketUrlUploadGenerate;
import im.crisp.client.internal.request.ComposeMessage;
import im.crisp.client.internal.request.StorageSyncUpdate;
import im.crisp.client.internal.socket.ChatboxState;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

import relay.ChatRelay;

/**
 * The SDK against the relay stand-in, started here on a free port and called as the app would.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionKeeperTest {

    /**
     * The website id the relay accepts; any other id, as in the first test, ends in
     * error:website_not_found.
     */
    private static final String WEBSITE = "lefly-support";

    /**
     * Callback names in arrival order; tests check presence or counts, and one clears it between
     * phases.
     */
    private final List<String> events = new ArrayList<>();
    private final List<UploadUrlEvent> uploads = new ArrayList<>();
    // Several callbacks are reached through the names the default methods forward to.
    private final SessionKeeper.ChatEventListener listener = new SessionKeeper.ChatEventListener() {
        @Override public void onSocketConnected() { events.add("connected"); }
        @Override public void onError(Throwable error) { events.add("error:" + error.getMessage()); }
        @Override public void onSessionJoined(SessionJoinedEvent e) { events.add("joined"); }
        @Override public void onSessionRestored() { events.add("restored"); }
        @Override public void onSessionExpired() { events.add("expired"); }
        @Override public void onSessionUnloaded() { events.add("unloaded"); }
        @Override public void onSessionSynced() { events.add("synced"); }
        @Override public void onMessageSending(ChatMessage m) { events.add("sent"); }
        @Override public void onMessageDelivered(ChatMessage m) { events.add("delivered"); }
        // Received and updated entries carry the text, or the type key for non-text content, which
        // is how a field message shows up as received:field.
        @Override public void onMessageReceived(ChatMessage m) { events.add("received:" + text(m)); }
        @Override public void onMessageUpdated(ChatMessage m) { events.add("updated:" + text(m)); }
        @Override public void onMessageRemoved(ChatMessage m) { events.add("removed"); }
        @Override public void onMessagesRead(List<Long> fingerprints) { events.add("read"); }
        @Override public void onComposeStarted() { events.add("typing"); }
        @Override public void onComposeStopped() { events.add("stopped"); }
        @Override public void onAvailabilityChanged(boolean available) { events.add("available:" + available); }
        @Override public void onHelpdeskChannelsLoaded(List<HelpdeskChannel> c) { events.add("channels:" + c.get(0).getName()); }
        @Override public void onUploadUrl(UploadUrlEvent event) { uploads.add(event); }
    };

    private ChatRelay relay;
    private Context app;
    private SessionKeeper keeper;

    @Before
    public void setUp() throws Exception {
        // Opened with port 0; the port actually bound is read back with getPort to build the URL.
        relay = ChatRelay.open(0);
        app = RuntimeEnvironment.getApplication();
        // The relay URL goes into the application's metadata before the keeper is obtained and
        // before any test configures a website.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(SessionKeeper.RELAY_URL, "ws://localhost:" + relay.getPort() + "/");
        keeper = SessionKeeper.getInstance();
        keeper.addListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        keeper.removeListener(listener);
        relay.stop(100);
        // The app's process ends with the socket gone.
        await(() -> !ChatboxState.isSocketConnected());
    }

    @Test
    public void connectsCreatesAndJoinsTheSession() throws Exception {
        Crisp.configure(app, "unknown-website");
        // The relay's reason for refusing the website comes back as the error message.
        await(() -> events.contains("error:website_not_found"));

        String id = join();
        assertTrue(events.contains("connected") && ChatboxState.isSocketConnected());
        assertEquals(WEBSITE, relay.session(id).get("website_id").getAsString());
        // Settings received with the join are expected to list email among the contact fields.
        assertTrue(ConfigManager.getInstance().getSettings().options.getContactFields().contains(ChatAttribute.EMAIL));
        assertTrue(events.contains("channels:Email us"));
        // A screen that opens later hears of the joined session at once.
        List<String> late = new ArrayList<>();
        SessionKeeper.ChatEventListener screen = new SessionKeeper.ChatEventListener() {
            @Override public void onSessionJoined(SessionJoinedEvent e) { late.add(e.getSessionId()); }
        };
        // Adding the listener after the join replays onSessionJoined to it at once, so late
        // already holds the id when the listener is removed on the next line.
        keeper.addListener(screen);
        keeper.removeListener(screen);
        assertEquals(Collections.singletonList(id), late);

        // The kept session is joined again.
        keeper.retry();
        // retry rejoins with the kept session id, which is reported as restored rather than
        // joined.
        await(() -> events.contains("restored"));
        assertEquals(id, session());
        // The relay restarts without its sessions: no new socket is tried without a network; once
        // it is back, a new socket comes, and a new session.
        int port = relay.getPort();
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo up = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // The active network is taken away before the relay stops, so the test can show that no
        // reconnect is tried while offline.
        network.setActiveNetworkInfo(null);
        relay.stop(100);
        await(() -> !ChatboxState.isSocketConnected());
        // Reopening on the same port keeps the configured URL valid, but the new relay knows none
        // of the old sessions.
        relay = ChatRelay.open(port);
        // Five seconds of looper time plus a real sleep gives any scheduled reconnect the chance
        // to fire; the socket must still be closed afterwards.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(ChatboxState.isSocketConnected());
        network.setActiveNetworkInfo(up);
        // With the network back, connect opens a new socket; the old session is unknown to the
        // relay, so expired is reported and a different session is created.
        keeper.connect(app);
        await(() -> events.contains("expired") && relay.session(session()) != null);
        assertNotEquals(id, session());
    }

    @Test
    public void sendsTextThatTurnsDeliveredThenRead() throws Exception {
        Crisp.configure(app, WEBSITE);
        // Sent before the session is joined: listed at once, pending, and sent on joining.
        ChatMessage message = keeper.sendMessage(new TextMessageContent("Hello"));
        // isPending is read from the copy kept in ConfigManager, found by fingerprint, not from
        // the returned object.
        assertTrue(events.contains("sent") && stored(message).isPending());
        await(() -> events.contains("delivered"));
        assertFalse(stored(message).isPending());
        // The relay keeps only messages whose signature it verified.
        JsonObject kept = relay.session(session()).getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Hello", kept.getAsJsonObject("content").get("text").getAsString());

        // An operator reply is expected both to arrive as a message and to mark the visitor's
        // earlier message read.
        relay.operatorMessage(session(), "Hi there");
        await(() -> events.contains("read") && events.contains("received:Hi there"));
        assertTrue(stored(message).isRead());
    }

    @Test
    public void operatorMessagesArriveChangeAndAreRead() throws Exception {
        // With the chat screen marked active, received operator messages are acknowledged on the
        // relay as delivered.
        ChatboxState.setActive(true);
        String id = join();
        // operatorMessage returns the fingerprint the relay assigned, used below to update, read
        // and remove the same message.
        long fingerprint = relay.operatorMessage(id, "Welcome");
        await(() -> events.contains("received:Welcome") && relayMessage(id, 0).has("delivered"));

        relay.operatorUpdate(id, fingerprint, "Welcome!");
        await(() -> events.contains("updated:Welcome!"));
        assertEquals("Welcome!", ((TextMessageContent) stored(fingerprint).getContent()).getText());

        // markMessagesRead changes local state at once, checked before any await, while the
        // relay's read flag arrives later.
        keeper.markMessagesRead(Collections.singletonList(fingerprint));
        assertTrue(events.contains("read") && stored(fingerprint).isRead());
        await(() -> relayMessage(id, 0).get("read").getAsBoolean());

        relay.operatorRemove(id, fingerprint);
        await(() -> events.contains("removed"));
        // Removing the only message leaves the stored list empty.
        assertTrue(ConfigManager.getInstance().getMessages().isEmpty());

        // Before the chat screen was opened, a message is acknowledged as pending.
        ChatboxState.setActive(false);
        relay.operatorMessage(id, "Later");
        // Index 0 is the Later message here, since the earlier one was removed from the relay as
        // well.
        await(() -> relayMessage(id, 0).has("pending"));
    }

    @Test
    public void visitorDataGoesToTheSessionAndResetForgetsIt() throws Exception {
        Crisp.configure(app, WEBSITE);
        // The email is set before the join and must still reach the profile together with the
        // values set after it.
        Crisp.setUserEmail("visitor@example.com");
        String id = join();
        Crisp.setUserPhone("+33 1 23 45 67 89");
        Crisp.setUserNickname("Visitor");
        Crisp.setUserAvatar("https://example.com/avatar.png");
        Crisp.setUserCompany(new Company("Acme", new URL("https://acme.example.com"), "Tools"));
        // Segments are set without overwrite and then with overwrite, so only vip remains in the
        // session.
        Crisp.setSessionSegments(Arrays.asList("a", "b"), false);
        Crisp.setSessionSegments(Collections.singletonList("vip"), true);
        Crisp.setSessionString("plan", "pro");
        Crisp.pushSessionEvent(new SessionEvent("Opened settings", SessionEvent.Color.BLUE));
        // The session event is pushed last, so its arrival is what the test waits for before
        // reading the whole session.
        await(() -> relay.session(id).getAsJsonArray("events").size() == 1);
        JsonObject session = relay.session(id);
        JsonObject profile = session.getAsJsonObject("profile");
        assertEquals("visitor@example.com", profile.get("email").getAsString());
        assertEquals("+33 1 23 45 67 89", profile.get("phone").getAsString());
        assertEquals("Visitor", profile.get("nickname").getAsString());
        assertEquals("https://example.com/avatar.png", profile.get("avatar").getAsString());
        assertEquals("{\"name\":\"Acme\",\"url\":\"https://acme.example.com\",\"description\":\"Tools\"}", profile.get("company").toString());
        assertEquals("[\"vip\"]", session.get("segments").toString());
        assertEquals("pro", session.getAsJsonObject("data").get("plan").getAsString());
        assertEquals("blue", session.getAsJsonArray("events").get(0).getAsJsonObject().get("color").getAsString());

        // Reset reports unloaded synchronously; a new session then follows whose profile is empty,
        // so the visitor data was not carried over.
        Crisp.resetChatSession(app);
        assertTrue(events.contains("unloaded"));
        await(() -> session() != null && !id.equals(session()));
        assertEquals(0, relay.session(session()).getAsJsonObject("profile").size());
    }

    @Test
    public void operatorTypingStartsStopsAndExpires() throws Exception {
        String id = join();
        relay.operatorTyping(id, true);
        await(() -> events.contains("typing"));
        relay.operatorTyping(id, false);
        await(() -> events.contains("stopped"));
        relay.operatorTyping(id, true);
        await(() -> Collections.frequency(events, "typing") == 2);
        // Three minutes of looper time let the second typing indicator expire by itself, giving a
        // second stopped without any relay message.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertEquals(2, Collections.frequency(events, "stopped"));

        // Visitor compose requests go out through send; the relay keeps the latest under compose.
        keeper.send(new ComposeMessage("Hel", ComposeMessage.ComposeType.START));
        await(() -> relay.session(id).has("compose"));
        assertEquals("Hel", relay.session(id).getAsJsonObject("compose").get("excerpt").getAsString());
        keeper.send(new ComposeMessage(null, ComposeMessage.ComposeType.STOP));
        await(() -> relay.session(id).getAsJsonObject("compose").get("type").getAsString().equals("stop"));
    }

    @Test
    public void localMessagesAndStateAreKeptInStorage() throws Exception {
        String id = join();
        // Field JSON without its closing brace, so the same text can be closed plainly or with a
        // value added.
        String field = "{'id':'email','text':'How can we reach you?','required':true";
        // The false flag is passed to createOperatorMessage as shown; the message is stored
        // locally and synced, not sent to the operator.
        ChatMessage prompt = ChatMessage.createOperatorMessage(GSON.fromJson(field + "}", MessageContent.class), false);
        keeper.addLocalMessage(prompt);
        keeper.send(StorageSyncUpdate.ofState(GSON.fromJson("{'status':'closed'}", ChatState.class)));
        // Two sync requests, the local message and the state, each answered with synced, hence the
        // count of two.
        await(() -> Collections.frequency(events, "synced") == 2);
        assertEquals(1, relay.session(id).getAsJsonArray("messages").size());
        // The required field waits for an answer until its value is set.
        assertEquals(prompt.getFingerprint(), ConfigManager.getInstance().getRequiredMessage().getFingerprint());
        // updateMessage replaces the content of the message with that fingerprint; once the value
        // is set no required message remains.
        keeper.updateMessage(prompt.getFingerprint(), GSON.fromJson(field + ",'value':'v@example.com'}", MessageContent.class));
        assertNull(ConfigManager.getInstance().getRequiredMessage());
        await(() -> relayMessage(id, 0).getAsJsonObject("content").has("value"));

        // Joined from a device that kept nothing: the storage brings both back.
        ConfigManager.getInstance().setMessages(new ArrayList<>());
        // Cleared so that joined and received:field below can only come from the rejoin.
        events.clear();
        keeper.retry();
        await(() -> events.contains("joined"));
        // The local message comes back from storage with its value, arriving as a received field
        // message.
        assertTrue(events.contains("received:field") && ((FieldMessage) stored(prompt).getContent()).getValue() != null);
        assertTrue(ConfigManager.getInstance().getSession().getChatState().isClosed());
    }

    @Test
    public void uploadsAreServedBackAndTheOperatorChangesTheSessionState() throws Exception {
        String id = join();
        // Asks for an upload URL for a 3-byte text file; the answer reaches onUploadUrl with a
        // signed URL whose path ends in the file name.
        keeper.send(new BucketUrlUploadGenerate("notes.txt", "text/plain", 3));
        await(() -> !uploads.isEmpty());
        assertTrue(uploads.get(0).getSignedUrl().getPath().endsWith("/notes.txt"));

        // Closed state, away availability and a last activity 600000 ms (ten minutes) ago, which
        // must make the service health DEAD.
        relay.operatorState(id, "closed", "away", System.currentTimeMillis() - 600000);
        await(() -> events.contains("available:false"));
        SessionJoinedEvent session = ConfigManager.getInstance().getSession();
        assertTrue(session.getChatState().isClosed());
        assertEquals(SessionJoinedEvent.Availability.AWAY, session.getAvailability());
        assertEquals(ServiceHealth.State.DEAD, session.getServiceHealth().getState());
    }

    @Test
    public void heartbeatGoesOutOnATimer() throws Exception {
        String id = join();
        // One heartbeat goes out on joining; 60 seconds of looper time are expected to send the
        // second.
        await(() -> relay.session(id).get("heartbeats").getAsInt() == 1);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        await(() -> relay.session(id).get("heartbeats").getAsInt() == 2);
        assertTrue(relay.session(id).has("last_active"));
    }

    /**
     * Configures the known website, waits for joined and returns the session id kept in
     * ConfigManager.
     */
    private String join() throws InterruptedException {
        Crisp.configure(app, WEBSITE);
        await(() -> events.contains("joined"));
        return session();
    }

    /**
     * Null until a session has been joined.
     */
    private static String session() {
        SessionJoinedEvent session = ConfigManager.getInstance().getSession();
        return session != null ? session.getSessionId() : null;
    }

    private JsonObject relayMessage(String id, int index) {
        return relay.session(id).getAsJsonArray("messages").get(index).getAsJsonObject();
    }

    private static ChatMessage stored(ChatMessage message) {
        return stored(message.getFingerprint());
    }

    /**
     * Linear search of ConfigManager's list by fingerprint; returns null when no stored message
     * matches.
     */
    private static ChatMessage stored(long fingerprint) {
        for (ChatMessage message : ConfigManager.getInstance().getMessages()) {
            if (message.getFingerprint() == fingerprint) {
                return message;
            }
        }
        return null;
    }

    /**
     * Falls back to the message type's key for non-text content.
     */
    private static String text(ChatMessage message) {
        return message.getContent() instanceof TextMessageContent
                ? ((TextMessageContent) message.getContent()).getText() : message.getType().getKey();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each time, and fails with
     * the recorded events so a timeout shows what did arrive.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out; events: " + events, i < 500);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
