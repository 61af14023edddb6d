/*
 * Binds a MessagesAdapter to the configured session's messages in a RecyclerView and drives it
 * through a SessionKeeper listener while the socket talks to a local ChatRelay. One test adds
 * operator messages of several kinds and reads each row as its visible texts joined by bars. It
 * then clicks a picker choice, submits a field, checks that the answers reach the relay, and
 * checks the contact picker that settings add and remove. The other test lists the smileys and
 * checks that a click sends one as a text message.
 */
package im.crisp.client.internal.messages;

import static im.crisp.client.internal.socket.SocketEvent.GSON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import im.crisp.client.external.Crisp;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.connection.ConnectionEvent;
import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.session.SessionKeeper;
import im.crisp.client.internal.smileys.SmileysAdapter;
import im.crisp.client.internal.socket.ChatboxState;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import relay.ChatRelay;

/**
 * The message list bound to the session's messages against the relay stand-in; the listener here
 * forwards the events to the adapter as the message list's listener does.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesAdapterTest {

    private ChatRelay relay;
    private RecyclerView recycler;
    private MessagesAdapter adapter;
    private final SessionKeeper.ChatEventListener listener = new SessionKeeper.ChatEventListener() {
        @Override public void onSessionJoined(SessionJoinedEvent e) { joined = true; }
        @Override public void onMessageSent(ChatMessage m) { adapter.addMessage(m); }
        @Override public void onMessageDelivered(ChatMessage m) { adapter.replaceMessage(m); }
        @Override public void onMessageReceived(ChatMessage m) { adapter.addMessage(m); }
        @Override public void onMessageUpdated(ChatMessage m) { adapter.updateMessage(m); }
        @Override public void onMessageEdited(ChatMessage m) { adapter.refreshMessage(m); }
        @Override public void onMessageRemoved(ChatMessage m) { adapter.removeMessage(m); }
        @Override public void onMessagesRead(List<Long> fingerprints) { adapter.markAsRead(fingerprints); }
    };
    /**
     * Set when the session-joined callback fires; setUp waits on it before building the views.
     */
    private boolean joined;

    @Before
    public void setUp() throws Exception {
        relay = ChatRelay.open(0);
        Context app = RuntimeEnvironment.getApplication();
        // The relay URL, with the relay's actual port, goes into the app's manifest metadata
        // before configure, so SessionKeeper's socket connects to the local relay.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(SessionKeeper.RELAY_URL, "ws://localhost:" + relay.getPort() + "/");
        ChatboxState.setActive(true);
        Crisp.configure(app, "lefly-support");
        // The adapter starts from the stored messages and settings, and the settings may still be
        // null at this point.
        adapter = new MessagesAdapter(ConfigManager.getInstance().getMessages(), ConfigManager.getInstance().getSettings());
        // The listener is added before waiting, so the joined callback is not missed.
        SessionKeeper.getInstance().addListener(listener);
        await(() -> joined);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // Without an item animator, row changes appear in the next layout.
        recycler.setItemAnimator(null);
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
    }

    @After
    public void tearDown() throws Exception {
        SessionKeeper.getInstance().removeListener(listener);
        relay.stop(100);
        await(() -> !ChatboxState.isSocketConnected());
    }

    @Test
    public void pickerFieldAndOtherKindsTakeTheVisitorsAnswer() throws Exception {
        add("{'id':'p','text':'Pick one','choices':[{'value':'a','label':'A'},{'value':'b','label':'B','icon':'*','action':{'type':'link','target':'https://b.test'}}]}");
        add("{'id':'email','text':'Your email?','explain':'name@example.com'}");
        add("{'text':'Brands','targets':[{'title':'Acme','description':'Tools','actions':[{'label':'Visit','url':'https://acme.example.com'}]}]}");
        add("{'name':'doc.pdf','type':'application/pdf','url':'https://example.com/doc.pdf'}");
        add("{'type':'audio/mpeg','url':'https://example.com/a.mp3','duration':12}");
        // The picker row shows its text and both choice labels, with the second label prefixed by
        // its icon.
        assertEquals("Pick one|A|* B|", row(0));
        assertEquals("Brands|Acme|Tools|Visit|", row(2));
        assertEquals("\uD83D\uDCCE doc.pdf|", row(3));
        // The audio row labels the 12 second duration given in its content.
        assertEquals("▶ Audio (12 s)|", row(4));

        // The third text of the picker row is choice B; clicking it adds a check mark and opens
        // its link target, which appears as the next started activity.
        view(0, 2).performClick();
        assertEquals("Pick one|A|✓ * B|", row(0));
        assertEquals("https://b.test", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // The selection is synced, so the relay's stored copy marks the second choice as selected.
        await(() -> relayMessage(0).getAsJsonObject("content").getAsJsonArray("choices").get(1)
                .getAsJsonObject().get("selected").getAsBoolean());

        // In the field row the second text is the input box, hinted with the content's explain
        // text, and the third is its send button.
        EditText input = (EditText) view(1, 1);
        assertEquals("name@example.com", input.getHint().toString());
        input.setText("v@example.com");
        view(1, 2).performClick();
        await(() -> relayMessage(1).getAsJsonObject("content").has("value"));
        assertEquals("v@example.com", relayMessage(1).getAsJsonObject("content").get("value").getAsString());
        // The box keeps the submitted value after sending.
        assertEquals("Your email?|v@example.com|Send|", row(1));

        // The contact picker asked for is listed and synced; settings without it remove each.
        await(() -> ConfigManager.getInstance().getSettings() != null);
        // Settings arrive after joining; applying them adds the contact picker asked for at
        // position 5, after the five messages added above.
        adapter.applySettings(ConfigManager.getInstance().getSettings());
        assertEquals(5, adapter.getPosition(MessagesAdapter.CONTACT_ID));
        // The contact row is synced as the sixth relay message, with the adapter's fixed contact
        // id as its fingerprint.
        await(() -> relay.session(session()).getAsJsonArray("messages").size() == 6);
        assertEquals(MessagesAdapter.CONTACT_ID, relayMessage(5).get("fingerprint").getAsLong());
        List<ChatMessage> twice = ConfigManager.getInstance().getMessages();
        // Duplicating the contact message makes seven entries; settings with contact_picker false
        // remove both copies and leave the other five.
        twice.add(twice.get(5));
        MessagesAdapter other = new MessagesAdapter(twice, null);
        other.applySettings(GSON.fromJson("{'options':{'contact_picker':false}}", SettingsEvent.class));
        assertEquals(5, other.getItemCount());
    }

    @Test
    public void smileysAreListedAndSent() throws Exception {
        recycler.setAdapter(new SmileysAdapter(ConnectionEvent.getSmileys()));
        assertEquals(ConnectionEvent.getSmileys().size(), recycler.getAdapter().getItemCount());
        TextView first = (TextView) holder(0);
        assertEquals(ConnectionEvent.getSmileys().get(0), first.getText().toString());
        // Clicking a smiley sends it as a text message, the first one the relay stores for this
        // session.
        first.performClick();
        await(() -> relay.session(session()).getAsJsonArray("messages").size() == 1);
        assertEquals(ConnectionEvent.getSmileys().get(0), relayMessage(0).getAsJsonObject("content").get("text").getAsString());
    }

    private void add(String content) throws InterruptedException {
        // The content kind is parsed from the JSON fields; adding it through SessionKeeper lets
        // the listener add the row and sends it to the relay.
        SessionKeeper.getInstance().addLocalMessage(ChatMessage.createOperatorMessage(GSON.fromJson(content, MessageContent.class), false));
        // The adapter count after the add is the number of messages the relay should then hold,
        // for example 1 after the first add.
        int count = adapter.getItemCount();
        await(() -> relay.session(session()).getAsJsonArray("messages").size() == count);
    }

    private View holder(int position) {
        // A 4000 pixel tall layout leaves room to bind every row used here; a position that is not
        // laid out would throw on itemView.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The n-th text (text, button or box) of the row.
     */
    private View view(int position, int n) {
        return texts(holder(position), new ArrayList<>()).get(n);
    }

    private String row(int position) {
        StringBuilder row = new StringBuilder();
        for (View text : texts(holder(position), new ArrayList<>())) {
            row.append(((TextView) text).getText()).append('|');
        }
        return row.toString();
    }

    /**
     * Collects visible TextViews depth first in child order, skipping hidden views with their
     * subtrees; EditText and Button count because they are TextViews.
     */
    private static List<View> texts(View view, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static String session() {
        return ConfigManager.getInstance().getSession().getSessionId();
    }

    private JsonObject relayMessage(int index) {
        return relay.session(session()).getAsJsonArray("messages").get(index).getAsJsonObject();
    }

    /**
     * Polls up to 500 rounds of looper draining and 10 ms sleeps, about five seconds, before
     * failing with timed out.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
