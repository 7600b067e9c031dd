/*
 * Shared base for renderers that show one statistic for two teams. It keeps the pitch and the
 * statistic to show, creates the text paints in init, and recomputes its pitch-relative sizes at
 * the start of every renderAt. Rendering then places displayValue1 left of a central graph area,
 * displayValue2 right of it and the title near the bottom. Subclasses call renderAt first and draw
 * their graph in the middle only when it returns true.
 */
package ag.sportradar.android.ui.internal.livematchtracker.renderers;

import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.internal.common.Utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Base class for individual match statistics renderers.
 *  {@link StatRendererType} defines the supported renderer types
 */

public abstract class BaseIndividualStatRenderer {

    public enum StatRendererType {
        UNKNOWN,
        BAR_GRAPH,
        PIE_CHART
    }

    // match pitch this renderer belongs to
    protected MatchPitch pitch;
    // data to display
    protected StatisticData data;

    // paints

    private Paint namePaint;
    private Paint valuePaint;

    // fixed dp values, relative to match pitch size

    private float graphWidth;
    /**
     * Width of the column on each side of the graph area in which a value text is centred.
     */
    private float valueWidth;
    private float nameTextPaddingBottom;
    /**
     * Height of the digit 0 at the value text size, used to centre the value texts vertically.
     */
    private float valueTextHeight;

    public BaseIndividualStatRenderer(MatchPitch pitch) {
        this.pitch = pitch;
    }

    public void init(MatchPitch.LMTColors colors) {
        namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        namePaint.setTextAlign(Paint.Align.CENTER);
        namePaint.setColor(colors.statisticsTextColor);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(colors.statisticsTextColor);
    }

    public StatisticData getData() {
        return data;
    }

    public void setData(StatisticData data) {
        this.data = data;
    }

    /**
     * Uses namePaint and valuePaint, so init must have been called before renderAt reaches this.
     */
    protected void calculateRelativeFontSizes() {
        graphWidth = Utils.getPitchRelativeDpInPx(76, pitch);
        valueWidth = Utils.getPitchRelativeDpInPx(53, pitch);

        nameTextPaddingBottom = Utils.getPitchRelativeDpInPx(5, pitch);

        namePaint.setTextSize(pitch.getTextSizes().mediumTextSize);
        valuePaint.setTextSize(pitch.getTextSizes().veryLargeTextSize);

        Rect rect = new Rect();
        // Measuring a fixed digit instead of the actual value keeps the baseline offset the same
        // whatever value is shown.
        valuePaint.getTextBounds("0", 0, 1, rect);
        valueTextHeight = rect.height();
    }

    /**
     * Renders statistic data at given bounds on the given canvas
     */
    public boolean renderAt(Canvas canvas, RectF bounds) {
        // Runs before the null checks, so sizes are refreshed even when nothing is drawn.
        calculateRelativeFontSizes();

        // check rendering conditions
        if (data == null || canvas == null || bounds == null) {
            return false;
        }

        if (data.displayValue1 != null) {
            // Example: with graphWidth 76 and valueWidth 53 dp, the left value is centred 38 +
            // 26.5 = 64.5 dp left of the bounds centre.
            float leftValueCenter = bounds.centerX() - graphWidth / 2 - valueWidth / 2;
            // The baseline is half a digit height below the centre line so that digits appear
            // vertically centred; CENTER alignment centres them horizontally.
            canvas.drawText(data.displayValue1, leftValueCenter, bounds.centerY() + valueTextHeight / 2, valuePaint);
        }

        if (data.displayValue2 != null) {
            float rightValueCenter = bounds.centerX() + graphWidth / 2 + valueWidth / 2;
            canvas.drawText(data.displayValue2, rightValueCenter, bounds.centerY() + valueTextHeight / 2, valuePaint);
        }

        if (data.title != null) {
            // The title baseline sits nameTextPaddingBottom above the bottom edge of the bounds.
            canvas.drawText(data.title, bounds.centerX(), bounds.bottom - nameTextPaddingBottom, namePaint);
        }

        // True tells subclasses that the data is present and that they may draw their graph.
        return true;
    }

    /**
     * Statistic data to be displayed in the renderer
     */
    public static class StatisticData {
        public String title;

        /**
         * Raw numbers that subclasses turn into graph sizes; the display strings are drawn as text
         * and each one is skipped when null.
         */
        public int value1;
        public int value2;

        public String displayValue1;
        public String displayValue2;
    }

}
