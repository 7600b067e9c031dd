/*
 * Asks a RecyclerView to rebind only the rows currently on screen, by reporting the visible range
 * to its adapter as changed.
 */
package ag.sportradar.android.livescore.views.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Helper for RecyclerView
 */

public class RecyclerViewHelper {

    public static void updateVisibleItems(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only LinearLayoutManager and its subclasses expose the first and last visible
            // positions; other layout managers are left alone.
            if (layoutManager instanceof android.support.v7.widget.LinearLayoutManager) {
                RecyclerViewHelper.updateVisibleItems(recyclerView.getAdapter(),
                        (android.support.v7.widget.LinearLayoutManager) layoutManager);
            }
        }
    }

    private static void updateVisibleItems(RecyclerView.Adapter adapter,
                                          LinearLayoutManager layoutManager) {
        if (layoutManager == null || adapter == null) return;

        int startIdx = layoutManager.findFirstVisibleItemPosition();
        int endIdx = layoutManager.findLastVisibleItemPosition();

        // Both positions are NO_POSITION when nothing is shown.
        if (startIdx != RecyclerView.NO_POSITION && endIdx != RecyclerView.NO_POSITION) {
            // The count includes both ends: first visible 3 and last visible 7 give 5 rows.
            adapter.notifyItemRangeChanged(startIdx, endIdx + 1 - startIdx);
        }
    }
}
