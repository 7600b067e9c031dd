/*
 * Paints a placeholder crest image tinted with one colour, with an optional title drawn over its
 * centre. The image is decoded once into a static bitmap shared by every instance. Each draw
 * scales that bitmap into a square as tall as the bounds. Each draw also sizes the title text from
 * that height.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class SRDefaultCrestDrawable extends Drawable {

    private static final int DEFAULT_CREST_COLOR = R.color.app_tertiary;

    /**
     * Static: decoded on the first construction and reused by all later instances, whatever
     * context they are given.
     */
    private static Bitmap mOriginalBitmap;
    private String mTitle;
    private int mDefaultColor;
    private Paint mTextPaint;
    private Paint mBitmapPaint;

    public SRDefaultCrestDrawable(Context context, String title) {
        this(context, title, ContextCompat.getColor(context, DEFAULT_CREST_COLOR));
    }

    public SRDefaultCrestDrawable(Context context, String title, int defaultColor) {

        if(mOriginalBitmap == null) {
            mOriginalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_crest_placeholder);
        }
        mTitle = title;
        mDefaultColor = defaultColor;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(Utils.convertSpToPixels(10, context.getResources()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(defaultColor);

        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the bitmap's alpha shape but replaces its colours with the default colour.
        mBitmapPaint.setColorFilter(new PorterDuffColorFilter(mDefaultColor, PorterDuff.Mode.SRC_IN));
    }

    @Override
    public void draw(Canvas canvas) {
        final int height = getBounds().height();
        final int width = getBounds().width();

        // The square is as tall as the bounds and centred across the width. Example: bounds 100x60
        // give left 20 and right 80.
        final float left = (width - height) / 2.0f;
        final float right = (width + height) / 2.0f;

        canvas.drawBitmap(mOriginalBitmap, null, new RectF(left, 0, right, height), mBitmapPaint);

        if (mTitle != null) {
            changeTextSizeForHeight(height);
            // The title is centred on the canvas's width and height, not on the bounds.
            canvas.drawText(mTitle, canvas.getWidth() / 2, canvas.getHeight() / 2, mTextPaint);
        }
    }

    private void changeTextSizeForHeight(int height) {
        // reset the horizontal text scale to the default of 1
        if (height < 1) {
            // A height below 1 leaves the 10sp size set in the constructor.
            return;
        }

        mTextPaint.setTextScaleX(1.0f);

        // Example: a height of 60 gives a 15px title.
        float newSize = height * 0.25f;
        mTextPaint.setTextSize(newSize);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha applies only to the bitmap paint; the title keeps full opacity.
        mBitmapPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Replaces the SRC_IN tint filter, so a new filter drops the default colouring.
        mBitmapPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
