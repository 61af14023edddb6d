/*
 * Each string of the list becomes one tappable item: the holder keeps the inflated item view as a
 * TextView, binding sets its text and a click listener, and a click builds a TextMessageContent
 * from that string and passes it to the session singleton's sendMessage. The item count is the
 * list's size, read on every call.
 */
package im.crisp.client.internal.smileys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.session.SessionKeeper;

import java.util.List;

/**
 * Lists the smileys; a tap sends the smiley as a text message of the visitor.
 */
public final class SmileysAdapter extends RecyclerView.Adapter<SmileysAdapter.SmileyHolder> {

    /**
     * The list is kept as given, not copied, so any change to it needs a matching notify call on
     * the adapter, or the count and the bound positions drift apart.
     */
    private final List<String> smileys;

    public SmileysAdapter(List<String> smileys) {
        this.smileys = smileys;
    }

    @NonNull
    @Override
    public SmileyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmileyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crisp_sdk_item_smiley, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SmileyHolder holder, int position) {
        final String smiley = smileys.get(position);
        holder.text.setText(smiley);
        // The listener captures the bound string, not the position, so a recycled holder gets a
        // new listener for its new item when it is bound again.
        holder.text.setOnClickListener(view ->
                SessionKeeper.getInstance().sendMessage(new TextMessageContent(smiley)));
    }

    @Override
    public int getItemCount() {
        return smileys.size();
    }

    static final class SmileyHolder extends RecyclerView.ViewHolder {

        final TextView text;

        SmileyHolder(View view) {
            super(view);
            // The cast requires the item layout's root to be a TextView; any other root throws
            // ClassCastException here.
            text = (TextView) view;
        }
    }
}
