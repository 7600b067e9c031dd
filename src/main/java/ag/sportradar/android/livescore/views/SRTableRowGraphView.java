/*
 * Draws a ring chart of a team's win, draw and loss counts. setData stores the counts and
 * invalidates; onDraw paints a full circle in the loss colour, then lays the win arc and the draw
 * arc over it, so whatever the two arcs leave uncovered reads as losses. calculateDimensions
 * insets the arcs' oval by the stroke width, and that oval and the paint exist only outside edit
 * mode, which is why both methods check it.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.ui.internal.base.SRView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class SRTableRowGraphView extends SRView {
    private int mDesiredWidth = Utils.convertDpToPixels(100, getResources());
    private int mDesiredHeight = Utils.convertDpToPixels(100, getResources());
    private Paint mPaint;
    private int mWin;
    private int mDraw;
    private int mLose;
    private RectF mOval;
    private int mStrokeSize = Utils.convertDpToPixels(5, getResources());
    private int mWinColor;
    private int mDrawColor;
    private int mLoseColor;

    public SRTableRowGraphView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRTableRowGraphView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SRView, defStyle, 0);

        try {
            // The win colour is read from the homeColor attribute and can be replaced later
            // through setWinColor.
            mWinColor = a.getColor(R.styleable.SRView_homeColor, Color.GREEN);
            mDrawColor = a.getColor(R.styleable.SRView_drawColor, getResources().getColor(R.color.match_details_info_dark_gray));
            mLoseColor = a.getColor(R.styleable.SRView_loseColor, getResources().getColor(R.color.app_neutral));
        } finally {
            a.recycle();
        }

        if(!isInEditMode()){
            init();
        }
    }

    @Override
    protected int getDesiredWidth() {
        return mDesiredWidth;
    }

    @Override
    protected int getDesiredHeight() {
        return mDesiredHeight;
    }

    @Override
    protected void calculateDimensions() {
        if(!isInEditMode()){
            mOval.set(mStrokeSize, mStrokeSize , width - mStrokeSize, height - mStrokeSize);
        }
    }

    /**
     * No invalidate here, so the new colour appears on the next draw.
     */
    public void setWinColor(int winColor){
        mWinColor = winColor;
    }

    public void setData(int win, int draw, int lose){
        mWin = win;
        mDraw = draw;
        mLose = lose;
        invalidate();
    }

    private void init() {
        setDrawingCacheEnabled(true);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeSize);
        mOval = new RectF();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if(!isInEditMode()){

            mPaint.setColor(mLoseColor);

            canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getHeight() / 2 - mStrokeSize, mPaint);

            float startAngle = 0f;
            // Arcs share 350 degrees rather than 360, with integer division truncating each sweep.
            // E.g. 6 wins, 3 draws, 1 loss: win sweeps 0 to 210, a 5 degree gap follows, draw
            // sweeps 215 to 320, and the loss colour shows from 320 round to 360. Angle 0 is the 3
            // o'clock point and sweeps run clockwise.
            int total = mWin + mDraw + mLose;

            if(mWin > 0){
                mPaint.setColor(mWinColor);
                int sweep = (mWin * 350) / total;
                canvas.drawArc(mOval, startAngle, sweep, false, mPaint); // Primary oval
                startAngle += sweep;
            }

            // gap between the win and draw arcs
            if(startAngle > 0){
                // The gap is only added after a win arc, so with no wins the draw arc starts at 0.
                startAngle += 5f;
            }

            if(mDraw > 0) {
                mPaint.setColor(mDrawColor);
                int sweep = (mDraw * 350) / total;
                canvas.drawArc(mOval, startAngle, sweep, false, mPaint);
            }
        }
    }
}
