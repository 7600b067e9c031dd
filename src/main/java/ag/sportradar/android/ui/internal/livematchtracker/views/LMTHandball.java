/*
 * Draws a handball court, with the outer rectangle inset from the background, a center line, short
 * 4 and 7 marks, solid 6 areas, dashed 9 lines, substitution ticks and goal stubs, and maps
 * handball events to renderers. initPitch prepares the dashed paint. calculateDimensions
 * recomputes every coordinate and Path from bgRect, centerX and centerY, while drawPitch only
 * reads those cached values, so the calculation must come before drawing.
 * createSpecificEventRenderer lets the parent decide first. Ball possession and attacking view are
 * reported by getHandledRepeatableEvents and get an AttackingRenderer only when the event has a
 * team.
 */
package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.internal.common.EventUtils;
import ag.sportradar.android.ui.internal.common.Utils;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.AttackingRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.ScoreEventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.SimpleEventRenderer;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventScoreChange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

public class LMTHandball extends LMTBase {

    // Painters
    private Paint paintDashLine = new Paint();

    // Dimension variables
    private Rect outerRect = new Rect();

    // Lines X,Y
    private float line4and7StartY, line4and7EndY;

    private float line7OffsetX;
    private float left7LineX, right7LineX;

    private float line4OffsetX;
    private float left4LineX, right4LineX;

    private float lineSubstitutionOffsetX;
    private float lineSubstitutionHeight;
    private float leftSubstitutionLineX, rightSubstitutionLineX;

    private float line4and7Height;
    private float lineGoalOffsetY;
    private float lineGoalWidth;
    private float goalLinesTopY;
    private float goalLinesBottomY;

    // Paths
    private Path line6PathLeft = new Path();
    private Path line6PathRight = new Path();
    private Path line9PathLeft = new Path();
    private Path line9PathRight = new Path();

    public LMTHandball(Context context) {
        super(context);
        initPitch();
    }

    public LMTHandball(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPitch();
    }

    @Override
    protected void initPitch() {
        super.initPitch();

        // init dash line paint
        paintDashLine = new Paint();
        // The new paint replaces the field initializer's paint. It draws a 2 dp stroke in 3 dp
        // dashes with 3 dp gaps, in the same color as the solid lines.
        paintDashLine.setStyle(Paint.Style.STROKE);
        paintDashLine.setStrokeWidth(Utils.convertDpToPixels(2, getResources()));
        final int dashLength = Utils.convertDpToPixels(3, getResources());
        paintDashLine.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));
        paintDashLine.setColor(_pLines.getColor());

    }

    @Override
    protected void calculateDimensions() {
        super.calculateDimensions();

        // The court is inset by 5% of the pitch size on each side. For a 400 by 200 pitch that is
        // 20 px horizontally and 10 px vertically.
        final int outerLineDiffX = (int) (0.05f * getPitchWidth());
        final int outerLineDiffY = (int) (0.05f * getPitchHeight());

        outerRect.set(bgRect.left + outerLineDiffX, bgRect.top + outerLineDiffY,
                bgRect.right - outerLineDiffX, bgRect.bottom - outerLineDiffY);

        // The inherited pitch margins get the same insets, the horizontal one for left and right
        // and the vertical one for top and bottom.
        pitchTop = outerLineDiffY;
        pitchLeft = outerLineDiffX;
        pitchBottom = outerLineDiffY;
        pitchRight = outerLineDiffX;

        // The value is half of 5% of the court height, so each 4 and 7 mark spans 5% of the height
        // centered on centerY. A court 180 tall gives marks from centerY - 4.5 to centerY + 4.5.
        line4and7Height = 0.05f * outerRect.height() / 2.0f;
        line4and7StartY = centerY - line4and7Height;
        line4and7EndY = centerY + line4and7Height;

        // The 4 marks sit 10% of the court width in from each end, and the 7 marks sit 17.5% in.
        line4OffsetX = 0.1f * outerRect.width();
        left4LineX = outerRect.left + line4OffsetX;
        right4LineX = outerRect.right - line4OffsetX;

        line7OffsetX = 0.175f * outerRect.width();
        left7LineX = outerRect.left + line7OffsetX;
        right7LineX = outerRect.right - line7OffsetX;

        // creating path for 6 meter lines (half circle)
        final float line6OffsetX = 0.15f * outerRect.width();
        final float line6StraightHeight = 0.15f * outerRect.height() / 2.0f;
        // The square has a side of twice the radius. Each copy is moved so its center lies on a
        // goal line, above or below centerY by line6StraightHeight.
        RectF arc6Rect = new RectF(0, 0, 2 * line6OffsetX, 2 * line6OffsetX);

        // first left
        line6PathLeft = new Path();
        // The left 6 area starts at the top of the upper arc on the goal line. It sweeps a quarter
        // circle from 270 degrees (up) clockwise to 0 degrees (right), runs straight down at one
        // radius from the goal line, then sweeps the lower quarter from 0 to 90 degrees back onto
        // the goal line.
        line6PathLeft.moveTo(outerRect.left, centerY - line6StraightHeight - line6OffsetX);
        RectF line6LeftArcTop = new RectF(arc6Rect);
        // offsetTo sets the top-left corner, so subtracting the unmoved rectangle's centerX and
        // centerY (both equal to the radius) places its center at the given point.
        line6LeftArcTop.offsetTo(outerRect.left - line6LeftArcTop.centerX(), centerY - line6StraightHeight - line6LeftArcTop.centerY());
        line6PathLeft.arcTo(line6LeftArcTop, 270, 90);
        line6PathLeft.lineTo(outerRect.left + line6OffsetX, centerY + line6StraightHeight);
        RectF line6LeftArcBottom = new RectF(arc6Rect);
        line6LeftArcBottom.offsetTo(outerRect.left - line6LeftArcBottom.centerX(), centerY + line6StraightHeight - line6LeftArcBottom.centerY());
        line6PathLeft.arcTo(line6LeftArcBottom, 0, 90);

        // now right
        line6PathRight = new Path();
        // The right 6 area mirrors the left one but starts at the bottom. It uses the lower arc
        // from 90 to 180 degrees, a straight line up, and then the upper arc from 180 to 270
        // degrees.
        line6PathRight.moveTo(outerRect.right, centerY + line6StraightHeight + line6OffsetX);
        RectF line6RightArcBottom = new RectF(arc6Rect);
        line6RightArcBottom.offsetTo(outerRect.right - line6RightArcBottom.centerX(), centerY + line6StraightHeight - line6RightArcBottom.centerY());
        line6PathRight.arcTo(line6RightArcBottom, 90, 90);
        line6PathRight.lineTo(outerRect.right - line6OffsetX, centerY - line6StraightHeight);
        RectF line6RightArcTop = new RectF(arc6Rect);
        line6RightArcTop.offsetTo(outerRect.right - line6RightArcTop.centerX(), centerY - line6StraightHeight - line6RightArcTop.centerY());
        line6PathRight.arcTo(line6RightArcTop, 180, 90);

        // creating path for 9 meter line (half circle)
        final float line9OffsetX = 0.225f * outerRect.width();
        final float line9StraightHeight = 0.15f * outerRect.height() / 2.0f;
        RectF arc9Rect = new RectF(0, 0, 2 * line9OffsetX, 2 * line9OffsetX);
        // The 9 line's radius can carry its arc past the touchline, so the arc is cut where the
        // circle meets the court edge. With outerRect.top at 0, centerY at 100, a width of 400 and
        // a height of 200, the radius r is 90, the straight half-height is 15 and the distance to
        // the edge is 85. acos(85/90) is about 19.2 degrees, so edgeAngleDeg is about 70.8 and
        // line9EdgeOffsetX is about 90 * cos(70.8) = 29.6, which equals sqrt(90² - 85²).
        double edgeAngleRad = Math.acos((centerY - line9StraightHeight - outerRect.top) / line9OffsetX);
        float edgeAngleDeg = (float) Math.toDegrees(edgeAngleRad);
        edgeAngleDeg = 90.0f - edgeAngleDeg;
        float line9EdgeOffsetX = (float) (line9OffsetX * Math.cos(Math.toRadians(edgeAngleDeg)));

        // left
        line9PathLeft = new Path();
        line9PathLeft.moveTo(outerRect.left + line9EdgeOffsetX, outerRect.top);
        RectF line9LeftArcTop = new RectF(arc9Rect);
        line9LeftArcTop.offsetTo(outerRect.left - line9LeftArcTop.centerX(), centerY - line9StraightHeight - line9LeftArcTop.centerY());
        // The arc starts on the top edge at 360 - edgeAngleDeg and sweeps clockwise to 0 degrees,
        // the point one radius in front of the goal.
        line9PathLeft.arcTo(line9LeftArcTop, 360.0f - edgeAngleDeg , edgeAngleDeg);
        line9PathLeft.lineTo(outerRect.left + line9OffsetX, centerY + line9StraightHeight);
        RectF line9LeftArcBottom = new RectF(arc9Rect);
        line9LeftArcBottom.offsetTo(outerRect.left - line9LeftArcBottom.centerX(), centerY + line9StraightHeight - line9LeftArcBottom.centerY());
        // Sweeping from 0 degrees by the same angle ends the lower arc on the bottom edge, by
        // symmetry about centerY.
        line9PathLeft.arcTo(line9LeftArcBottom, 0.0f, edgeAngleDeg);

        // right
        line9PathRight.reset();
        // The right 9 line starts on the bottom edge. Its lower arc runs from 180 - edgeAngleDeg
        // to 180 degrees, it goes straight up, and its upper arc runs from 180 degrees by
        // edgeAngleDeg to the top edge.
        line9PathRight.moveTo(outerRect.right - line9EdgeOffsetX, outerRect.bottom);
        RectF line9RightArcBottom = new RectF(arc9Rect);
        line9RightArcBottom.offsetTo(outerRect.right - line9RightArcBottom.centerX(), centerY + line9StraightHeight - line9RightArcBottom.centerY());
        line9PathRight.arcTo(line9RightArcBottom, 180.0f - edgeAngleDeg, edgeAngleDeg);
        line9PathRight.lineTo(outerRect.right - line9OffsetX, centerY - line9StraightHeight);
        RectF line9RightArcTop = new RectF(arc9Rect);
        line9RightArcTop.offsetTo(outerRect.right - line9RightArcTop.centerX(), centerY - line9StraightHeight - line9RightArcTop.centerY());
        line9PathRight.arcTo(line9RightArcTop, 180.0f, edgeAngleDeg);

        // substitution line x,y
        // left/right offset is half of the 9 meter line offset
        lineSubstitutionOffsetX = 0.225f * outerRect.width() / 2.0f;
        lineSubstitutionHeight = 0.025f * outerRect.height();
        leftSubstitutionLineX = centerX - lineSubstitutionOffsetX;
        rightSubstitutionLineX = centerX + lineSubstitutionOffsetX;

        // goal lines x,y
        lineGoalOffsetY = 0.15f * outerRect.height() / 2.0f;
        lineGoalWidth = 0.0125f * outerRect.width();
        goalLinesTopY = centerY - lineGoalOffsetY;
        goalLinesBottomY = centerY + lineGoalOffsetY;

    }

    @Override
    protected void drawPitch(Canvas canvas, boolean isRTL) {
        // draw whole field
        canvas.drawRect(outerRect, _pLines);

        // center line
        canvas.drawLine(centerX, outerRect.top, centerX, outerRect.bottom, _pLines);

        // 4 meter lines
        canvas.drawLine(left4LineX, line4and7StartY, left4LineX, line4and7EndY, _pLines);
        canvas.drawLine(right4LineX, line4and7StartY, right4LineX, line4and7EndY, _pLines);

        // 7 meter lines
        canvas.drawLine(left7LineX, line4and7StartY, left7LineX, line4and7EndY, _pLines);
        canvas.drawLine(right7LineX, line4and7StartY, right7LineX, line4and7EndY, _pLines);

        // 6 meter lines
        canvas.drawPath(line6PathLeft, _pLines);
        canvas.drawPath(line6PathRight, _pLines);

        // 9 meter line
        canvas.drawPath(line9PathLeft, paintDashLine);
        canvas.drawPath(line9PathRight, paintDashLine);

        // substitution lines
        canvas.drawLine(leftSubstitutionLineX, outerRect.bottom - lineSubstitutionHeight, leftSubstitutionLineX, outerRect.bottom, _pLines);
        canvas.drawLine(rightSubstitutionLineX, outerRect.bottom - lineSubstitutionHeight, rightSubstitutionLineX, outerRect.bottom, _pLines);

        // goal lines
        canvas.drawLine(outerRect.left, goalLinesTopY, outerRect.left + lineGoalWidth, goalLinesTopY, _pLines);
        canvas.drawLine(outerRect.left, goalLinesBottomY, outerRect.left + lineGoalWidth, goalLinesBottomY, _pLines);
        canvas.drawLine(outerRect.right - lineGoalWidth, goalLinesTopY, outerRect.right, goalLinesTopY, _pLines);
        canvas.drawLine(outerRect.right - lineGoalWidth, goalLinesBottomY, outerRect.right, goalLinesBottomY, _pLines);
    }

    @Override
    protected EventRenderer createSpecificEventRenderer(SREvent event) {
        EventRenderer generic = super.createSpecificEventRenderer(event);
        if (generic == null) {

            // The team side is computed up front but only used by the repeatable-event cases.
            EventRenderer.TeamType team = EventUtils.getEventTeamType(event);
            switch (event.getTypeId()) {
                default:
                    generic = null;
                    break;
                // score
                case EVENTTYPE_SCORE_CHANGED: {
                    ScoreEventRenderer renderer = new ScoreEventRenderer(this, event);
                    SREventScoreChange scoreChange = (SREventScoreChange) event;
                    renderer.setScore("" + scoreChange.getResult().getTeam1Int(),
                            "" + scoreChange.getResult().getTeam2Int());
                    generic = renderer;

                }
                break;

                // Simple Events
                case EVENTTYPE_PLAYERS_ON_PITCH:
                case EVENTTYPE_PLAYERS_WARMING_UP:
                case EVENTTYPE_MATCH_ABOUT_TO_START:
                case EVENTTYPE_MATCH_STARTED:
                case EVENTTYPE_MATCH_ENDED:
                case EVENTTYPE_PERIOD_STARTED:
                case EVENTTYPE_SUSPENSION:
                case EVENTTYPE_SUSPENSION_OVER:
                case EVENTTYPE_FREE_THROW:
                case EVENTTYPE_TIMEOUT:
                case EVENTTYPE_TIMEOUT_OVER:
                case EVENTTYPE_TIME_START_STOP:
                case EVENTTYPE_DEFENSIVE_FOUL:
                case EVENTTYPE_STEAL:
                case EVENTTYPE_TECHNICAL_BALL_RULE_FAULT:
                case EVENTTYPE_TECHNICAL_RULE_FAULT:
                case EVENTTYPE_EXCLUSION:
                case EVENTTYPE_SHOT_ON_TARGET:
                case EVENTTYPE_SHOT_OFF_TARGET:
                case EVENTTYPE_SHOT_BLOCKED:
                case EVENTTYPE_YELLOW_CARD:
                case EVENTTYPE_RED_CARD:
                case EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW:
                case EVENTTYPE_GOALKEEPER_SAVE:
                case EVENTTYPE_SUBSTITUTION:
                case EVENTTYPE_PENALTIES_STARTED:
                case EVENTTYPE_PENALTY_SHOT:
                case EVENTTYPE_PENALTY_MISSED:
                case EVENTTYPE_KICKOFF_TEAM:
                case EVENTTYPE_FOUL:
                case EVENTTYPE_SEVENTH_PLAYER:
                    // The listed events all get the same SimpleEventRenderer form.
                    generic = new SimpleEventRenderer(this, event, true);
                    break;

                // Penalty rewarded is rendered as PERSISTENT
                case EVENTTYPE_PENALTY_REWARDED:
                    final SimpleEventRenderer eventRenderer = new SimpleEventRenderer(this, event);
                    eventRenderer.setRendererType(EventRenderer.Type.PERSISTENT);
                    generic = eventRenderer;
                    break;

                // repeatable events
                case EVENTTYPE_ATTACKING_VIEW:
                case EVENTTYPE_BALL_POSSESSION: {
                    // A possession or attacking event without a team side gets no renderer.
                    if (team == EventRenderer.TeamType.NONE) {
                        generic = null;
                        break;
                    }

                    AttackingRenderer attackingRenderer = new AttackingRenderer(this, event);
                    // The renderer is configured from the event right after it is constructed.
                    attackingRenderer.setupWithEvent(event);
                    generic = attackingRenderer;
                }
                break;
            }
        }
        return generic;
    }

    @Override
    protected List<SRConstEventTypes> getHandledRepeatableEvents() {
        // These are the two types handled by the repeatable-event case in
        // createSpecificEventRenderer. Arrays.asList returns a fixed-size list.
        return Arrays.asList(SRConstEventTypes.EVENTTYPE_BALL_POSSESSION,
                SRConstEventTypes.EVENTTYPE_ATTACKING_VIEW);
    }
}
