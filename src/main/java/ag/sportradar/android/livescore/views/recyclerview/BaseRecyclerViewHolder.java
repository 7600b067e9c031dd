/*
 * Gives a view holder a click handler that reports the holder's current adapter position to an
 * OnItemClickListener. The listener is held through a weak reference, so the holder does not keep
 * it alive.
 */
package ag.sportradar.android.livescore.views.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Implements RecyclerView.ViewHolder and adds item click support
 */

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    private WeakReference<OnItemClickListener> itemClickListenerRef;
    /**
     * A non-null listener is attached only when none is held yet, so a different listener is
     * ignored while the first one is still alive; null detaches both the listener and the view's
     * click handler.
     */
    public void ensureClickHandler(OnItemClickListener listener) {
        if (listener != null) {
            // Attach the click handler only if no listener is held yet
            if (itemClickListenerRef == null || itemClickListenerRef.get() == null) {
                itemClickListenerRef = new WeakReference<>(listener);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        triggerClick(v);
                    }
                });
            }
        } else {
            // Clear previously set listener
            if (itemClickListenerRef != null)
                itemClickListenerRef.clear();
            itemClickListenerRef = null;
            itemView.setOnClickListener(null);
        }
    }

    protected void triggerClick(View v) {
        if (itemClickListenerRef != null && itemClickListenerRef.get() != null) {
            int pos = getAdapterPosition();
            // getAdapterPosition returns a negative value such as NO_POSITION when the item's
            // position is unknown, and such clicks are skipped.
            if (pos >= 0) {
                itemClickListenerRef.get().onItemClick(v, pos);
            }
        }
    }
}
