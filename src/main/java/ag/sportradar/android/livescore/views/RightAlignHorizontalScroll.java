/*
 * Keeps a horizontal scroll pinned to its right end after every layout, and copies its horizontal
 * offset onto one linked view.
 */
package ag.sportradar.android.livescore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll that shows the right end of its content after each layout, so the newest
 * entries of a growing row stay in view. A linked view follows its scrolling, so two rows scroll
 * together.
 */
public class RightAlignHorizontalScroll extends HorizontalScrollView {

    /**
     * Optional view that receives this view's x offset; null turns the copying off.
     */
    private HorizontalScrollView syncView;

    public RightAlignHorizontalScroll(Context context) {
        super(context);
    }

    public RightAlignHorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightAlignHorizontalScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSyncView(HorizontalScrollView syncView) {
        this.syncView = syncView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Largest possible offset: the child's width minus the visible width inside the
            // padding, floored at 0. Example: child 900, view 400 with 20+20 padding gives 900-360
            // = 540. A child narrower than the viewport gives 0.
            int end = Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
            // Runs on every layout, so any earlier scroll position is reset to the right end.
            scrollTo(end, getScrollY());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The check stops the two linked views from echoing each other's scroll.
        if (syncView != null && syncView.getScrollX() != l) {
            // Keeps the linked view's own vertical offset and only moves it horizontally.
            syncView.scrollTo(l, syncView.getScrollY());
        }
    }
}
