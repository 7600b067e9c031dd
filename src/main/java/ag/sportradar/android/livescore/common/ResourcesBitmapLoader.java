package ag.sportradar.android.livescore.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image resources at a reduced size that still covers the requested size, so large
 * images do not take more memory than the place they are drawn into.
 */
public class ResourcesBitmapLoader {

    public static Bitmap loadBitmap(Resources resources, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * The largest power of two that keeps both sides at least the requested size; for example a
     * 2000x1000 image asked for 480x240 gives 4.
     */
    static int calculateSampleSize(int imageWidth, int imageHeight, int width, int height) {
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (imageWidth / (sampleSize * 2) >= width && imageHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }
}
