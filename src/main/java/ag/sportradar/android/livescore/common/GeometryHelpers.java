package ag.sportradar.android.livescore.common;

import android.graphics.Point;

/**
 * Geometry helpers for views that place items around a circle.
 */
public class GeometryHelpers {

    /**
     * The point on a circle at the given angle in degrees, measured clockwise from the top (12
     * o'clock) in screen coordinates, where y grows downwards. For example 90 degrees lies right
     * of the centre.
     */
    public static Point getCircleIntersection(float centerX, float centerY, float radius, float degrees) {
        double radians = Math.toRadians(degrees);
        int x = Math.round((float) (centerX + radius * Math.sin(radians)));
        int y = Math.round((float) (centerY - radius * Math.cos(radians)));
        return new Point(x, y);
    }
}
