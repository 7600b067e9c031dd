/*
 * Draws up to three outlined circles for home, draw and away counts along the bottom edge, each
 * sized by its share of the total and labelled with its count and a name. setData stores the match
 * and counts, then calculateDimensions works out each diameter and centre x before invalidate
 * triggers onDraw. onDraw paints the bubbles onto an offscreen bitmap, then erases its upper
 * two-thirds with a blurred transparent rectangle so the bubbles fade out towards the top. The
 * bubbles are copied to the view canvas as a single bitmap. destroy releases that bitmap.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.ui.internal.base.SRView;
import ag.sportradar.sdk.models.SRMatchBase;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import java.util.Locale;

public class SRComparisonBubbleView extends SRView {

    private static final int DESIRED_FONT_SIZE_IN_SP = 16;

    private SRMatchBase mMatch;
    private int mHome;
    private int mDraw;
    private int mAway;
    /**
     * Used both as the draw bubble's count and label colour and as the one-pixel baseline colour
     * in onDraw.
     */
    private int mDrawColor = ContextCompat.getColor(getContext(), R.color.match_details_info_dark_gray);
    private int mDesiredWidth;
    private int mDesiredHeight;
    private int mStrokeWidth;
    private int mHomeColor;
    private int mAwayColor;
    /**
     * Gap in pixels between the view's bottom and the bubbles' shared centre line.
     */
    private int mBottomOffset;

    private String mHomeTeamName;
    private String mAwayTeamName;
    private String mDrawName;

    private Paint mDrawStrokePaint;
    private Paint mHomeStrokePaint;
    private Paint mAwayStrokePaint;
    private Paint mTextPaintTeamName;
    private Paint mTextPaintTeamWins;
    private Paint bgPaint;

    private Bitmap gradientBitmap;

    private Rect mTextBounds = new Rect();

    private int gradientBottom;

    private Canvas gradientCanvas;
    private Paint gradientPaint;


    /**
     * Horizontal centres of the three bubbles; all share the vertical centre y.
     */
    int homeX;
    int drawX;
    int awayX;

    int y;
    int textY;

    int awayDiameter;
    int homeDiameter;
    int drawDiameter;

    /**
     * Each "space" is the bubble's diameter widened by the extra factor. The difference between
     * space and diameter sets how far the next bubble is pulled back to overlap this one.
     */
    int homeSpace;
    int drawSpace;
    int awaySpace;

    /**
     * Shrinks every diameter when their sum is wider than the view. It starts at 1 and is only
     * reassigned when an overflow is found, so a later call without overflow keeps the last
     * factor.
     */
    float widthFactor = 1;
    /**
     * Enlarges bubbles by 5% so that neighbours overlap slightly.
     */
    float extra = 1.05f;

    /**
     * A quarter of the inherited width, so a tiny share still gets a readable bubble.
     */
    int minDiameter;

    public SRComparisonBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRComparisonBubbleView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        mDesiredWidth = Utils.convertDpToPixels(100, getResources());
        mDesiredHeight = Utils.convertDpToPixels(220, getResources());
        mStrokeWidth = Utils.convertDpToPixels(2, getResources());
        mBottomOffset = Utils.convertDpToPixels(10, getResources());

        // Home and away colours may come from XML attributes, falling back to the app's colours.
        // The TypedArray is recycled in the finally block even if a lookup throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SRView, defStyle, 0);

        try {
            mHomeColor = a.getColor(R.styleable.SRView_homeColor, ContextCompat.getColor(getContext(), R.color.app_home));
            mAwayColor = a.getColor(R.styleable.SRView_awayColor, ContextCompat.getColor(getContext(), R.color.app_away));
        } finally {
            a.recycle();
        }

        // Paints and the draw label are built only outside the layout editor. In edit mode they
        // stay null and onDraw returns at once.
        if (!isInEditMode()) {
            init();
        }
    }

    /**
     * The match must not be null, and both teams must have an abbreviation. Upper-casing with
     * Locale.ENGLISH keeps the labels the same whatever the device locale.
     */
    public void setData(SRMatchBase match, int home, int draw, int away) {
        mMatch = match;
        mHome = home;
        mDraw = draw;
        mAway = away;

        mHomeTeamName = mMatch.getTeam1().getAbbr().toUpperCase(Locale.ENGLISH);
        mAwayTeamName = mMatch.getTeam2().getAbbr().toUpperCase(Locale.ENGLISH);

        calculateDimensions();
        invalidate();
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

        // The minimum diameter is set before the early return so it follows the current width even
        // when there is nothing to lay out.
        int total = mHome + mDraw + mAway;
        int tempAway = 0;
        int tempDraw = 0;

        minDiameter = widthP / 4;

        // With no match or all-zero counts, the earlier positions and bitmap are left as they
        // were.
        if (mMatch == null || total == 0) {
            return;
        }

        y = heightP - mBottomOffset;
        textY = y;

        if(mAway > 0)
            tempAway = 1;
        if(mDraw > 0)
            tempDraw = 1;

        // Bitmap.createBitmap rejects a zero size, so an unmeasured view still gets a 1x1 bitmap.
        if (width == 0)
            width = 1;

        if (height == 0)
            height = 1;

        // Integer maths: a height of 220 gives 73 * 2 = 146, the bottom of the faded band.
        gradientBottom = height / 3 * 2;

        // The blur softens the edge of the erase rectangle, so the cut-off becomes a gradient.
        gradientPaint.setMaskFilter(new BlurMaskFilter(100, BlurMaskFilter.Blur.NORMAL));

        gradientBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        gradientCanvas = new Canvas(gradientBitmap);

        // Example: widthP 400 and diameters 240, 100 and 100 sum to 440. That gives a factor of
        // 400 / (440 + stroke 4), about 0.90.
        if( (getDiameter(mHome, total) + getDiameter(mDraw, total) + getDiameter(mAway, total)) > widthP && widthP > 0)
            widthFactor = (float)widthP / (float)(getDiameter(mHome, total) + getDiameter(mDraw, total) + getDiameter(mAway, total) + mStrokeWidth);

        if(mHome > 0) {
            // Example: a diameter of 200 with factor 1 gives 200 * 1.05 - 4 = 206. The space is
            // then 206 * 1.05 - 4 = 212, and the centre x is 206 / 2 + 4 = 107.
            homeDiameter = (int)((float)getDiameter(mHome, total)*widthFactor*extra - mStrokeWidth);
            homeSpace = (int)(homeDiameter*extra - mStrokeWidth);
            homeX = getCenter(homeDiameter, mTextPaintTeamName, mHomeTeamName);

            // A lone bubble is not enlarged and loses two stroke widths, so its ring fits inside
            // the width.
            if((tempDraw == 0) && (tempAway == 0)) {
                homeDiameter = (int)((float)getDiameter(mHome, total)*widthFactor - mStrokeWidth*2);
                homeSpace = homeDiameter;
                homeX = getCenter(homeDiameter, mTextPaintTeamName, mHomeTeamName);
            }
        }

        if(mDraw > 0) {
            drawDiameter = (int)((float)getDiameter(mDraw, total)*widthFactor*extra - mStrokeWidth);
            drawSpace = (int)(drawDiameter*extra - mStrokeWidth);



            // The draw bubble starts near the home bubble's right edge, pulled back by the overlap
            // amounts. Example: home 206/212, draw 101/102 gives 200 - 0 - 4 + 54 = 250. The draw
            // bubble's left edge is then 200, inside the home bubble's right edge at 210.
            if(mHome !=0 && tempAway != 0)
                drawX = ( homeDiameter - (homeSpace - homeDiameter)) - ((drawSpace - drawDiameter)/2) -mStrokeWidth  + getCenter(drawDiameter, mTextPaintTeamName, mDrawName);
            else if(mHome !=0 && tempAway == 0)
                drawX = ( homeDiameter - (homeSpace - homeDiameter)) - (drawSpace - drawDiameter) -mStrokeWidth*2  + getCenter(drawDiameter, mTextPaintTeamName, mDrawName);
            else if(mHome ==0 && tempAway != 0)
                drawX = getCenter(drawDiameter, mTextPaintTeamName, mDrawName);
            else {
                drawDiameter = (int)((float)getDiameter(mDraw, total)*widthFactor - mStrokeWidth*2);
                drawSpace = drawDiameter;
                drawX = getCenter(drawDiameter, mTextPaintTeamName, mDrawName);
            }
        }

        if(mAway > 0) {
            awayDiameter = (int)((float)getDiameter(mAway, total)*widthFactor*extra - mStrokeWidth);
            awaySpace = (int)(awayDiameter*extra);

            // The away bubble is chained after the home and draw bubbles using the same overlap
            // offsets. Whichever of them are missing are left out of the sum.
            if(mHome !=0 && mDraw != 0)
                awayX = ( homeDiameter - (homeSpace - homeDiameter)) - ((drawSpace - drawDiameter)/2) + drawDiameter
                        - ( (drawSpace - drawDiameter)/2 + (awaySpace - awayDiameter)) + getCenter(awayDiameter, mTextPaintTeamName, mAwayTeamName);
            else if(mHome !=0 && mDraw == 0)
                awayX = ( homeDiameter - (homeSpace - homeDiameter)) - (awaySpace - awayDiameter) + getCenter(awayDiameter, mTextPaintTeamName, mAwayTeamName);
            else if(mHome ==0 && mDraw != 0)
                awayX =   drawDiameter - (awaySpace - awayDiameter) - (drawSpace - drawDiameter) + getCenter(awayDiameter, mTextPaintTeamName, mAwayTeamName);
            else {
                awayDiameter = (int)((float)getDiameter(mAway, total)*widthFactor - mStrokeWidth*2);
                awaySpace = awayDiameter;
                awayX = getCenter(awayDiameter, mTextPaintTeamName, mAwayTeamName);
            }
        }
    }

    /**
     * Zero stays zero so an empty outcome gets no bubble. Example: widthP 400, val 1, total 10
     * gives 40, which is raised to minDiameter 100.
     */
    private int getDiameter(int val, int total) {
        return val == 0 ? 0 : Math.max(widthP * val / total, minDiameter);
    }

    /**
     * Resets the shared name paint to 16sp and shrinks it to fit 80% of the diameter. The size
     * from the last call is the one drawBubble uses for every label. It returns the centre offset
     * from the bubble's left edge.
     */
    private int getCenter(int diameter, Paint paint, String name) {
        paint.setTextSize(Utils.convertSpToPixels(DESIRED_FONT_SIZE_IN_SP, getResources()));

        shrinkTextInBubble(name, paint, (int)(diameter*0.8f));

        return diameter/2 + mStrokeWidth;
    }

    private void shrinkTextInBubble(String text, Paint paint, int toWidth) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        if (bounds.width() > toWidth) {
            adjustTextSizeToWidth(text, paint, toWidth);
        }
    }

    private void init() {

        // Drawing cache is turned on for this view.
        setDrawingCacheEnabled(true);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.WHITE);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_OUT with a transparent source clears whatever lies under the shape instead of
        // painting over it.
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        gradientPaint.setColor(Color.TRANSPARENT);

        mHomeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHomeStrokePaint.setColor(mHomeColor);
        mHomeStrokePaint.setStyle(Paint.Style.STROKE);
        mHomeStrokePaint.setStrokeWidth(mStrokeWidth);

        mDrawStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The draw bubble always uses the fixed gray rather than a styled attribute.
        mDrawStrokePaint.setColor(ContextCompat.getColor(getContext(), R.color.match_details_info_dark_gray));
        mDrawStrokePaint.setStyle(Paint.Style.STROKE);
        mDrawStrokePaint.setStrokeWidth(mStrokeWidth);

        mAwayStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAwayStrokePaint.setColor(mAwayColor);
        mAwayStrokePaint.setStyle(Paint.Style.STROKE);
        mAwayStrokePaint.setStrokeWidth(mStrokeWidth);

        mDrawName = getResources().getString(R.string.score_result_draw).toUpperCase(Locale.ENGLISH);

        mTextPaintTeamName = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaintTeamName.setTextAlign(Paint.Align.CENTER);
        mTextPaintTeamName.setTypeface(FontManager.getFont(getContext(), FontManager.Font.MediumFont));
        mTextPaintTeamName.setTextSize(Utils.convertSpToPixels(15, getResources()));

        mTextPaintTeamWins = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaintTeamWins.setTextAlign(Paint.Align.CENTER);
        mTextPaintTeamWins.setTypeface(FontManager.getFont(getContext(), FontManager.Font.LightFont));
        final float normalText = mTextPaintTeamName.getTextSize();
        // The count text is 10sp larger than the name text and uses the light face.
        mTextPaintTeamWins.setTextSize(Utils.convertSpToPixels(10, getResources()) + normalText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }

        if(mMatch == null) {
            return;
        }

        int total = mHome + mDraw + mAway;

        if (total == 0) {
            return;
        }

        // Bubbles are drawn into the offscreen bitmap, not the view canvas, so the erase pass
        // below only affects them.
        if(mHome > 0)
                drawBubble(gradientCanvas, mHomeStrokePaint, mHomeColor, homeDiameter, homeX, mHomeTeamName, "" + mHome);
        if(mDraw > 0)
            drawBubble(gradientCanvas, mDrawStrokePaint, mDrawColor, drawDiameter, drawX, mDrawName, "" + mDraw);
        if(mAway > 0)
            drawBubble(gradientCanvas, mAwayStrokePaint, mAwayColor, awayDiameter, awayX, mAwayTeamName, "" + mAway);

        mTextPaintTeamName.setColor(mDrawColor);

        // A one-pixel line in the draw colour runs along the bottom. It is drawn with the name
        // paint, whose default fill style fills the rectangle.
        gradientCanvas.drawRect(0, canvas.getHeight() - 1, canvas.getWidth(), canvas.getHeight(), mTextPaintTeamName);
        gradientCanvas.drawRect(0, 0, width, gradientBottom , gradientPaint);

         canvas.drawBitmap(gradientBitmap,0,0,null);


    }

    /**
     * The white fill has radius (diameter - stroke) / 2, which stops at the stroke's inner edge so
     * the whole ring stays visible. The count sits above the centre line by two-thirds of the name
     * text size. The name is vertically centred on textY using the mean of ascent and descent.
     */
    private void drawBubble(Canvas canvas, Paint stroke, int color, int diameter, int x, String text, String value) {
        canvas.drawCircle(x, y, diameter/2, stroke);
        canvas.drawCircle(x, y, (diameter - mStrokeWidth)/2, bgPaint);
        mTextPaintTeamWins.setColor(color);
        canvas.drawText(value, x, textY - (int)(mTextPaintTeamName.getTextSize()/ 1.5), mTextPaintTeamWins);

        mTextPaintTeamName.setColor(color);
        mTextPaintTeamName.getTextBounds(value, 0, value.length(), mTextBounds);
        canvas.drawText(text, x, textY - ((mTextPaintTeamName.descent() + mTextPaintTeamName.ascent()) / 2), mTextPaintTeamName);

}


    /**
     * Can be called more than once. After the first call the bitmap is null and nothing happens.
     */
    public void destroy() {
        if (gradientBitmap != null && !gradientBitmap.isRecycled()) {
            gradientBitmap.recycle();

            gradientBitmap = null;
        }
    }
}
