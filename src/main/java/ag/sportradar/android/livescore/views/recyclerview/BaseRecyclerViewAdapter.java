/*
 * Subclasses bind rows in doBindViewHolder, while this base registers itself as each holder's
 * click handler and relays holder clicks to the listener set with setItemClickListener.
 */
package ag.sportradar.android.livescore.views.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base implementation of the RecyclerView.Adapter
 * Used to make implementation of OnItemClickListener easier
 */

public abstract class BaseRecyclerViewAdapter<TViewHolder extends BaseRecyclerViewHolder>
    extends RecyclerView.Adapter<TViewHolder>
implements OnItemClickListener {
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemClick(View view, int position) {
        // With no listener set, clicks are dropped.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }

    /**
     * Called after the click handler is attached; subclasses fill the row here.
     */
    public abstract void doBindViewHolder(TViewHolder holder, int position);

    @Override
    public void onBindViewHolder(TViewHolder holder, int position) {
        // Set item click listener on the viewholder
        holder.ensureClickHandler(this);

        doBindViewHolder(holder, position);
    }
}
