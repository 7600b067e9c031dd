package ag.sportradar.android.livescore.common;

import android.graphics.RectF;

/**
 * Helpers for placing shapes while drawing on a canvas.
 */
public class DrawHelper {

    /**
     * Moves the rectangle horizontally so that its right edge lies at the given x; its size and
     * vertical position stay.
     */
    public static void offsetRectFtoRight(RectF rect, float right) {
        rect.offsetTo(right - rect.width(), rect.top);
    }
}
