/*
 * Base for custom drawn views. It turns a subclass's desired content size into a measured size and
 * keeps the size fields current. onMeasure adds padding to the desired size and resolves it
 * against each measure spec, then lets getChildDesiredDimensions replace the content size. setSize
 * stores the total and inner sizes and calls calculateDimensions, both after measuring and again
 * in onSizeChanged. Subclasses read width, height, widthP and heightP inside calculateDimensions
 * and draw from what it computed.
 */
package ag.sportradar.android.ui.internal.base;

import ag.sportradar.android.ui.internal.common.Utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the custom drawn views (the live match trackers and the app's graphs). It sizes the view
 * from the subclass's desired size and the layout's measure specs, keeps the size in
 * {@link #width}/{@link #height} and the size inside the padding in {@link #widthP}/{@link #heightP},
 * and asks the subclass to {@link #calculateDimensions()} on every measure and size change.
 */
public abstract class SRView extends View {

    /**
     * Measured width and height of the view
     */
    protected int width;
    protected int height;

    /**
     * Width and height inside the padding
     */
    protected int widthP;
    protected int heightP;

    public SRView(Context context) {
        super(context);
    }

    public SRView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SRView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return the width the view would like to have, in px; 0 leaves the size to the layout
     */
    protected int getDesiredWidth() {
        // With this default of 0, an AT_MOST spec resolves to just the padding, while EXACTLY
        // still gives the spec size.
        return 0;
    }

    /**
     * @return the height the view would like to have, in px; 0 leaves the size to the layout
     */
    protected int getDesiredHeight() {
        return 0;
    }

    /**
     * @param widthMeasureSpec  size offered for the width (in px)
     * @param heightMeasureSpec size offered for the height (in px)
     * @return the desired width (in px); by default {@link #getDesiredWidth()}
     */
    protected int getDesiredWidth(int widthMeasureSpec, int heightMeasureSpec) {
        // Receives the spec sizes, not the packed specs, because onMeasure passes sizes.
        return getDesiredWidth();
    }

    /**
     * @param widthMeasureSpec  size offered for the width (in px)
     * @param heightMeasureSpec size offered for the height (in px)
     * @return the desired height (in px); by default {@link #getDesiredHeight()}
     */
    protected int getDesiredHeight(int widthMeasureSpec, int heightMeasureSpec) {
        return getDesiredHeight();
    }

    /**
     * Lets a view fit its content into the size resolved for it, e.g. to keep an aspect ratio.
     *
     * @param parentDesiredWidth  width resolved for the content (without padding)
     * @param parentDesiredHeight height resolved for the content (without padding)
     * @param widthMode           width mode (EXACTLY | AT_MOST | UNSPECIFIED)
     * @param heightMode          height mode (EXACTLY | AT_MOST | UNSPECIFIED)
     * @return the content size to use, or {@code null} to keep the resolved size
     */
    protected Rect getChildDesiredDimensions(int parentDesiredWidth, int parentDesiredHeight, int widthMode, int heightMode) {
        // The default null keeps the resolved size.
        return null;
    }

    /**
     * Called whenever the size is known anew: compute what drawing needs from the size fields.
     */
    protected abstract void calculateDimensions();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Padding is added to the desired size below and taken off again before the content hook.
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();

        // Desired content size plus padding, resolved against the spec. Example: desired 200 with
        // padding 10+10 gives 220; AT_MOST 150 gives min(220,150) = 150, EXACTLY 300 gives 300,
        // and UNSPECIFIED gives 220.
        int measuredWidth = resolve(getDesiredWidth(widthSize, heightSize) + paddingH, widthMode, widthSize);
        int measuredHeight = resolve(getDesiredHeight(widthSize, heightSize) + paddingV, heightMode, heightSize);

        // The hook sees the resolved size minus padding, floored at 0. Its answer replaces both
        // dimensions, even under EXACTLY.
        Rect child = getChildDesiredDimensions(Math.max(0, measuredWidth - paddingH),
                Math.max(0, measuredHeight - paddingV), widthMode, heightMode);
        if (child != null) {
            // Padding is added back so the content keeps its full size inside it.
            measuredWidth = child.width() + paddingH;
            measuredHeight = child.height() + paddingV;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
        // The fields are filled during measure, so calculateDimensions already runs before the
        // first layout.
        setSize(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Again once laid out, as some views read getWidth()/getHeight(), which are 0 while measuring.
        setSize(w, h);
    }

    /**
     * @return height inside the padding
     */
    public int getHeightP() {
        return heightP;
    }

    /**
     * @return width inside the padding
     */
    public int getWidthP() {
        return widthP;
    }

    /**
     * Sets the paint's text size so that the given text is {@code height} pixels high.
     */
    protected void adjustTextSizeToHeight(String text, Paint paint, int height) {
        // Same fitting as Utils.adjustTextSizeToHeight; made available to subclasses.
        Utils.adjustTextSizeToHeight(text, paint, height);
    }

    /**
     * Scales the paint's text size so that the text is as wide as the given width.
     */
    protected void adjustTextSizeToWidth(String text, Paint paint, int width) {
        // Proportional scaling. Example: text 80 px wide at size 20 with width 160 gives size 40.
        // Empty text measures 0 and leaves the size as it is.
        float textWidth = paint.measureText(text);
        if (textWidth > 0) {
            paint.setTextSize(paint.getTextSize() * width / textWidth);
        }
    }

    private void setSize(int w, int h) {
        width = w;
        height = h;
        // Padding larger than the size would give a negative value, hence the floor at 0.
        widthP = Math.max(0, w - getPaddingLeft() - getPaddingRight());
        heightP = Math.max(0, h - getPaddingTop() - getPaddingBottom());
        // Runs on every measure pass and every size change, so it must be repeatable.
        calculateDimensions();
    }

    private static int resolve(int desired, int mode, int size) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                // AT_MOST takes the desired size but never more than the spec size.
                return Math.min(desired, size);
            default:
                // UNSPECIFIED, and any other mode, takes the desired size as it is.
                return desired;
        }
    }
}
