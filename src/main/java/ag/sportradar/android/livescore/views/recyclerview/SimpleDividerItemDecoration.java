/*
 * Item decoration that reserves space below each row and paints the theme's divider into it. The
 * constructor reads the drawable once. getItemOffsets and onDraw both ask hasDivider, so a
 * subclass that overrides it changes spacing and drawing together.
 */
package ag.sportradar.android.livescore.views.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider (android:listDivider) below each row of a vertical list.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    /**
     * 0 only when the theme has no divider; otherwise at least 1 px.
     */
    private final int dividerHeight;

    public SimpleDividerItemDecoration(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        // Recycled once the drawable has been read out of it.
        attributes.recycle();
        // Colour drawables have no size of their own, so they are drawn one pixel high.
        dividerHeight = divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
    }

    /**
     * Whether a divider goes below the given row; every row has one here.
     */
    protected boolean hasDivider(RecyclerView parent, View child) {
        // Subclasses override this to skip rows; offsets and drawing both follow the answer.
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider != null && hasDivider(parent, view)) {
            // Reserves exactly the height that onDraw paints, so the divider sits in the gap
            // rather than over the next row.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            // No theme divider means no gap at all.
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // The divider spans the list's width inside its padding, not the width of each row.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, child)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Placed below the row's bottom margin and moved with the row's translation, so it
                // follows rows during item animations.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(left, top, right, top + dividerHeight);
                divider.draw(canvas);
            }
        }
    }
}
