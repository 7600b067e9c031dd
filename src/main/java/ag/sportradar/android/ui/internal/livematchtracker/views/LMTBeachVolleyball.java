/*
 * Draws a beach volleyball pitch over the one drawn by the service-based parent, and chooses a
 * renderer for each beach volleyball event. calculateDimensions fills four two-point line arrays
 * from the parent's outerLine and centerX, and drawPitch then strokes them with the parent's line
 * paint, so dimensions must be computed before the pitch is drawn. createSpecificEventRenderer
 * asks the parent first and only picks a score or simple renderer when the parent returns null.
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

public class LMTBeachVolleyball extends LMTServiceBase {

    /**
     * Each array holds one segment as startX, startY, endX, endY, the groups of four that
     * Canvas.drawLines reads.
     */
    protected float[] leftServiceLine = new float[4];
    protected float[] rightServiceLine = new float[4];

    protected float[] topSingleLine = new float[4];
    protected float[] bottomSingleLine = new float[4];

    /**
     * singleLineFactor is the share of the outer height between each long edge and its horizontal
     * line, and serviceLineFactor is the share of half the outer width between centerX and each
     * vertical line.
     */
    protected float singleLineFactor = .2f;
    protected float serviceLineFactor = .75f;

    public LMTBeachVolleyball(Context context) {
        super(context);
    }

    public LMTBeachVolleyball(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPitch();
    }

    @Override
    protected void calculateDimensions() {
        super.calculateDimensions();

        int singleLineHeight = (int) (singleLineFactor * outerLine.height());
        int serviceLineX     = (int) (serviceLineFactor * (outerLine.width()/2));

        topSingleLine[0] = centerX - serviceLineX;
        topSingleLine[1] = outerLine.top + singleLineHeight;

        topSingleLine[2] = centerX + serviceLineX;
        topSingleLine[3] = topSingleLine[1];

        bottomSingleLine[0] = centerX - serviceLineX;
        bottomSingleLine[1] = outerLine.bottom - singleLineHeight;

        bottomSingleLine[2] = centerX + serviceLineX;
        bottomSingleLine[3] = bottomSingleLine[1];

        // The vertical lines reuse the y values of the horizontal lines so that the four segments
        // meet at their corners as one rectangle, which is why they are computed after the
        // horizontal lines.
        leftServiceLine[0] = centerX - serviceLineX;
        leftServiceLine[1] = topSingleLine[1];

        leftServiceLine[2] = leftServiceLine[0];
        leftServiceLine[3] = bottomSingleLine[1];

        rightServiceLine[0] = centerX + serviceLineX;
        rightServiceLine[1] = topSingleLine[1];

        rightServiceLine[2] = rightServiceLine[0];
        rightServiceLine[3] = bottomSingleLine[1];
    }

    @Override
    protected void drawPitch(Canvas canvas, boolean isRTL) {
        super.drawPitch(canvas, isRTL);

        // These lines are drawn after super.drawPitch, so they sit on top of whatever the parent
        // has painted.
        canvas.drawLines(topSingleLine, _pLines);
        canvas.drawLines(bottomSingleLine, _pLines);
        canvas.drawLines(leftServiceLine, _pLines);
        canvas.drawLines(rightServiceLine, _pLines);
    }

    @Override
    protected int getServiceIconResourceId() {
        return R.drawable.ico_beachvolley;
    }

    @Override
    protected EventRenderer createSpecificEventRenderer(SREvent event) {
        EventRenderer generic = super.createSpecificEventRenderer(event);
        // A non-null renderer from the parent takes precedence over every case below.
        if( generic == null ) {
            switch (event.getTypeId()) {
                default:
                    generic=null;
                    break;
                // score
                case EVENTTYPE_SCORE_CHANGED:
                case EVENTTYPE_SCORE_AFTER_PERIOD_1:
                case EVENTTYPE_SCORE_AFTER_PERIOD_2:
                case EVENTTYPE_SCORE_AFTER_PERIOD_3:
                case EVENTTYPE_SCORE_AFTER_PERIOD_4:
                case EVENTTYPE_SCORE_AFTER_PERIOD_5: {
                    ScoreEventRenderer renderer = new ScoreEventRenderer(this, event);
                    // Score-changed and period-score events share this renderer. An event of
                    // neither class still gets the renderer, but without a score set.
                    if( event instanceof SREventScoreChange) {
                        SREventScoreChange scoreChange = (SREventScoreChange)event;
                        renderer.setScore(""+scoreChange.getResult().getTeam1Int(),
                                ""+scoreChange.getResult().getTeam2Int());
                    }else if( event instanceof SREventPeriodScoreChange) {
                        SREventPeriodScoreChange scoreChange = (SREventPeriodScoreChange) event;
                        renderer.setScore(""+scoreChange.getPeriodScore().getTeam1Int(),
                                ""+scoreChange.getPeriodScore().getTeam2Int());
                    }
                    generic = renderer;

                } break;
                // Simple Events
                case EVENTTYPE_PLAYERS_ON_PITCH:
                case EVENTTYPE_PLAYERS_WARMING_UP:
                case EVENTTYPE_MATCH_ABOUT_TO_START:
                case EVENTTYPE_MATCH_STARTED:
                case EVENTTYPE_MATCH_ENDED:
                case EVENTTYPE_BALL_IN_PLAY:
                case EVENTTYPE_FIRST_SERVER:
                case EVENTTYPE_PERIOD_STARTED:
                {
                    // All the listed simple events get the same SimpleEventRenderer form.
                    generic = new SimpleEventRenderer(this, event, true);
                } break;
            }
        }
        return generic;
    }
}
