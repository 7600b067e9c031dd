/*
 * Draws a two-colored pie chart for a pair of team values inside a bounding rectangle, after the
 * base renderer has drawn its part. init must run before renderAt because it creates the paint,
 * and calculateRelativeFontSizes creates the single rectangle that both slices reuse.
 */
package ag.sportradar.android.ui.internal.livematchtracker.renderers;

import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.internal.common.Utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class PieChartIndividualStatRenderer extends BaseIndividualStatRenderer {

    private float pieChartCenterOffset;
    private Paint pieChartPaint;
    private RectF pieChartRectF;

    public PieChartIndividualStatRenderer(MatchPitch matchPitch) {
        super(matchPitch);
    }

    @Override
    public void init(MatchPitch.LMTColors colors) {
        super.init(colors);
        pieChartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void calculateRelativeFontSizes() {
        super.calculateRelativeFontSizes();
        pieChartCenterOffset = Utils.getPitchRelativeDpInPx(2, pitch);
        int pieChartDiameter = Utils.getPitchRelativeDpInPx(56, pitch);
        pieChartRectF = new RectF(0, 0, pieChartDiameter, pieChartDiameter);
    }

    @Override
    public boolean renderAt(Canvas canvas, RectF boundingRectF) {
        float value1Pct = 0, value2Pct = 0;

        boolean result = super.renderAt(canvas, boundingRectF);
        // When the base renderer returns false, no pie is drawn and the false is passed on.
        if (!result)
            return false;

        // With a zero total both shares stay 0, so both arcs sweep nothing.
        float totalValue = data.value1 + data.value2;
        if (totalValue > 0) {
            value1Pct = data.value1 / totalValue;
            value2Pct = data.value2 / totalValue;
        }

        // The shared rectangle is recentered before each slice because offset() adds to its
        // current position.
        offsetRectFtoCenter(pieChartRectF, boundingRectF.centerX(), boundingRectF.centerY());

        // team1 chart piece
        if (value1Pct < value2Pct)
            pieChartRectF.offset(-pieChartCenterOffset, -(int) Math.sqrt(pieChartCenterOffset));
        else if (value1Pct == value2Pct)
            pieChartRectF.offset(-pieChartCenterOffset / 2, 0);

        // Before this, the smaller slice is nudged outward, team 1 left and up or team 2 right and
        // up; equal slices each move half the offset sideways.
        pieChartPaint.setColor(pitch.getTeam1Paint().getColor());
        // The sweep starts at the top (270°) and is negative, so it runs counterclockwise; values
        // 3 and 1 give shares 0.75 and 0.25, so team 1 sweeps -270° and team 2 sweeps +90°.
        canvas.drawArc(pieChartRectF, 270, -1 * value1Pct * 360, true, pieChartPaint);

        offsetRectFtoCenter(pieChartRectF, boundingRectF.centerX(), boundingRectF.centerY());

        // team2 chart piece
        if (value2Pct < value1Pct)
            pieChartRectF.offset(pieChartCenterOffset, -pieChartCenterOffset);
        else if (value1Pct == value2Pct)
            pieChartRectF.offset(pieChartCenterOffset / 2, 0);

        pieChartPaint.setColor(pitch.getTeam2Paint().getColor());
        canvas.drawArc(pieChartRectF, 270, value2Pct * 360, true, pieChartPaint);
        return true;
    }

    private void offsetRectFtoCenter(RectF rectF, float cx, float cy) {
        rectF.offsetTo(cx - rectF.width() / 2, cy - rectF.height() / 2);
    }


}
