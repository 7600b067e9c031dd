package ag.sportradar.android.livescore.common;

import android.graphics.Color;

/**
 * Colour arithmetic for tints made by laying a translucent colour over a base colour.
 */
public class ColorUtils {

    /**
     * White with the given alpha, 0 (transparent) to 1 (opaque).
     */
    public static int getWhiteWithAlpha(float alpha) {
        return Color.argb(Math.round(alpha * 255), 255, 255, 255);
    }

    /**
     * The colour seen when the overlay, with its own alpha, is drawn over the base colour
     * (source-over blending). For example black with half-transparent white gives mid grey.
     */
    public static int getColorWithOverlay(int baseColor, int overlayColor) {
        float overlayAlpha = Color.alpha(overlayColor) / 255f;
        float baseAlpha = Color.alpha(baseColor) / 255f;
        float outAlpha = overlayAlpha + baseAlpha * (1 - overlayAlpha);
        if (outAlpha == 0) {
            return Color.TRANSPARENT;
        }
        int red = blend(Color.red(overlayColor), overlayAlpha, Color.red(baseColor), baseAlpha, outAlpha);
        int green = blend(Color.green(overlayColor), overlayAlpha, Color.green(baseColor), baseAlpha, outAlpha);
        int blue = blend(Color.blue(overlayColor), overlayAlpha, Color.blue(baseColor), baseAlpha, outAlpha);
        return Color.argb(Math.round(outAlpha * 255), red, green, blue);
    }

    private static int blend(int overlay, float overlayAlpha, int base, float baseAlpha, float outAlpha) {
        return Math.round((overlay * overlayAlpha + base * baseAlpha * (1 - overlayAlpha)) / outAlpha);
    }
}
