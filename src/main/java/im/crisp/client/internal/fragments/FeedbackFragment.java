/*
 * Builds the rating screen from layout plus five star buttons made in code. Taps on the stars,
 * submit and close are not handled inline: each posts a FeedbackRunnable for FeedbackListener
 * through DelayedRunner. That listener is registered with SocketManager only between onResume and
 * onPause, and its static invoke methods call back into the package-private methods here. The
 * rating field is the shared state: star taps set it, updateSubmit reads it, reset clears it and
 * submit sends it.
 */
package im.crisp.client.internal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import im.crisp.client.R;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.request.SessionFeedbackRate;
import im.crisp.client.internal.socket.ChatboxState;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.ui.ThemeResolver;
import im.crisp.client.internal.utils.DelayedRunner;

/**
 * The conversation's rating: one to five stars and a comment, sent as the session's feedback.
 */
public final class FeedbackFragment extends Fragment {

    private final FeedbackListener listener = new FeedbackListener(this);
    private TextView title;
    private LinearLayout stars;
    private EditText comment;
    private Button submit;
    /**
     * Zero means no star chosen; star taps set it from 1 to 5, and reset sets it back to 0.
     */
    private int rating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.crisp_sdk_fragment_feedback, container, false);
        title = layout.findViewById(R.id.crisp_sdk_feedback_title);
        stars = layout.findViewById(R.id.crisp_sdk_feedback_stars);
        comment = layout.findViewById(R.id.crisp_sdk_feedback_comment);
        submit = layout.findViewById(R.id.crisp_sdk_feedback_submit);
        for (int i = 1; i <= 5; i++) {
            // Copied to a final local because the lambda cannot capture the changing loop counter.
            final int value = i;
            Button star = new Button(requireContext());
            star.setText(String.valueOf(i));
            star.setOnClickListener(v -> {
                // Only the field changes here; nothing in this lambda redraws the stars or the
                // submit button.
                rating = value;
                DelayedRunner.post(new FeedbackRunnable(listener, (byte) 10));
            });
            stars.addView(star, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        submit.setOnClickListener(v -> DelayedRunner.post(new FeedbackRunnable(listener, (byte) 2)));
        layout.findViewById(R.id.crisp_sdk_feedback_close).setOnClickListener(v -> DelayedRunner.post(new FeedbackRunnable(listener, (byte) 6)));
        applyTexts();
        updateSubmit();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        SocketManager.getInstance().addListener(listener);
    }

    @Override
    public void onPause() {
        SocketManager.getInstance().removeListener(listener);
        super.onPause();
    }

    void applyTexts() {
        title.setText(ThemeResolver.Strings.getFeedbackTitle(requireContext()));
    }

    /**
     * A rating goes out only with stars chosen, a session and a connected socket.
     */
    void updateSubmit() {
        for (int i = 0; i < stars.getChildCount(); i++) {
            // Stars before index rating are selected: with rating 3, children 0, 1 and 2 are
            // selected and children 3 and 4 are not.
            stars.getChildAt(i).setSelected(i < rating);
        }
        submit.setEnabled(rating > 0 && ChatboxState.isSocketConnected()
                && ConfigManager.getInstance(requireContext()).getSession() != null);
    }

    void setShown(boolean shown) {
        requireView().setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    void focusComment() {
        comment.requestFocus();
    }

    void reset() {
        rating = 0;
        comment.setText("");
        updateSubmit();
    }

    void submit() {
        // The button's enabled state is the gate, so the rules in updateSubmit also guard a submit
        // that arrives by a posted runnable.
        if (!submit.isEnabled()) {
            return;
        }
        SocketManager.getInstance().send(new SessionFeedbackRate(rating, comment.getText().toString().trim()));
        // Disabled after sending, so a second submit is dropped until updateSubmit enables the
        // button again.
        submit.setEnabled(false);
    }

    /**
     * Closes the rating: the chat screen removes this fragment.
     */
    void close() {
        SocketManager.getInstance().dispatch(l -> l.onFeedbackToggled(false));
    }
}
