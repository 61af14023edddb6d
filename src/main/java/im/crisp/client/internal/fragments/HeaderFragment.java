/*
 * Draws the chat screen's header from layout: a title, a status line, two tabs that post
 * DiscussRunnable work for DiscussCallback, and a close button that posts ProfileRunnable work for
 * ProfileListener. ProfileListener is registered with SocketManager only while the fragment is
 * resumed, and it calls back into the methods here. The title shows whatever the last of
 * showSection, showWebsite, showWebsiteHeader or showGameHeader set. The status comes from the
 * stored session, can be overridden by an announced availability, and in the helpdesk section can
 * be replaced by a result count.
 */
package im.crisp.client.internal.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import im.crisp.client.R;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.ui.ThemeResolver;
import im.crisp.client.internal.utils.DelayedRunner;

/**
 * The chat screen's header: the section shown (chat or helpdesk, or the website or game the chat
 * shows), the operators' availability, the section tabs and the close button.
 */
public final class HeaderFragment extends Fragment {

    public enum Section {
        CHAT,
        HELPDESK
    }

    private final ProfileListener listener = new ProfileListener(this);
    private final DiscussCallback discussCallback = new DiscussCallback(this);
    private TextView title;
    private TextView status;
    /**
     * Starts as CHAT; the website and game headers set it back to CHAT, and only HELPDESK lets
     * showResultCount write the status.
     */
    private Section section = Section.CHAT;
    /**
     * Null until showWebsite runs; after that it replaces the configured website id as the title.
     */
    private String websiteId;
    /**
     * Boxed so that null can mean nothing was announced, which lets refreshStatus fall back to the
     * session's availability.
     */
    private Boolean available;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.crisp_sdk_fragment_header, container, false);
        title = layout.findViewById(R.id.crisp_sdk_header_title);
        status = layout.findViewById(R.id.crisp_sdk_header_status);
        layout.findViewById(R.id.crisp_sdk_header_tab_chat).setOnClickListener(v -> DelayedRunner.post(new DiscussRunnable(discussCallback, (byte) 0)));
        layout.findViewById(R.id.crisp_sdk_header_tab_helpdesk).setOnClickListener(v -> DelayedRunner.post(new DiscussRunnable(discussCallback, (byte) 1)));
        layout.findViewById(R.id.crisp_sdk_header_close).setOnClickListener(v -> DelayedRunner.post(new ProfileRunnable(listener, (byte) 2)));
        // Applies the section kept in the field to the new views, so a recreated view shows the
        // section chosen earlier.
        showSection(section);
        refreshStatus();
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

    public void showSection(Section section) {
        this.section = section;
        title.setText(ThemeResolver.Strings.getHeaderSection(requireContext(), section == Section.HELPDESK));
        refreshStatus();
    }

    public void showWebsite(String websiteId) {
        this.websiteId = websiteId;
        showWebsiteHeader();
    }

    public void showWebsiteHeader() {
        section = Section.CHAT;
        title.setText(websiteId != null ? websiteId : ConfigManager.getInstance(requireContext()).getWebsiteId());
    }

    public void showGameHeader() {
        section = Section.CHAT;
        title.setText(R.string.crisp_sdk_chat_header_game);
    }

    /**
     * The operators' availability as announced after the session joined, over the session's own.
     */
    void showAvailability(boolean available) {
        this.available = available;
        refreshStatus();
    }

    void refreshStatus() {
        final SessionJoinedEvent session = ConfigManager.getInstance(requireContext()).getSession();
        // With no session the status is empty. Otherwise getHeaderStatus gets the stored
        // availability if there is one, or else whether the session's availability is ONLINE. So
        // after showAvailability(false) it gets false even when the session is ONLINE.
        status.setText(session == null ? "" : ThemeResolver.Strings.getHeaderStatus(requireContext(), available != null
                ? available : session.getAvailability() == SessionJoinedEvent.Availability.ONLINE));
    }

    void showResultCount(int count) {
        if (section == Section.HELPDESK) {
            // The count replaces the status text until the next refreshStatus; in the chat section
            // the count is ignored.
            status.setText(String.valueOf(count));
        }
    }

    void close() {
        // Closing finishes the whole hosting activity, not just this fragment.
        requireActivity().finish();
    }
}
