/*
 * Static helpers for the drawing code: dp and sp to pixel conversion, scaling sizes to a pitch,
 * alpha changes, text size fitting and drawable-to-bitmap conversion. None of them keep state
 * between calls.
 */
package ag.sportradar.android.ui.internal.common;

import ag.sportradar.android.ui.components.MatchPitch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Unit conversions, colour and drawing helpers shared by the library's views (and the app's).
 */
public class Utils {

    /**
     * Protected, so no instances are made here but the class can still be subclassed.
     */
    protected Utils() {
    }

    /**
     * @param dp        size in density independent pixels
     * @param resources resources giving the display metrics
     * @return the size in pixels, rounded
     */
    public static int convertDpToPixels(float dp, Resources resources) {
        // Rounds to the nearest pixel, so very small sizes can come out as 0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /**
     * @param sp        size in scaled pixels
     * @param resources resources giving the display metrics
     * @return the size in pixels, rounded
     */
    public static int convertSpToPixels(float sp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics()));
    }

    /**
     * Scales a size given for a pitch {@link MatchPitch#getPitchDimenConstant()} wide to the pitch's
     * actual width, so drawings keep their proportions on any pitch size.
     *
     * @param dp    size on the reference pitch
     * @param pitch pitch to scale to
     * @return the size in pixels on this pitch
     */
    public static int getPitchRelativeDpInPx(int dp, MatchPitch pitch) {
        // Float division before rounding keeps fractions. Example: dp 10 on a pitch 500 wide with
        // constant 250 gives round(10*500/250) = 20.
        return Math.round((float) dp * pitch.getPitchWidth() / pitch.getPitchDimenConstant());
    }

    /**
     * @param color  colour to change
     * @param factor multiplier for its alpha, e.g. 0.5f halves it
     * @return the colour with the new alpha
     */
    public static int adjustAlpha(int color, float factor) {
        // Example: alpha 200 with factor 0.5 gives 100; red, green and blue are unchanged.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Sets the paint's text size so that the given text is {@code height} pixels high.
     *
     * @param text   sample text to measure
     * @param paint  paint whose text size is set
     * @param height wanted text height in pixels
     */
    public static void adjustTextSizeToHeight(String text, Paint paint, int height) {
        Rect bounds = new Rect();
        // Measures at size height first, then scales by how far the glyph bounds miss it. Example:
        // height 30 gives bounds 22 high, so the size becomes 30*30/22, about 40.9.
        paint.setTextSize(height);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Text with no visible ink, such as spaces or an empty string, has zero bounds and keeps
        // size height.
        if (bounds.height() > 0) {
            paint.setTextSize((float) height * height / bounds.height());
        }
    }

    /**
     * @param drawable drawable to draw
     * @return the drawable's bitmap, or a new bitmap of its intrinsic size with it drawn in;
     * {@code null} for a null drawable
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // An existing bitmap is returned itself; no new bitmap is made.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Colour drawables report -1 as intrinsic size, so both sides are floored to 1 px.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds, and they stay changed after the call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
