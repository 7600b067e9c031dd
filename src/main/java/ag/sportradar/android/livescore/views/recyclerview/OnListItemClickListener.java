package ag.sportradar.android.livescore.views.recyclerview;

import android.view.View;

/**
 * Interface for item click listener
 */
public interface OnListItemClickListener<T> {
    /**
     * Receives a clicked row's data item with its view and position.
     */
    void onListItemClick(T data, View view, int position);
}
