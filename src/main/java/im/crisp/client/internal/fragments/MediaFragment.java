/*
 * Builds the media picker from layout, adds a SmileysFragment child, and fills the animation row
 * from the website's list. On each resume it registers LoaderCallback with SocketManager and posts
 * a ListenerRunnable for that callback. loadAnimations sends an AnimationList request, and the
 * answer comes back through the same callback into showAnimations.
 */
package im.crisp.client.internal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import im.crisp.client.R;
import im.crisp.client.internal.content.AnimationMessage;
import im.crisp.client.internal.request.AnimationList;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.utils.DelayedRunner;

import java.util.List;

/**
 * The media picker: the smileys, and the animations the website lists, each sent on a tap.
 */
public final class MediaFragment extends Fragment {

    private final LoaderCallback loader = new LoaderCallback(this);
    private LinearLayout animations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.crisp_sdk_fragment_media, container, false);
        animations = layout.findViewById(R.id.crisp_sdk_media_animations);
        // Only on a fresh creation: after a state restore the fragment manager recreates the child
        // itself, so adding it again would stack a second SmileysFragment.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.crisp_sdk_fragment_smileys_placeholder, new SmileysFragment(), null)
                    .commit();
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        SocketManager.getInstance().addListener(loader);
        // Registration comes first, so the callback is already listening before any posted work
        // runs.
        DelayedRunner.post(new ListenerRunnable(loader, (byte) 2));
    }

    @Override
    public void onPause() {
        SocketManager.getInstance().removeListener(loader);
        super.onPause();
    }

    void loadAnimations() {
        SocketManager.getInstance().send(new AnimationList(""));
    }

    void showAnimations(List<AnimationMessage> results) {
        animations.removeAllViews();
        for (AnimationMessage animation : results) {
            Button button = new Button(requireContext());
            String path = animation.getUrl().getPath();
            // The button shows the last segment of the animation URL's path: the path
            // /a/b/wave.gif gives wave.gif.
            button.setText(path.substring(path.lastIndexOf('/') + 1));
            // A tap sends the AnimationMessage itself as a chat message.
            button.setOnClickListener(v -> SocketManager.getInstance().sendMessage(animation));
            animations.addView(button);
        }
    }
}
