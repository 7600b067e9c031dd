/*
 * Extends the service-position pitch view with the extra lines of a badminton court, and picks an
 * event renderer for badminton events. calculateDimensions rebuilds every line segment from
 * outerLine, centerX and centerY, and drawPitch then draws the doubles service lines and centre
 * lines on top of what the parent draws. createSpecificEventRenderer asks the parent first and
 * only falls back to its own mapping when the parent returns null.
 */
package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.ScoreEventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.SimpleEventRenderer;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventPeriodScoreChange;
import ag.sportradar.sdk.models.SREventScoreChange;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class LMTBadminton extends LMTServicePositions {

    /**
     * Each array is one segment in the form x0, y0, x1, y1, as Canvas.drawLines expects;
     * calculateDimensions fills them in.
     */
    protected float[] leftCenterLine = new float[4];
    protected float[] rightCenterLine = new float[4];
    protected float[] leftDoublesServiceLine = new float[4];
    protected float[] rightDoublesServiceLine = new float[4];

    /**
     * Each factor is a fraction of half the outer-line width, measured outward from centerX.
     */
    protected float serviceLineFactor = 0.298f;
    protected float serviceDoublesLineFactor = 0.892f;

    /**
     * {@inheritDoc}
     */
    public LMTBadminton(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public LMTBadminton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the single-argument constructor, this one also calls initPitch once the inherited
        // setup has run.
        initPitch();
    }

    @Override
    protected void calculateDimensions() {
        super.calculateDimensions();

        // With a 1000-pixel-wide outer line, half is 500, so the short service lines sit
        // (int)(0.298 * 500) = 149 pixels either side of centre and the doubles lines sit
        // (int)(0.892 * 500) = 446 pixels either side.
        int serviceLineX = (int) (serviceLineFactor * (outerLine.width() / 2));

        int serviceDoublesLineX = (int) (serviceDoublesLineFactor * (outerLine.width() / 2));

        // These inherited arrays are overwritten here with vertical segments running from the top
        // to the bottom of outerLine.
        leftServiceLine[0] = centerX - serviceLineX;
        leftServiceLine[1] = outerLine.top;
        leftServiceLine[2] = leftServiceLine[0];
        leftServiceLine[3] = outerLine.bottom;

        rightServiceLine[0] = centerX + serviceLineX;
        rightServiceLine[1] = outerLine.top;
        rightServiceLine[2] = rightServiceLine[0];
        rightServiceLine[3] = outerLine.bottom;

        leftDoublesServiceLine[0] = centerX - serviceDoublesLineX;
        leftDoublesServiceLine[1] = outerLine.top;
        leftDoublesServiceLine[2] = leftDoublesServiceLine[0];
        leftDoublesServiceLine[3] = outerLine.bottom;

        rightDoublesServiceLine[0] = centerX + serviceDoublesLineX;
        rightDoublesServiceLine[1] = outerLine.top;
        rightDoublesServiceLine[2] = rightDoublesServiceLine[0];
        rightDoublesServiceLine[3] = outerLine.bottom;

        // This depends on the service lines above already being set, because each centre line ends
        // at its side's service line and leaves the middle gap empty.
        leftCenterLine[0] = outerLine.left;
        leftCenterLine[1] = centerY;
        leftCenterLine[2] = leftServiceLine[0];
        leftCenterLine[3] = centerY;

        rightCenterLine[0] = outerLine.right;
        rightCenterLine[1] = centerY;
        rightCenterLine[2] = rightServiceLine[0];
        rightCenterLine[3] = centerY;
    }

    @Override
    protected void drawPitch(Canvas canvas, boolean isRTL) {
        // The parent's drawing goes first, so these lines are painted over it with the same line
        // paint.
        super.drawPitch(canvas, isRTL);
        // draw additional lines
        canvas.drawLines(leftDoublesServiceLine, _pLines);
        canvas.drawLines(rightDoublesServiceLine, _pLines);
        canvas.drawLines(leftCenterLine, _pLines);
        canvas.drawLines(rightCenterLine, _pLines);

    }

    @Override
    protected int getServiceIconResourceId() {
        return R.drawable.ico_badminton;
    }

    @Override
    protected EventRenderer createSpecificEventRenderer(SREvent event) {

        // Only when the parent has no renderer for this event does the badminton mapping apply;
        // any type not listed below still returns null.
        EventRenderer result = super.createSpecificEventRenderer(event);

        if (result == null) {
            switch (event.getTypeId()) {
                case EVENTTYPE_PLAYERS_WARMING_UP:
                case EVENTTYPE_MATCH_ABOUT_TO_START:
                case EVENTTYPE_MATCH_STATUS:
                case EVENTTYPE_BALL_IN_PLAY:
                case EVENTTYPE_FIRST_SERVER:
                case EVENTTYPE_PERIOD_STARTED:
                    result = new SimpleEventRenderer(this, event, true);
                    break;
                case EVENTTYPE_SCORE_CHANGED:
                case EVENTTYPE_SCORE_AFTER_PERIOD_1:
                case EVENTTYPE_SCORE_AFTER_PERIOD_2:
                case EVENTTYPE_SCORE_AFTER_PERIOD_3:
                    ScoreEventRenderer eventRenderer = new ScoreEventRenderer(this, event);
                    // Score events of either model type get a renderer, but the score is set only
                    // for these two classes; for any other class the renderer is returned without
                    // a score. The integers become strings through concatenation with an empty
                    // string.
                    if (event instanceof SREventScoreChange) {
                        SREventScoreChange scoreChange = (SREventScoreChange) event;
                        eventRenderer.setScore("" + scoreChange.getResult().getTeam1Int(), "" + scoreChange.getResult().getTeam2Int());
                    } else if (event instanceof SREventPeriodScoreChange) {
                        SREventPeriodScoreChange scoreChange = (SREventPeriodScoreChange) event;
                        eventRenderer.setScore("" + scoreChange.getPeriodScore().getTeam1Int(), "" + scoreChange.getPeriodScore().getTeam2Int());
                    }
                    result = eventRenderer;
                    break;
            }
        }

        return result;
    }

}
