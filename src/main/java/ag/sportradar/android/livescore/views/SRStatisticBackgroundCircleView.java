/*
 * Draws a filled ring whose arc grows clockwise from the top in proportion to a value from 0 to
 * 100. drawValue turns the value into a sweep angle and either animates drawProgress from 0 to 1
 * or sets it straight to 1. onDraw draws a wedge of that angle times the progress over the whole
 * view and covers its middle with a gray circle, leaving a band arcWidth thick. Nothing is drawn
 * until calculateDimensions has built arcRect from the size.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.ui.internal.base.SRView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;

public class SRStatisticBackgroundCircleView extends SRView {

    /**
     * Animation target; each set stores the progress and requests a redraw, so the arc grows frame
     * by frame.
     */
    private static final Property<SRStatisticBackgroundCircleView, Float> DRAW_ANIMATION_PROGRESS
            = new Property<SRStatisticBackgroundCircleView, Float>(Float.class, "DRAW_ANIMATION_PROGRESS") {
        @Override
        public Float get(SRStatisticBackgroundCircleView object) {
            return object.drawProgress;
        }

        @Override
        public void set(SRStatisticBackgroundCircleView object, Float value) {
            object.drawProgress = value;
            object.invalidate();
        }
    };

    private ObjectAnimator drawAnimator;
    private float drawProgress = 0;


    private Paint arcPaint;
    private Paint innerCirclePaint;

    private RectF arcRect;

    /**
     * Thickness of the visible band, 8dp in pixels, used as the inset of the inner circle.
     */
    public final int arcWidth = Utils.convertDpToPixels(8, getResources());
    private float arcSweepAngle = 0;

    public SRStatisticBackgroundCircleView(Context context) {
        super(context);
        init();
    }

    public SRStatisticBackgroundCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SRStatisticBackgroundCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The arc uses the app primary color and the covering center circle a light gray; the
     * animation decelerates over 800 ms after a 300 ms delay.
     */
    private void init() {
        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.match_details_info_light_gray));

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(ContextCompat.getColor(getContext(), R.color.app_primary));

        drawAnimator = ObjectAnimator.ofFloat(this, DRAW_ANIMATION_PROGRESS, 0, 1);
        drawAnimator.setInterpolator(new DecelerateInterpolator());
        drawAnimator.setStartDelay(300);
        drawAnimator.setDuration(800);
    }

    @Override
    protected int getDesiredWidth() {
        return 0;
    }

    @Override
    protected int getDesiredHeight() {
        return 0;
    }

    @Override
    protected void calculateDimensions() {
        // The arc's bounding box is the whole view.
        arcRect = new RectF(0f, 0f, width, height);
    }

    /**
     * Maps 0..100 to 0..360 degrees; example: 25 gives 90. Out-of-range values are only logged and
     * leave the last drawing unchanged.
     */
    public void drawValue(int value, boolean animate) {
        if (value >= 0 && value <= 100) {
            arcSweepAngle = ((float) value/100) * 360;
            if (animate) {
                // Progress goes back to 0 so the arc regrows from empty instead of from its last
                // state.
                drawProgress = 0;
                if (drawAnimator.isRunning()) {
                    drawAnimator.cancel();
                }
                drawAnimator.start();
            } else {
                drawProgress = 1;
                invalidate();
            }
        } else {
            Log.w("SRLivescoreLog", "SRStatisticBackgroundCircleView: drawValue() - value should be in range [0..100]!");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (arcRect != null) {
            // Angle -90 is twelve o'clock in Android's clockwise angles, and useCenter true fills
            // a wedge; the inner circle of radius width/2 - arcWidth then hides the middle,
            // leaving a band arcWidth wide when the view is square.
            canvas.drawArc(arcRect, -90, arcSweepAngle * drawProgress, true, arcPaint);
            canvas.drawCircle(width/2, height/2, width / 2 - arcWidth, innerCirclePaint);
        }
    }
}
