/*
 * RecyclerView that refuses every touch, so it only scrolls when code tells it to.
 */
package ag.sportradar.android.livescore.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that takes no touches; it is scrolled only from code, and touches go to the views
 * behind or around it.
 */
public class NoTouchRecyclerView extends RecyclerView {

    public NoTouchRecyclerView(Context context) {
        super(context);
    }

    public NoTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never takes a gesture over from its children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so a drag never scrolls the list.
        return false;
    }
}
