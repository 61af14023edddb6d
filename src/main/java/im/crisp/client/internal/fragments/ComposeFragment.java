/*
 * Drives the chat input bar. Typing sends a compose START once per burst and keeps re-arming the
 * delayed composeStop task. An emptied field or a pause sends STOP if a compose is open. Sending
 * trims the text and hands a TextMessageContent to SocketManager. Attaching takes two steps.
 * requestUpload records the picked Uri, name and type and asks for an upload URL. When an
 * UploadUrlEvent arrives through uploadListener, upload PUTs the bytes on a background thread and
 * sends a FileMessage with the resource URL. The pending fields alone link the two steps, so a
 * newer pick replaces an older one still waiting.
 */
package im.crisp.client.internal.fragments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import im.crisp.client.R;
import im.crisp.client.external.Crisp;
import im.crisp.client.external.Logger;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.event.UploadUrlEvent;
import im.crisp.client.internal.request.BucketUrlUploadGenerate;
import im.crisp.client.internal.request.ComposeMessage;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.ui.ThemeResolver;
import im.crisp.client.internal.utils.DelayedRunner;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

/**
 * The composer: the message field (typing is told as compose start, then stop after a pause),
 * the send button, the buttons that toggle the media picker and the rating, and the attach
 * button (a file picked is uploaded to the URL the server issues, then sent as a file message).
 */
public final class ComposeFragment extends Fragment {

    /**
     * Each keystroke pushes this deadline back, so composeStop is due 3000 ms after the last
     * change, not the first.
     */
    private static final long COMPOSE_STOP_MS = 3000;

    private final Runnable composeStop = new ListenerRunnable(new ComposerCallback(this), (byte) 1);
    private final ChatCallback sendCallback = new ChatCallback(this);
    private final SocketManager.ChatEventListener uploadListener = new SocketManager.ChatEventListener() {
        @Override
        public void onUploadUrlReceived(UploadUrlEvent event) {
            // The event is handed on through DelayedRunner.post, so upload runs in that runner
            // rather than inside the listener call.
            DelayedRunner.post(() -> upload(event));
        }
    };
    private ActivityResultLauncher<String> filePicker;
    private View bar;
    private EditText field;
    private boolean composing;
    private Uri pendingUpload;
    private String pendingName;
    private String pendingType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because activity result launchers must be registered before the
        // fragment starts. The picked Uri, or null when the picker is cancelled, goes to
        // requestUpload.
        filePicker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::requestUpload);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.crisp_sdk_fragment_compose, container, false);
        bar = layout;
        field = layout.findViewById(R.id.crisp_sdk_compose_field);
        field.setHint(ThemeResolver.Strings.getSendHint(requireContext()));
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTyped(s.toString());
            }
        });
        layout.findViewById(R.id.crisp_sdk_compose_send).setOnClickListener(v -> ChatCallback.invoke(sendCallback));
        layout.findViewById(R.id.crisp_sdk_compose_media).setOnClickListener(
                v -> SocketManager.getInstance().dispatch(l -> l.onMediaToggled(true)));
        layout.findViewById(R.id.crisp_sdk_compose_feedback).setOnClickListener(
                v -> SocketManager.getInstance().dispatch(l -> l.onFeedbackToggled(true)));
        layout.findViewById(R.id.crisp_sdk_compose_attach).setOnClickListener(v -> filePicker.launch("*/*"));
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening only while resumed means an upload URL that arrives during a pause is not
        // acted on, and the pending file keeps waiting.
        SocketManager.getInstance().addListener(uploadListener);
    }

    @Override
    public void onPause() {
        SocketManager.getInstance().removeListener(uploadListener);
        // Cancels the queued stop and sends STOP right away if a compose was open.
        stopComposing();
        super.onPause();
    }

    /**
     * An alert card above the composer takes its shadow; without one the composer has it.
     */
    public void setAlertHidden(boolean hidden) {
        if (bar != null) {
            // Elevation is in pixels, so 4 dp is scaled by density. At a density of 2.0 the bar
            // gets 8 px while the alert is hidden and 0 while it is shown.
            bar.setElevation(hidden ? 4 * getResources().getDisplayMetrics().density : 0);
        }
    }

    private void onTyped(String text) {
        // Every change first cancels the queued stop, so only the latest keystroke's timer stays
        // queued.
        DelayedRunner.cancel(composeStop);
        if (text.isEmpty()) {
            stopComposing();
            return;
        }
        // START goes out once per burst, with the text at that moment; later keystrokes only push
        // the timer back.
        if (!composing) {
            composing = true;
            SocketManager.getInstance().send(new ComposeMessage(text, ComposeMessage.ComposeType.START));
        }
        DelayedRunner.postDelayed(composeStop, COMPOSE_STOP_MS);
    }

    void stopComposing() {
        DelayedRunner.cancel(composeStop);
        if (composing) {
            composing = false;
            SocketManager.getInstance().send(new ComposeMessage(null, ComposeMessage.ComposeType.STOP));
        }
    }

    void send() {
        // The text is trimmed, so a field holding only spaces sends nothing and is left as it is.
        final String text = field.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Clearing the field fires afterTextChanged with an empty string, which ends composing
        // through onTyped.
        field.setText("");
        SocketManager.getInstance().sendMessage(new TextMessageContent(text));
    }

    /**
     * Asks the server for an upload URL for the file picked.
     */
    void requestUpload(Uri uri) {
        if (uri == null) {
            return;
        }
        final ContentResolver resolver = requireContext().getContentResolver();
        // The fallback name when the provider returns no row; size then stays 0.
        String name = uri.getLastPathSegment();
        long size = 0;
        // query may return null, hence the check. getColumnIndexOrThrow throws if the provider
        // lacks either column.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                size = cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE));
            }
        }
        final String type = resolver.getType(uri);
        pendingUpload = uri;
        pendingName = name;
        // An unknown MIME type falls back to generic binary, so both the request and the later PUT
        // always carry a type.
        pendingType = type != null ? type : "application/octet-stream";
        SocketManager.getInstance().send(new BucketUrlUploadGenerate(pendingName, pendingType, size));
    }

    /**
     * Uploads the file waiting for this URL, then sends it as a file message.
     */
    private void upload(UploadUrlEvent event) {
        // Nothing happens when no file is waiting or the fragment is detached. An event without a
        // signed URL is also ignored, and it leaves the waiting file in place for a later event.
        final Uri uri = pendingUpload;
        if (uri == null || !event.hasSignedUrl() || !isAdded()) {
            return;
        }
        // Cleared before the thread starts, so a second event for the same pick cannot upload it
        // twice.
        pendingUpload = null;
        // Copied into locals so the thread keeps them even if a new pick overwrites the fields.
        final String name = pendingName;
        final String type = pendingType;
        // Taken now while the fragment is still attached, since requireContext throws once it is
        // detached.
        final ContentResolver resolver = requireContext().getContentResolver();
        new Thread(() -> {
            try (InputStream in = resolver.openInputStream(uri)) {
                // The whole file is read into memory and its byte count is checked against the
                // limit. For example, 5,000,000 bytes against a limit of 4,000,000 throws before
                // any PUT is made.
                final byte[] bytes = Okio.buffer(Okio.source(in)).readByteArray();
                if (bytes.length > event.getSizeLimit()) {
                    throw new IllegalStateException("file over the size limit of " + event.getSizeLimit());
                }
                final Request request = new Request.Builder().url(event.getSignedUrl())
                        .put(RequestBody.create(bytes, MediaType.parse(type))).build();
                // A non-2xx answer becomes an exception, so it reaches the same log line as a read
                // failure; try-with-resources closes the response either way.
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("upload answered " + response.code());
                    }
                }
                DelayedRunner.post(() -> SocketManager.getInstance().sendMessage(new FileMessage(name, type, event.getResourceUrl())));
            } catch (Exception e) {
                // A failure only logs: no message is sent, and the pick is not tried again.
                Crisp.log(Logger.Level.ERROR, "Crisp", "File upload failed: " + e.getMessage());
            }
        }, "crisp-upload").start();
    }
}
