/*
 * Gives every item half the spacing above it and to its right, the same for every position.
 * Integer division rounds down: spacing 16 gives 8 pixels, and spacing 5 gives 2.
 */
package ag.sportradar.android.livescore.playerdetails.adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every grid cell half the spacing above and to its right. With the list padded by the
 * full spacing left and bottom and half of it top and right, the grid gets an even frame of the
 * full spacing and half of it between cells.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, spacing / 2, spacing / 2, 0);
    }
}
