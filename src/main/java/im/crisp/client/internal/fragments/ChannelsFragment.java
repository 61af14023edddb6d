/*
 * Lists the website's help channels as one button each in a LinearLayout, and a tap on a button
 * opens its channel. The list comes from the constructor or, after recreation, from the stored
 * settings. showChannels rebuilds every button from scratch, so a later call with a newer list
 * replaces the shown one. The close button dispatches onChannelsHidden to socket listeners. The
 * socket listener is registered only between onResume and onPause.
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
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.helpdesk.channels.HelpdeskChannel;
import im.crisp.client.internal.socket.SocketManager;

import java.util.List;

/**
 * The other channels the website can be reached by, each opened on a tap; a newer list replaces
 * the shown one.
 */
public final class ChannelsFragment extends Fragment {

    private final PricingListener listener = new PricingListener(this);
    private List<HelpdeskChannel> channels;
    private LinearLayout list;

    /**
     * Uses the no-argument ConfigManager.getInstance, so the manager and its settings must already
     * exist when the system recreates this fragment.
     */
    public ChannelsFragment() {
        // Restored after a recreation: the kept settings' channels.
        this(ConfigManager.getInstance().getSettings().getChannels());
    }

    public ChannelsFragment(List<HelpdeskChannel> channels) {
        this.channels = channels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.crisp_sdk_fragment_channels, container, false);
        list = layout.findViewById(R.id.crisp_sdk_channels_list);
        layout.findViewById(R.id.crisp_sdk_channels_close).setOnClickListener(
                v -> SocketManager.getInstance().dispatch(l -> l.onChannelsHidden()));
        showChannels(channels);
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

    /**
     * This must run after onCreateView, since list is set there. Removing all views first keeps
     * repeated calls from stacking buttons.
     */
    void showChannels(List<HelpdeskChannel> channels) {
        this.channels = channels;
        list.removeAllViews();
        for (HelpdeskChannel channel : channels) {
            Button button = new Button(requireContext());
            button.setText(channel.getName());
            button.setOnClickListener(v -> channel.open(requireContext()));
            list.addView(button);
        }
    }
}
