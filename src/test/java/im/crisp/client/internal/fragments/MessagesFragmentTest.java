/*
 * Drives the message list and smileys fragments inside an activity while the session's socket is
 * pointed at a local ChatRelay through the app's manifest metadata. A visitor message is sent and
 * its status text is followed through sending, delivered and read. The relay then adds, edits and
 * removes an operator message, and a request for the email lists the contact picker. The text
 * helper reads a row by laying the list out, and await polls a condition while draining the main
 * looper.
 */
package im.crisp.client.internal.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import im.crisp.client.R;
import im.crisp.client.external.Crisp;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.session.SessionKeeper;
import im.crisp.client.internal.socket.ChatboxState;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import relay.ChatRelay;

/**
 * The message list and the smileys as fragments of a screen, against the relay stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {

    private ChatRelay relay;

    @After
    public void tearDown() throws Exception {
        // Stopping the relay and waiting until the socket reports it is disconnected means the
        // connection is gone before the next test starts.
        relay.stop(100);
        await(() -> !ChatboxState.isSocketConnected());
    }

    @Test
    public void listShowsSentAndReceivedMessagesAndMarksThemRead() throws Exception {
        relay = ChatRelay.open(0);
        Context app = RuntimeEnvironment.getApplication();
        // The relay URL is written into the package's metadata under SessionKeeper's key, using
        // the relay's actual port, before configure runs.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(SessionKeeper.RELAY_URL, "ws://localhost:" + relay.getPort() + "/");
        ChatboxState.setActive(true);
        Crisp.configure(app, "lefly-support");
        // Waits for a joined session, whose id is used later to query the relay.
        await(() -> ConfigManager.getInstance().getSession() != null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessagesFragment messages = new MessagesFragment();
        SmileysFragment smileys = new SmileysFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, messages).add(android.R.id.content, smileys).commitNow();
        RecyclerView list = messages.requireView().findViewById(R.id.crisp_sdk_fragment_messages);

        // Draining pending main-thread work first leaves the send's own task as the next one for
        // runOneTask.
        ShadowLooper.idleMainLooper();
        SessionKeeper.getInstance().sendMessage(new TextMessageContent("Hello"));
        // Listed on the main thread's next turn, before the relay's answer is handled.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("Sending…", text(list, 0));
        String id = ConfigManager.getInstance().getSession().getSessionId();
        // The row is still the only one and shows Delivered once the relay's acknowledgement has
        // been handled.
        await(() -> list.getAdapter().getItemCount() == 1 && text(list, 0).equals("Delivered"));
        // The returned fingerprint identifies the operator message for the later edit and removal.
        long fingerprint = relay.operatorMessage(id, "Hi there");
        // Shown in full as it arrives, so it is read at once; the answer marks the visitor's read.
        await(() -> relay.session(id).getAsJsonArray("messages").get(1).getAsJsonObject().get("read").getAsBoolean());
        assertEquals("Hi there", text(list, 1));
        await(() -> text(list, 0).equals("Read"));
        relay.operatorUpdate(id, fingerprint, "Hi **there**!");
        // The edited markdown is rendered, so the row shows the text without its asterisks.
        await(() -> text(list, 1).equals("Hi there!"));
        relay.operatorRemove(id, fingerprint);
        // Removal takes the operator row out, leaving only the visitor's message.
        await(() -> list.getAdapter().getItemCount() == 1);
        // Asked for the email: the contact picker is listed.
        SessionKeeper.getInstance().requestAttribute(ChatAttribute.EMAIL);
        await(() -> list.getAdapter().getItemCount() == 2);

        RecyclerView smileyList = smileys.requireView().findViewById(R.id.crisp_sdk_smileys_recycler);
        assertEquals(JustifyContent.CENTER, ((FlexboxLayoutManager) smileyList.getLayoutManager()).getJustifyContent());
        assertEquals(12, smileyList.getAdapter().getItemCount());
    }

    /**
     * The last text of the row: the status of the visitor's messages, else the message.
     */
    private static String text(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 by 1920 binds the rows that fit, so a view
        // holder exists for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // An unbound position gives an empty string, so await keeps polling instead of throwing.
        if (holder == null) {
            return "";
        }
        TextView status = holder.itemView.findViewById(R.id.crisp_sdk_message_status);
        return status.getVisibility() == View.VISIBLE ? status.getText().toString()
                : ((TextView) ((ViewGroup) holder.itemView.findViewById(R.id.crisp_sdk_message_bubble)).getChildAt(0)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, roughly five seconds plus looper work, before
        // the timed out assertion fails; each round runs queued main-thread tasks so posted UI
        // updates take effect.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
