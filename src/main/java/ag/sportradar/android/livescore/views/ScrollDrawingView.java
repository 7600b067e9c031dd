/*
 * Shows one view-wide slice of a wide strip built by placing the adapter's images side by side,
 * each scaled into a view-sized slot. Once both a measured size and an adapter with images exist,
 * initialize draws every image into one RGB_565 bitmap and recycles each source. scrollTo moves a
 * view-wide source rectangle along that strip and onDraw copies just that slice into the view.
 * cleanup recycles the strip, and initialize calls it before rebuilding.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.ui.internal.base.SRView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

public class ScrollDrawingView extends SRView{

    private Bitmap drawBitmap;
    private IScrollDrawingAdapter scrollDrawingAdapter;
    private Rect destinationRect;
    private Rect sourceRect;
    private int previousScrollX;
    

    public ScrollDrawingView(Context context) {
        super(context);
    }

    public ScrollDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

        // Waits for a measured size, since initialize sizes the strip from it.
        if (widthP > 0 && heightP > 0) {
            destinationRect = new Rect();
            destinationRect.left = 0;
            destinationRect.top = 0;
            destinationRect.right = widthP;
            destinationRect.bottom = heightP;

            initialize();
        }
    }

    public void setAdapter(IScrollDrawingAdapter adapter) {
        this.scrollDrawingAdapter = adapter;

        // Builds at once if the size is already known; otherwise calculateDimensions builds it
        // later.
        if (widthP > 0 && heightP > 0) {
            initialize();
        }
    }

    public void cleanup() {
        if (drawBitmap != null) {
            drawBitmap.recycle();
            drawBitmap = null;
        }
    }

    private void initialize() {

        // With no adapter or no images nothing is rebuilt and any existing strip stays.
        if (scrollDrawingAdapter == null || scrollDrawingAdapter.getImageCount() == 0) {
            return;
        }

        cleanup();

        int numberOfImages = scrollDrawingAdapter.getImageCount();
        int viewWidth = widthP;
        int viewHeight = heightP;

        // The strip is one view width per image; RGB_565 takes 2 bytes per pixel with no alpha.
        // Example: 3 images in a 400 x 300 view give 1200 x 300, about 703 kB.
        drawBitmap = Bitmap.createBitmap(numberOfImages * viewWidth, viewHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(drawBitmap);

        float currentOffset = 0;

        for (int position = 0; position < numberOfImages; position++) {
            Bitmap bitmap = scrollDrawingAdapter.getBitmap(position, viewWidth, viewHeight);

            Matrix drawMatrix = createFitCenterDrawMatrix(bitmap.getWidth(), bitmap.getHeight(), viewWidth, viewHeight,
                    currentOffset);

            // Saving and restoring keeps each image's matrix from compounding into the next.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.concat(drawMatrix);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restoreToCount(saveCount);
            // Bitmaps from the adapter are recycled here right after drawing.
            bitmap.recycle();
            currentOffset += viewWidth;
        }

        Log.d("SRLivescoreLog", String.format("ScrollDrawingView - drawBitmap size: %d kB", drawBitmap.getByteCount() / 1024));

        sourceRect = new Rect();
        sourceRect.left = 0;
        sourceRect.top = 0;
        // The slice is one view width, starting at the first image.
        sourceRect.right = drawBitmap.getWidth() / numberOfImages;
        sourceRect.bottom = drawBitmap.getHeight();
        previousScrollX = 0;
    }

    /**
     * The destination height works out to decodedHeight * viewWidth / decodedWidth, the image's
     * own aspect at view width, so CENTER scales it to fill the slot width from the top. Example:
     * 800 x 800 into 400 x 300 gives offset (800 - 600) / 2 = 100, a 400 x 400 destination, with
     * 100 px past the slot's bottom cut off.
     */
    private Matrix createFitCenterDrawMatrix(int decodedBitmapWidth, int decodedBitmapHeight, int viewWidth, int viewHeight, float currentOffset) {
        RectF srcRect = new RectF();
        srcRect.set(0, 0, decodedBitmapWidth, decodedBitmapHeight);

        float viewAspect = (float) viewHeight / viewWidth;
        float scale = (float) decodedBitmapWidth / viewWidth;

        float viewHeightOffset = (decodedBitmapHeight - ( decodedBitmapWidth * viewAspect)) / scale;

        RectF dstRect = new RectF();
        dstRect.set(0, 0, viewWidth, viewHeight + viewHeightOffset);
        dstRect.offsetTo(currentOffset, 0);

        Matrix drawMatrix = new Matrix();

        drawMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);

        return drawMatrix;
    }

    public void scrollTo(int x) {
        if (sourceRect != null) {
            // Caps x at the start of the last slot and skips the redraw if unchanged. Example: 3
            // images, width 400, caps at 800.
            int min = Math.min(x, widthP * (scrollDrawingAdapter.getImageCount() - 1));
            if (previousScrollX != min) {
                previousScrollX = min;
                sourceRect.offsetTo(min, 0);
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawBitmap != null) {
            // The slice and destinationRect are both view-sized, so the copy is one to one.
            canvas.drawBitmap(drawBitmap, sourceRect, destinationRect, null);
        }
    }

    /**
     * Supplies the image count and a bitmap per index for the given view size; the view recycles
     * each returned bitmap after drawing it.
     */
    public interface IScrollDrawingAdapter {
        int getImageCount();
        Bitmap getBitmap(int index, int viewWidth, int viewHeight);
    }
}
