package ag.sportradar.android.ui.internal.livematchtracker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Base class for service views whose court has single and service lines
 */
public abstract class LMTServicePositions extends LMTServiceBase  {

    /**
     * Each line is x0, y0, x1, y1. The service lines are drawn here but are not filled in by this
     * class.
     */
    protected float[] leftServiceLine = new float[4];
    protected float[] rightServiceLine = new float[4];
    protected float[] topSingleLine = new float[4];
    protected float[] bottomSingleLine = new float[4];

    protected float singleLineFactor = 0.127f;

    /**
     * Constructor, mainly dictated by the extended {@link android.view.View}
     * class.
     *
     * @param context
     */
    public LMTServicePositions(Context context) {
        super(context);
    }

    /**
     * Constructor, mainly dictated by the extended {@link android.view.View}
     * class.
     *
     * @param context
     * @param attrs
     */
    public LMTServicePositions(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPitch();
    }


    /**
     * Calculate the single lines in addition to the court outline and net line
     */
    @Override
    protected void calculateDimensions() {
        super.calculateDimensions();

        // Single lines sit 12.7% of the court height in from the top and bottom edges; a 138 px
        // tall court puts them 17 px inside.
        int singleLineHeight = (int) (singleLineFactor * outerLine.height());

        topSingleLine[0] = outerLine.left;
        topSingleLine[1] = outerLine.top + singleLineHeight;
        topSingleLine[2] = outerLine.right;
        topSingleLine[3] = topSingleLine[1];

        bottomSingleLine[0] = outerLine.left;
        bottomSingleLine[1] = outerLine.bottom - singleLineHeight;
        bottomSingleLine[2] = outerLine.right;
        bottomSingleLine[3] = bottomSingleLine[1];
    }


    @Override
    protected void drawPitch(Canvas canvas, boolean isRTL) {
        // The outline and net line are drawn first, and the inner lines are drawn over them.
        super.drawPitch(canvas, isRTL);

        canvas.drawLines(topSingleLine, _pLines); //single court 1
        canvas.drawLines(bottomSingleLine, _pLines); //single court 2

        canvas.drawLines(leftServiceLine, _pLines);
        canvas.drawLines(rightServiceLine, _pLines);
    }
}
