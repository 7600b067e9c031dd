/*
 * Draws a small position label: a filled shape with a square left edge and a rounded right edge,
 * and centered bold text on top. The constructor reads the corner radius from XML and, outside the
 * layout editor, creates the paints. calculateDimensions then sizes the drawing rectangle from the
 * measured width and height, and setData sets the colours and text before redrawing. setData and
 * onDraw depend on that order, because the paints and mBubbleRect stay null until init and
 * calculateDimensions have run.
 */
package ag.sportradar.android.livescore.views.livetable;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.livescore.views.FontManager;
import ag.sportradar.android.ui.internal.base.SRView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

public class SRLiveTablePositionBubble extends SRView {
	private RectF mBubbleRect;

    private int mDesiredWidth;
    private int mDesiredHeight;

	private String mText;
	private Paint mTextPaint;
	private Paint mBackgroundPaint;

	private int mBubbleRadius;
	
	public SRLiveTablePositionBubble(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mText = "";

        // Default size of 60 by 20 dp, reported through getDesiredWidth and getDesiredHeight.
        mDesiredWidth = Utils.convertDpToPixels(60, getResources());
        mDesiredHeight = Utils.convertDpToPixels(20, getResources());

        mBubbleRect = null;
        mBubbleRadius = 0;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SRLiveTablePositionBubble, defStyle, 0);
		try
		{
            // The attribute is read as a whole dp count, default 5, and converted to pixels.
            mBubbleRadius = Utils.convertDpToPixels(a.getInteger(
                    R.styleable.SRLiveTablePositionBubble_bubbleRadius, 5), getResources());
		}
		finally
		{
			a.recycle();
		}

        if (!isInEditMode())
        {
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
        Rect bubble = new Rect(0, 0, widthP, heightP);
        mBubbleRect = new RectF(bubble);
    }

	public SRLiveTablePositionBubble(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setData(String position, int textColor, int bgColor)
	{
		mBackgroundPaint.setColor(bgColor);
		mTextPaint.setColor(textColor);

        // mText is the general_hash string resource followed by the given position.
        mText = getResources().getString(R.string.general_hash) + position;

		invalidate();
	}
	
	private void init() {
		setDrawingCacheEnabled(true);
		
		mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBackgroundPaint.setStyle(Paint.Style.FILL);

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(Utils.convertSpToPixels(12, getResources()));
		mTextPaint.setTypeface(FontManager.getFont(getContext(), FontManager.Font.BoldFont));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        if (isInEditMode())
            return;

		// Filling the left half as a plain rectangle covers the rounded corners there, so only the
		// right corners of the following rounded rectangle show as rounded.
		canvas.drawRect(mBubbleRect.left, mBubbleRect.top, mBubbleRect.right / 2, mBubbleRect.bottom, mBackgroundPaint);
		canvas.drawRoundRect(mBubbleRect, mBubbleRadius, mBubbleRadius, mBackgroundPaint);

        float textX = (mBubbleRect.left + mBubbleRect.right) / 2f;
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to center the glyphs; for a 20 px rect with ascent -11 and descent 3, the baseline is 10
        // + 4 = 14.
        float textY = (mBubbleRect.top + mBubbleRect.bottom) / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;

		canvas.drawText(mText, textX, textY, mTextPaint);
	}
}
