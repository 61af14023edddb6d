package im.crisp.client.external;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import im.crisp.client.R;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.session.SessionKeeper;

import java.io.File;
import java.io.FileOutputStream;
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
 * The chat screen start (README, "Starts"): starts the chat relay stand-in (-Dchat.port, a free
 * port by default), configures the website lefly-support as the app does, opens ChatActivity as
 * the app's support button does, has the relay's operator send -Dchat.operator, prints what the
 * screen shows and saves a screenshot to target/chat-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScreen {

    public static final String WEBSITE = "lefly-support";

    @Test
    public void run() throws Exception {
        ChatRelay relay = startRelay(Integer.getInteger("chat.port", 0));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Crisp.configure(app, WEBSITE);
            ActivityController<ChatActivity> controller = open(new Intent(app, ChatActivity.class));
            View screen = controller.get().getWindow().getDecorView();
            await(() -> loaded(controller.get()));
            String text = System.getProperty("chat.operator", "Hello! How can we help you?");
            relay.operatorMessage(null, text);
            await(() -> ConfigManager.getInstance().getMessages().size() > 0);
            settle();
            System.out.println("--- chat screen ---");
            System.out.print(texts(screen));
            System.out.println("--- screenshot: " + screenshot(screen, new File("target/chat-screen.png")));
            controller.pause().stop().destroy();
        } finally {
            relay.stop(100);
        }
    }

    /**
     * The relay on this port (0: a free one), with the SDK's relay URL pointing at it.
     */
    public static ChatRelay startRelay(int port) throws Exception {
        ChatRelay relay = ChatRelay.open(port);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(SessionKeeper.RELAY_URL, "ws://localhost:" + relay.getPort() + "/");
        return relay;
    }

    public static ActivityController<ChatActivity> open(Intent intent) {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        settle();
        return controller;
    }

    public static boolean loaded(ChatActivity activity) {
        View loaded = activity.findViewById(R.id.crisp_sdk_content_loaded);
        return loaded != null && loaded.getVisibility() == View.VISIBLE;
    }

    public static void settle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append("[").append(field.length() > 0 ? field.getText() : field.getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static File screenshot(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
