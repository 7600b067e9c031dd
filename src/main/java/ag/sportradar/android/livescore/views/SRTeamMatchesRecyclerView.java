/*
 * Draws one horizontal line across the whole list, behind its items, at the height of the outcome
 * line in the first laid-out item, so the per-item lines join into one timeline. onLayout captures
 * that line's y and paint once from the first child's SRTeamMatchOutcomeView, and dispatchDraw
 * paints the line before the children.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SRTeamMatchesRecyclerView extends RecyclerView {

    /**
     * Stay -1 and null until onLayout finds an outcome view, and are not captured again after
     * that.
     */
    private int matchOutcomeViewLineY = -1;
    private Paint linePaint = null;

    public SRTeamMatchesRecyclerView(Context context) {
        super(context);
    }

    public SRTeamMatchesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SRTeamMatchesRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {

        // Drawn before super.dispatchDraw so the children paint over it.
        if(matchOutcomeViewLineY > 0 && linePaint != null) {
            canvas.drawLine(0, matchOutcomeViewLineY, canvas.getWidth(), matchOutcomeViewLineY, linePaint);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs only until the first capture succeeds; later layouts keep the first y.
        if (getChildCount() > 0 && matchOutcomeViewLineY <= 0 && linePaint == null) {

            // The line must only be drawn after the first child view is layed out
            View firstChild = getChildAt(0);
            if (firstChild != null) {
                View matchOutcomeView = firstChild.findViewById(R.id.last_match_outcome_view);
                if (matchOutcomeView != null && matchOutcomeView instanceof SRTeamMatchOutcomeView) {
                    SRTeamMatchOutcomeView teamMatchOutcomeView = (SRTeamMatchOutcomeView) matchOutcomeView;
                    // getTop is relative to the outcome view's own parent, and getLineY adds the
                    // line's offset inside the outcome view.
                    matchOutcomeViewLineY = teamMatchOutcomeView.getTop() + teamMatchOutcomeView.getLineY();
                    linePaint = teamMatchOutcomeView.getLinePaint();
                }
            }
        }
    }

}
