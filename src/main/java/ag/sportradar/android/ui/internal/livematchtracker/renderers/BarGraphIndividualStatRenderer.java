/*
 * Draws a two-bar chart for one statistic between the value texts and above the title that the
 * base class draws. renderAt first delegates to the base, whose size pass also runs the override
 * here, so every bar dimension is recomputed on each render. Each bar's height is its value
 * divided by the larger of the two values. The team 1 bar sits left of centre and the team 2 bar
 * right of it, both resting on a shared bottom line. init must run before rendering because it
 * creates the bottom-line paint.
 */
package ag.sportradar.android.ui.internal.livematchtracker.renderers;

import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.internal.common.Utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * {@link BaseIndividualStatRenderer} implementation drawing a bar chart for the given data
 */

public class BarGraphIndividualStatRenderer extends BaseIndividualStatRenderer {

    private float barGraphWidth;
    private float barGraphHeight;
    private float barBottomLineHeight;
    private float barMinimumHeight;
    private float barWidth;
    private float barHorizontalMargin;

    private Paint barBottomLinePaint;

    /**
     * Reused for both team bars on every render, so its contents are only meaningful right after
     * each set call.
     */
    private RectF barRectF = new RectF();

    public BarGraphIndividualStatRenderer(MatchPitch pitch) {
        super(pitch);
    }

    @Override
    public void init(MatchPitch.LMTColors colors) {
        super.init(colors);

        // Created here rather than in the constructor, so init must precede the first renderAt.
        barBottomLinePaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        barBottomLinePaint.setColor(colors.statisticsBottomLineColor);
    }

    @Override
    protected void calculateRelativeFontSizes() {
        // Runs on each renderAt through the base class, so these pixel sizes follow the current
        // pitch size.
        super.calculateRelativeFontSizes();

        barGraphWidth = Utils.getPitchRelativeDpInPx(56, pitch);
        barGraphHeight = Utils.getPitchRelativeDpInPx(36, pitch);

        barBottomLineHeight = Utils.getPitchRelativeDpInPx(2, pitch);
        barMinimumHeight = Utils.getPitchRelativeDpInPx(2, pitch);

        barWidth =  Utils.getPitchRelativeDpInPx(11, pitch);
        barHorizontalMargin = Utils.getPitchRelativeDpInPx(3, pitch);
    }

    @Override
    public boolean renderAt(Canvas canvas, RectF bounds) {
        // The base call draws the value texts and title and recalculates all sizes, including the
        // bar sizes below; false means data, canvas or bounds was null and nothing more is drawn.
        boolean rendered = super.renderAt(canvas, bounds);
        if (!rendered) {
            return false;
        }

        float value1f = 0;
        float value2f = 0;

        // Example: values 6 and 3 give a max of 6 and fractions 1.0 and 0.5; when the max is 0
        // both fractions stay 0 and the division is skipped.
        float maxValue = Math.max(data.value1, data.value2);

        if (maxValue > 0) {
            value1f = (float) data.value1 / maxValue;
            value2f = (float) data.value2 / maxValue;
        }

        // A bar is the minimum height plus its fraction of the space left above the bottom line;
        // with 36, 2 and 2 dp that space is 32, so a fraction of 0.5 gives 18 dp.
        float value1h = (barGraphHeight - barBottomLineHeight - barMinimumHeight) * value1f + barMinimumHeight;
        float value2h = (barGraphHeight - barBottomLineHeight - barMinimumHeight) * value2f + barMinimumHeight;

        // The graph is centred vertically in the bounds, and the bottom line fills its last
        // barBottomLineHeight.
        float bottomLineTop = bounds.centerY() + barGraphHeight / 2 - barBottomLineHeight;

        // draw team bars
        barRectF.set(
                bounds.centerX() - barWidth - barHorizontalMargin,
                bottomLineTop - value1h,
                bounds.centerX() - barHorizontalMargin,
                bottomLineTop + barBottomLineHeight);
        // Each bar extends down through the bottom line, which is drawn afterwards over it, so the
        // rounded lower corners are hidden and the bars look flat at the base.
        canvas.drawRoundRect(barRectF, barBottomLineHeight, barBottomLineHeight, pitch.getTeam1Paint());

        barRectF.set(
                bounds.centerX() + barHorizontalMargin,
                bottomLineTop - value2h,
                bounds.centerX() + barWidth + barHorizontalMargin,
                bottomLineTop + barBottomLineHeight);
        canvas.drawRoundRect(barRectF, barBottomLineHeight, barBottomLineHeight, pitch.getTeam2Paint());

        // draw bottom line
        canvas.drawRect(
                bounds.centerX() - barGraphWidth / 2,
                bottomLineTop,
                bounds.centerX() + barGraphWidth / 2,
                bounds.centerY() +  barGraphHeight / 2,
                barBottomLinePaint);

        return true;
    }

}
