/*
 * Opens the chat screen end to end under Robolectric and keeps its helpers static so
 * ChatScreenTest can reuse them to open the screen, idle the main looper, poll for conditions and
 * read back visible text. The run test reads the relay URL from the app's manifest meta-data and
 * starts its own relay only when it has to. It then configures the SDK, opens ChatActivity and
 * alternates real sleeps with main-looper idling, so socket threads and main-thread UI work both
 * move forward. Messages are read from the ConfigManager singleton by index. A relay it started is
 * stopped in the finally block whatever fails.
 */
package im.crisp.client.external;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import im.crisp.client.R;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.session.SessionKeeper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import relay.ChatRelay;

/**
 * The chat screen start (README, "Starts"): uses the chat relay stand-in that listens where the
 * manifest points (started from its console), or else starts one (-Dchat.port, a free port by
 * default) whose operator sends -Dchat.operator; configures the website lefly-support as the app
 * does, opens ChatActivity as the app's support button does, prints each message as it comes for
 * -Dchat.seconds (30 with the console's relay, else 0), then what the screen shows, and saves a
 * screenshot to target/chat-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScreen {

    /**
     * Website id that the tests configure before they open the screen.
     */
    public static final String WEBSITE = "lefly-support";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read before any relay starts, because startRelay rewrites this same meta-data entry to
        // point at its own port.
        URI manifest = URI.create(app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString(SessionKeeper.RELAY_URL));
        // Null means an outside relay already answers at the manifest's host and port. Setting
        // -Dchat.port always starts a relay. Example: with no property and a refused connection,
        // this calls startRelay(0), which binds a free port.
        ChatRelay relay = System.getProperty("chat.port") == null && listening(manifest) ? null : startRelay(Integer.getInteger("chat.port", 0));
        try {
            Crisp.configure(app, WEBSITE);
            ActivityController<ChatActivity> controller = open(new Intent(app, ChatActivity.class));
            View screen = controller.get().getWindow().getDecorView();
            // Polls for up to about five seconds (see await) until the loaded content view becomes
            // visible.
            await(() -> loaded(controller.get()));
            if (relay != null) {
                relay.operatorMessage(null, System.getProperty("chat.operator", "Hello! How can we help you?"));
                // Waits until at least one message has reached the session, so the print loop does
                // not start before the operator's message.
                await(() -> ConfigManager.getInstance().getMessages().size() > 0);
            } else {
                System.out.println("--- chat relay at " + manifest + ": type on its console ---");
            }
            // Example: an outside relay with no property gives 30 s. With its own relay the window
            // is 0 s, but the do-while still runs once, so messages already received are printed.
            long end = System.currentTimeMillis() + 1000L * Integer.getInteger("chat.seconds", relay == null ? 30 : 0);
            int printed = 0;
            do {
                // The real sleep lets socket threads deliver. Idling the main looper for the same
                // 100 ms then runs the UI work they posted.
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                List<ChatMessage> messages = ConfigManager.getInstance().getMessages();
                // printed carries over between rounds, so each round prints only the messages
                // added since the last one. Content that is not text shows its type key in
                // parentheses.
                for (; printed < messages.size(); printed++) {
                    ChatMessage message = messages.get(printed);
                    System.out.println((message.isFromOperator() ? "operator: " : "visitor: ") + (message.getContent() instanceof TextMessageContent
                            ? ((TextMessageContent) message.getContent()).getText() : "(" + message.getType().getKey() + ")"));
                }
            } while (System.currentTimeMillis() < end);
            // Runs pending main-thread work so the text dump and the screenshot show the final
            // state.
            settle();
            System.out.println("--- chat screen ---");
            System.out.print(texts(screen));
            System.out.println("--- screenshot: " + screenshot(screen, new File("target/chat-screen.png")));
            // The activity is destroyed before the finally block stops the relay.
            controller.pause().stop().destroy();
        } finally {
            if (relay != null) {
                relay.stop(100);
            }
        }
    }

    /**
     * True only when a TCP connection to the URI's host and port opens. The socket is closed at
     * once by try-with-resources.
     */
    private static boolean listening(URI relay) {
        try (Socket socket = new Socket(relay.getHost(), relay.getPort())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The relay on this port (0: a free one), with the SDK's relay URL pointing at it.
     */
    public static ChatRelay startRelay(int port) throws Exception {
        ChatRelay relay = ChatRelay.open(port);
        Application app = RuntimeEnvironment.getApplication();
        // Rewrites the relay URL in Robolectric's package info for this app. Later reads of the
        // meta-data key get this localhost URL instead of the manifest's value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(SessionKeeper.RELAY_URL, "ws://localhost:" + relay.getPort() + "/");
        return relay;
    }

    public static ActivityController<ChatActivity> open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible. settle then runs
        // the work those steps posted.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        settle();
        return controller;
    }

    public static boolean loaded(ChatActivity activity) {
        // False while the view does not exist yet, so it can be polled before the layout is
        // inflated.
        View loaded = activity.findViewById(R.id.crisp_sdk_content_loaded);
        return loaded != null && loaded.getVisibility() == View.VISIBLE;
    }

    public static void settle() {
        // Five rounds of 300 ms of looper time, 1.5 s in all, with no real sleep. Only work that
        // is already posted or due within that time runs.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each of up to 500 rounds sleeps 10 ms in real time and idles 10 ms of looper time, about
        // five seconds in all.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition that became true on the last round
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * The texts the screen shows, one a line: labels, buttons, and a field's text or hint.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            // Example: an empty compose field gives its hint in brackets, [Type a message…]. A
            // plain TextView appears only when it holds text.
            out.append("[").append(field.length() > 0 ? field.getText() : field.getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Depth first in child order, so the lines follow the layout's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static File screenshot(View view, File file) throws Exception {
        // At least 1 by 1, because createBitmap rejects a zero width or height, as a view that has
        // not been laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // getParentFile is null for a bare file name, so the path passed in needs a directory
        // part.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
