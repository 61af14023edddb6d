/*
 * Takes each channel list that SocketManager reports and posts it as an EventRunnable through
 * DelayedRunner. invokePricingLoaded then passes the list to ChannelsFragment.showChannels if
 * FragmentUtils.isActive accepts that fragment; otherwise the list is dropped.
 */
package im.crisp.client.internal.fragments;

import im.crisp.client.internal.helpdesk.channels.HelpdeskChannel;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.utils.DelayedRunner;
import im.crisp.client.internal.utils.FragmentUtils;

import java.util.List;

/**
 * The channels list's listener: a newer list of channels.
 */
class PricingListener implements SocketManager.ChatEventListener {
    private final ChannelsFragment fragment;

    PricingListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChannelsReceived(List<HelpdeskChannel> channels) {
        DelayedRunner.post(new EventRunnable(this, channels, (byte) 8));
    }

    public static void invokePricingLoaded(PricingListener listener, List<HelpdeskChannel> channels) {
        if (FragmentUtils.isActive(listener.fragment)) {
            listener.fragment.showChannels(channels);
        }
    }
}
