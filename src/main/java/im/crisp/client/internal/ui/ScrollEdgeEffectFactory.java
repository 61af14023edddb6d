/*
 * The tint is read once, in the constructor, from an SDK colour resource resolved against the
 * context's theme, and every effect the list creates gets that colour.
 */
package im.crisp.client.internal.ui;

import android.content.Context;
import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;

/**
 * Draws the over-scroll glow of the message list in the chat's colour.
 */
public final class ScrollEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {

    private final int color;

    public ScrollEdgeEffectFactory(Context context) {
        color = context.getResources().getColor(R.color.crisp_sdk_messages_edge, context.getTheme());
    }

    @NonNull
    @Override
    protected EdgeEffect createEdgeEffect(@NonNull RecyclerView view, int direction) {
        final EdgeEffect effect = new EdgeEffect(view.getContext());
        // The direction is ignored, so all four edges get the same tint.
        effect.setColor(color);
        return effect;
    }
}
