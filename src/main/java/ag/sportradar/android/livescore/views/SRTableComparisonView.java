/*
 * Draws a vertical column of thin bars, one per league table row, and marks the home and away rows
 * with coloured bars that stretch sideways into a rounded bubble showing the position after a hash
 * label. setData stores the two 1-based positions and the row count and invalidates, and onDraw
 * sizes and centres the stack, drawing neutral bars for other rows and calling drawBubble for each
 * marked row. calculateDimensions fits the bar and bubble widths to the view width. The paints and
 * reusable rectangles exist only after init, which is skipped in edit mode.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.ui.internal.base.SRView;
import ag.sportradar.sdk.enums.SRConstLiveTableItemType;
import ag.sportradar.sdk.models.SRLiveTableItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

public class SRTableComparisonView extends SRView {
    /**
     * Positions are 1-based ranks; -1 matches no row in onDraw's loop, so a side left unset gets
     * no bubble.
     */
    private int mHomePosition = -1;
    private int mAwayPosition = -1;
    private int mNumberOfRows = -1;
    private int mHomeColor = Color.RED;
    private int mNeutralColor = Color.LTGRAY;
    private int mAwayColor = Color.BLUE;
    private int mTextColor = Color.WHITE;
    private Paint mAwayPaint;
    private Paint mNeutralPaint;
    private Paint mHomePaint;
    private Paint mTextPaint;

    private int mDesiredWidth = Utils.convertDpToPixels(100, getResources());
    private int mDesiredHeight = Utils.convertDpToPixels(170, getResources());

    /**
     * Upper bound on a bar's height, so with few rows the bars stay this thin instead of filling
     * the canvas.
     */
    private int mMaxRowHeight = Utils.convertDpToPixels(5, getResources());
    private int mRowWidth = Utils.convertDpToPixels(20, getResources());
    private int mRowSpacing = Utils.convertDpToPixels(5, getResources());

    /**
     * Both rectangles are created in init and overwritten on every drawBubble call, so nothing is
     * allocated while drawing.
     */
    private RectF mBubbleLineRect = null;
    private RectF mBubbleRect = null;

    private int mBubbleRadius = Utils.convertDpToPixels(5, getResources());
    private int mBubbleLineRadius = Utils.convertDpToPixels(2, getResources());

    private int mBubbleWidth = Utils.convertDpToPixels(50, getResources());

    /**
     * Upper limit for mBubbleWidth; calculateDimensions may shrink the bubble below it but never
     * above.
     */
    private int mBubbleDesiredWidth = Utils.convertDpToPixels(50, getResources());

    private int mBubbleHeight = Utils.convertDpToPixels(40, getResources());

    public SRTableComparisonView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRTableComparisonView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Colours come from the SRView styleable with app colours as fallback, and the neutral bar
        // colour cannot be themed; recycle sits in finally so the TypedArray is released even if a
        // lookup throws.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SRView, defStyle, 0);


        try {
            mHomeColor = a.getColor(R.styleable.SRView_homeColor, ContextCompat.getColor(context, R.color.app_home));
            mAwayColor = a.getColor(R.styleable.SRView_awayColor, ContextCompat.getColor(context, R.color.app_away));
            mTextColor = a.getColor(R.styleable.SRView_textColor, ContextCompat.getColor(context, R.color.app_bg));
            mNeutralColor = ContextCompat.getColor(context, R.color.match_details_info_light_gray);
        } finally {
            a.recycle();
        }

        // onDraw has the matching edit-mode guard, so the layout preview never touches the paints
        // or rectangles left null here.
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
        // Bars reach a tenth of widthP on each side of centre; the bubble gets two fifths of
        // widthP minus two spacings, capped at the desired width, and is half as tall. E.g. widthP
        // 300 px, spacing 10 px, desired 100 px: row width 30, bubble min(100, 120 - 20) = 100 by
        // 50.
        mRowWidth = widthP / 10;
        mBubbleWidth = Math.min(mBubbleDesiredWidth, (widthP * 2) / 5 - (2 * mRowSpacing));
        mBubbleHeight = (int)(mBubbleWidth * 0.5f);
    }

    /**
     * A null item leaves that side's previous position in place.
     */
    public void setData(@Nullable SRLiveTableItem home, @Nullable SRLiveTableItem away, int numberOfRows) {
        if(home != null){
            mHomePosition = home.getValues().get(SRConstLiveTableItemType.POSITION);
        }

        if(away != null){
            mAwayPosition = away.getValues().get(SRConstLiveTableItemType.POSITION);
        }

        mNumberOfRows = numberOfRows;
        invalidate();
    }

    private void init() {
        setDrawingCacheEnabled(true);
        mHomePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHomePaint.setStyle(Paint.Style.FILL);
        mHomePaint.setColor(mHomeColor);

        mNeutralPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNeutralPaint.setStyle(Paint.Style.FILL);
        mNeutralPaint.setColor(mNeutralColor);

        mAwayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAwayPaint.setStyle(Paint.Style.FILL);
        mAwayPaint.setColor(mAwayColor);

        mBubbleRect = new RectF(0, 0, mBubbleWidth, mBubbleHeight);
        mBubbleLineRect = new RectF();

        mTextPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(Utils.convertSpToPixels(20, getResources()));
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTypeface(FontManager.getFont(getContext(), FontManager.Font.BoldFont));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if(!isInEditMode()){
            int midX = canvas.getWidth() / 2;
            int halfRowWidth = mRowWidth;
            int startLeft = midX - halfRowWidth;
            int startRight = midX + halfRowWidth;
            // Each row gets an equal share of the canvas height minus one spacing, capped at
            // mMaxRowHeight, and the stack is then centred vertically. E.g. height 340, 20 rows,
            // spacing 10, cap 10: 340 / 20 - 10 = 7, the stack is 20 * 17 = 340 tall, so the first
            // bar starts at 0.
            int rowHeight = (canvas.getHeight() / mNumberOfRows) - mRowSpacing;
            if(rowHeight > mMaxRowHeight){
                rowHeight = mMaxRowHeight;
            }
            int midY = canvas.getHeight() / 2;
            int startTop = midY - (mNumberOfRows * (mRowSpacing + rowHeight)) / 2;
            int rawMidY = mRowSpacing / 2;
            // i starts at 1 to match the 1-based positions. Rows in the upper half (1 to 10 of 20)
            // get bubbles hanging down from the bar and the rest get bubbles rising above it, so a
            // bubble at either end grows toward the middle.
            for(int i = 1; i <= mNumberOfRows; i++){
                int endTop = startTop + rowHeight;
                // When both teams share a row, home is drawn first and away second with split set,
                // so the away bar covers only the right half and each half keeps its own colour.
                if(i == mHomePosition || i == mAwayPosition) {
                    if (i == mHomePosition) {
                        drawBubble(canvas, true, startLeft, startRight, startTop, endTop, rawMidY, i == mAwayPosition, i <= mNumberOfRows / 2);
                    }
                    if (i == mAwayPosition) {
                        drawBubble(canvas, false, startLeft, startRight, startTop, endTop, rawMidY, i == mHomePosition, i <= mNumberOfRows / 2);
                    }
                }else{
                    canvas.drawRect(startLeft, startTop, startRight, endTop, mNeutralPaint);
                }
                startTop = endTop + mRowSpacing;
            }
        }
    }

    /**
     * Home bars extend two spacings left of the row with the bubble on the left, away bars two
     * spacings right with the bubble on the right. The connector rectangle reaches half a bubble
     * width into the bubble and rawMidY / 2 past the bar's top and bottom, so bar and bubble join
     * into one shape.
     */
    private void drawBubble(Canvas canvas, boolean home, int startLeft, int startRight, int startTop, int endTop, int rawMidY, boolean split, boolean down) {
        Paint paint;
        if(home){
            paint = mHomePaint;
        }else{
            paint = mAwayPaint;
        }

        // With split, the away bar starts at the row's midpoint, leaving the left half of the home
        // bar visible.
        int barLeft = home ? startLeft - mRowSpacing * 2 : (split ? startLeft + (startRight - startLeft) / 2 : startLeft);
        int barRight = home ? startRight : startRight + mRowSpacing * 2;

        int bubbleX = home ? barLeft - mBubbleWidth : barRight;

        // down puts the bubble's top level with the connector's top; otherwise its bottom is level
        // with the connector's bottom.
        int bubbleY = down ? startTop - rawMidY / 2 : (endTop + rawMidY / 2) - mBubbleHeight;

        mBubbleRect.left = bubbleX;
        mBubbleRect.top = bubbleY;
        mBubbleRect.right = bubbleX + mBubbleWidth;
        mBubbleRect.bottom = bubbleY + mBubbleHeight;


        mBubbleLineRect.left = home ? barLeft - mBubbleWidth / 2 : barLeft;
        mBubbleLineRect.top = startTop - rawMidY / 2;
        mBubbleLineRect.right = home ? barRight : barRight + mBubbleWidth / 2;
        mBubbleLineRect.bottom = endTop + rawMidY / 2;

        // Square corners when split so the two colour halves meet flush at the midpoint.
        float lineCornerRadius = split ? 0f : mBubbleLineRadius;

        canvas.drawRoundRect(mBubbleLineRect, lineCornerRadius, lineCornerRadius, paint);
        canvas.drawRoundRect(mBubbleRect, mBubbleRadius, mBubbleRadius, paint);

        String string = getResources().getString(R.string.general_hash) + (home ? mHomePosition : mAwayPosition);
        float x = (mBubbleRect.left + mBubbleRect.right) / 2;
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the glyphs are vertically centred in the bubble.
        float y = (mBubbleRect.top + mBubbleRect.bottom) / 2 - ((mTextPaint.descent() + mTextPaint.ascent()) / 2) ;
        canvas.drawText(string, x, y, mTextPaint);

    }
}
