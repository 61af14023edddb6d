/*
 * Hosts the chat message list: a RecyclerView fed by a MessagesAdapter that is built on attach
 * from ConfigManager data. A MessagesListener, registered only while the fragment is resumed,
 * keeps the list in step with session events and calls back in through the static bridge methods.
 * A shared scroll listener saves the scroll offset in dp to SessionKeeper and recomputes read
 * state each time scrolling settles. The pendingScroll and scrollRequested flags stop a
 * saved-offset restore from starting while one is requested or after one has settled.
 */
package im.crisp.client.internal.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.messages.MessagesAdapter;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.session.SessionKeeper;
import im.crisp.client.internal.session.SessionKeeper.ChatEventListener;
import im.crisp.client.internal.ui.ScrollEdgeEffectFactory;
import im.crisp.client.internal.utils.DimensionUtils;

import java.util.Collections;

import unnamed.ScrollRunnable;

public final class MessagesFragment extends Fragment {

    /**
     * Shared by every instance and computed once, as 15dp, from the first attached context; later
     * contexts with another density keep the first value.
     */
    private static int basePadding;

    /**
     * Rebuilt on every attach and set to null on detach, which is why the listener handlers and
     * scrollToMessageAndCallback check it for null.
     */
    private MessagesAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Set once a restore has settled; with scrollRequested it stops onSessionJoined from starting
     * another restore.
     */
    private boolean pendingScroll;
    /**
     * True from the moment onSessionJoined posts a restore scroll until the next idle scroll
     * state.
     */
    private boolean scrollRequested;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Sum of the vertical deltas in px. The listener object lives as long as the fragment, so
        // the sum survives view recreation.
        private int scrollOffset = 0;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            scrollOffset += dy;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The first idle state after a restore was requested marks that restore as
                // settled: scrollRequested is cleared and pendingScroll is set, which blocks
                // further restores. That idle state does not overwrite the saved offset. Every
                // other idle state stores the accumulated offset, for example 300px at density 2.0
                // as 150dp.
                if (scrollRequested && !pendingScroll) {
                    scrollRequested = false;
                    pendingScroll = true;
                } else {
                    SessionKeeper sessionKeeper = SessionKeeper.getInstance();
                    int scrollY = DimensionUtils.pxToDp(recyclerView.getContext(), scrollOffset);
                    sessionKeeper.setScrollOffset(scrollY);
                }
                // Update read state
                updateReadStateLocal();
            }
        }
    };

    /**
     * Added to SessionKeeper in onResume and removed in onPause, so session events reach the list
     * only while the fragment is resumed.
     */
    private final ChatEventListener messageListener = new MessagesListener(this);

    /**
     * Static bridges that let other classes, such as MessagesListener, reach this fragment's
     * private state and methods.
     */
    public static void scrollBy(MessagesFragment fragment, int y, int scrollY) {
        fragment.scrollBy(y, scrollY);
    }

    public static MessagesAdapter getAdapter(MessagesFragment fragment) {
        return fragment.adapter;
    }

    public static boolean isPendingScroll(MessagesFragment fragment) {
        return fragment.pendingScroll;
    }

    public static boolean isScrollRequested(MessagesFragment fragment) {
        return fragment.scrollRequested;
    }

    /**
     * Only ever sets the flag; no member here clears pendingScroll.
     */
    public static void setPendingScroll(MessagesFragment fragment) {
        fragment.pendingScroll = true;
    }

    public static void clearScrollRequested(MessagesFragment fragment) {
        fragment.scrollRequested = false;
    }

    public static void scrollToMessage(MessagesFragment fragment, long messageId) {
        fragment.scrollToMessage(messageId);
    }

    public static void setupEdgeEffect(MessagesFragment fragment, Context context) {
        fragment.setupEdgeEffect(context);
    }

    public static void onSessionJoined(MessagesFragment fragment, Context context, SessionJoinedEvent e) {
        fragment.onSessionJoined(context, e);
    }

    public static void markMessageRead(MessagesFragment fragment, ChatMessage message) {
        fragment.markMessageRead(message);
    }

    public static void scrollToItem(MessagesFragment fragment, ChatAttribute attribute) {
        fragment.scrollToItem(attribute);
    }

    public static void updateReadStateLocal(MessagesFragment fragment) {
        fragment.updateReadStateLocal();
    }

    public static void scrollToBottom(MessagesFragment fragment) {
        fragment.scrollToBottom();
    }

    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);
        if (basePadding == 0) {
            basePadding = DimensionUtils.dpToPx(activity, 15);
        }
        ConfigManager config = ConfigManager.getInstance(activity);
        // Creates a fresh adapter on each attach, seeded with the messages and settings that
        // ConfigManager holds at that moment.
        adapter = new MessagesAdapter(
                config.getMessages(),
                config.getSettings()
        );
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        final View root = inflater.inflate(R.layout.crisp_sdk_fragment_messages, container, false);
        recyclerView = root.findViewById(R.id.crisp_sdk_fragment_messages);
        recyclerView.setAdapter(adapter);
        setupEdgeEffect(this.requireContext());
        addScrollListener();

        return root;
    }

    @Override
    public void onDestroyView() {
        // The shared listener is removed before the view goes, so it is not left on a dead
        // RecyclerView; onCreateView adds it again.
        removeScrollListener();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching the adapter from the view and dropping it makes the null-checked handlers skip
        // their work.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        adapter = null;
    }

    @Override
    public void onPause() {
        SessionKeeper.getInstance().removeListener(messageListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionKeeper.getInstance().addListener(messageListener);

    }

    /**
     * Sets the top padding of the message list to the base padding plus the given offset.
     */
    public void setTopPadding(int statusBar) {
        if (recyclerView != null) {
            // Example: a basePadding of 30px (15dp at density 2.0) and a statusBar of 50 give a
            // top padding of 80px. The other sides are kept.
            recyclerView.setPadding(
                    recyclerView.getPaddingLeft(),
                    basePadding + statusBar,
                    recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom()
            );
        }
    }

    /**
     * Sets only the bottom padding. For a positive value it also keeps the list pinned to its end
     * if the last item was showing.
     */
    public void setBottomPadding(int composerViewPadding) {
        if (recyclerView != null) {
            recyclerView.setPadding(
                    recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    composerViewPadding
            );

            if (composerViewPadding > 0) {
                // Assumes a LinearLayoutManager; any other manager type fails this cast.
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = llm.findLastVisibleItemPosition();

                int lastPositionInList = llm.getItemCount() - 1;

                // Keep the last item in view when it was already visible
                if (lastPosition > -1 && lastPosition >= lastPositionInList) {
                    recyclerView.smoothScrollToPosition(lastPosition);
                }
            }
        }
    }

    /**
     * A banner (offline, dead service) over the top of the list: its height is kept clear.
     */
    public void setBannerHeight(int height) {
        // Goes through setTopPadding, so the banner height replaces any status-bar offset set
        // earlier instead of adding to it.
        setTopPadding(height);
    }

    /**
     * An alert card over the bottom of the list, above the composer: its height is kept clear.
     */
    public void setAlertHeight(int height) {
        // Replaces the composer padding, and any positive height also triggers the keep-last-item
        // scroll.
        setBottomPadding(height);
    }

    private void scrollToBottom() {
        if (adapter != null) {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void scrollToMessage(final long messageId) {
        scrollToMessageAndCallback(messageId, null);
    }

    private void scrollToItem(@Nullable final ChatAttribute attribute) {
        // Fixed item id looked up in the adapter
        scrollToMessageAndCallback(MessagesAdapter.CONTACT_ID, attribute);
    }

    /**
     * Scrolls to the item with the given id and then focuses it, passing the attribute when one is
     * given. An unknown id or a missing adapter ends the call silently. An item already fully on
     * screen is focused at once, with no scroll.
     */
    private void scrollToMessageAndCallback(
            final long messageId,
            @Nullable final ChatAttribute attribute
    ) {
        if (adapter == null) {
            return;
        }
        final int position = adapter.getPosition(messageId);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View target = layoutManager.findViewByPosition(position);
        // The true flag requires the whole view to be visible, so a half-visible item is still
        // scrolled into place first.
        boolean alreadyDisplayed = target != null && layoutManager.isViewPartiallyVisible(target, true, false);

        if (alreadyDisplayed) {
            if (attribute != null) {
                adapter.focusItem(position, attribute);
            } else {
                adapter.focusItem(position);
            }
            return;
        }

        // One-shot listener: it removes itself at the first idle state and focuses the position
        // captured before the scroll began.
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.removeOnScrollListener(this);
                    // Scrolling has settled, so the item can be focused
                    if (attribute != null) {
                        adapter.focusItem(position, attribute);
                    } else {
                        adapter.focusItem(position);
                    }
                }
            }
        };
        // Added before the scroll starts so that the idle state at its end is not missed.
        recyclerView.addOnScrollListener(listener);
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Registers the scroll listener that reports the scroll offset and the read state.
     */
    private void addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void removeScrollListener() {
        recyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * Reports the id at the last fully visible position as the last visible message. It clears the
     * unread flag once the final item is fully visible and never sets the flag itself.
     */
    private void updateReadStateLocal() {
        SessionKeeper sessionKeeper = SessionKeeper.getInstance();
        // Get the RecyclerView's layout manager
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Find the last completely visible item
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        sessionKeeper.setLastVisibleMessage(adapter.getMessageIdAt(lastVisibleItemPosition));
        // Check if the last item is visible
        if (lastVisibleItemPosition == adapter.getItemCount() - 1) {
            sessionKeeper.setHasUnreadMessages(false);
        }
    }

    /**
     * Starts the saved-offset restore unless one is already requested or has settled.
     */
    private void onSessionJoined(Context context, @NonNull SessionJoinedEvent e) {
        if (pendingScroll || scrollRequested) {
            return;
        }
        // Set before posting, so a second join that arrives before the scroll runs is turned away.
        scrollRequested = true;
        // The saved offset is in dp. Example: 150dp at density 2.0 gives 300px. scrollBy later
        // uses the difference from scrollY.
        int y = DimensionUtils.dpToPx(context, e.getMetrics().getScrollOffset());
        int scrollY = recyclerView.getScrollY();
        // Posted on the view with no delay rather than scrolled inline; the type byte 1 goes to
        // ScrollRunnable unchanged.
        recyclerView.postDelayed(new ScrollRunnable(this, y, scrollY, (byte) 1), 0L);
    }

    /**
     * Reports a new message as read when it is already visible, otherwise flags an unread message.
     */
    private void markMessageRead(@NonNull final ChatMessage message) {
        // Only operator messages count toward read state; all other messages are ignored here.
        if (!message.isFromOperator()) {
            return;
        }
        final long messageId = message.getMessageId();
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // Example: position 7 with a last fully visible position of 9 is reported as read at once,
        // while position 12 sets the unread flag.
        if (adapter.getPosition(messageId) <= lastVisibleItemPosition) {
            // Already visible: report it as read
            SessionKeeper.getInstance().markMessagesRead(Collections.singletonList(messageId));
            return;
        }
        // Not visible yet: flag an unread message
        SessionKeeper sessionKeeper = SessionKeeper.getInstance();
        sessionKeeper.setHasUnreadMessages(true);

    }

    /**
     * Passes the difference y - scrollY. Example: y 300 and scrollY 0 give 300.
     */
    private void scrollBy(int y, int scrollY) {
        recyclerView.smoothScrollBy(0, y - scrollY);
    }

    // Set the edge effect factory for the RecyclerView
    private void setupEdgeEffect(@NonNull Context context) {
        recyclerView.setEdgeEffectFactory(new ScrollEdgeEffectFactory(context));
    }
}
