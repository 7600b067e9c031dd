/*
 * Draws an ice hockey rink for a live match tracker view and picks the renderer for each incoming
 * match event. initPitch builds the stroke and fill paints from the base line paint _pLines.
 * calculateDimensions turns bgRect, centerX, centerY and the pitch width into cached paths, circle
 * centers and goal rectangles, and drawPitch only strokes those cached shapes, so it shows
 * whatever the last calculateDimensions call produced. createSpecificEventRenderer adds hockey
 * event types on top of the base mapping, and drawBrandingBitmaps places two rotated copies of a
 * logo.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

public class LMTIceHockey extends LMTBase {

    /**
     * initPitch replaces every one of these paints with a newly configured instance that takes its
     * color from _pLines.
     */
    private Paint paintCenterLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintThinLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintThickLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintOuterLine = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Closed rounded outline of the rink, rebuilt in place by calculateDimensions and also
     * returned as the pitch bounds.
     */
    private Path outerLine = new Path();
    private Rect outerRect = new Rect();

    private Path centerLine = new Path();

    private Path leftBlueLine = new Path();
    private Path rightBlueLine = new Path();

    private Path leftGoalLine = new Path();
    private Path rightGoalLine = new Path();

    /**
     * Centers of the four side circles; each one is drawn as a largeCircleRadius outline with a
     * pointRadius dot.
     */
    private PointF leftTopCircle = new PointF();
    private PointF leftBottomCircle = new PointF();
    private PointF rightTopCircle = new PointF();
    private PointF rightBottomCircle = new PointF();

    /**
     * Small goal boxes, each with one edge on its goal line; the two are mirror images about the
     * center line.
     */
    private RectF leftGoalRect = new RectF();
    private RectF rightGoalRect = new RectF();

    /**
     * Square bounds of the half circle drawn in front of each goal, centered on the goal line at
     * centerY.
     */
    private RectF leftGoalArc = new RectF();
    private RectF rightGoalArc = new RectF();

    /**
     * largeCircleRadius scales with the rink at 4.8% of outerRect width, while pointRadius stays
     * at 3dp.
     */
    private float largeCircleRadius, pointRadius;

    public LMTIceHockey(Context context) {
        super(context);
        initPitch();
    }

    public LMTIceHockey(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors call initPitch here, after the field initializers have run.
        initPitch();
    }

    /**
     * Returns the live Path instance, so a caller that keeps it sees each rebuild made by
     * calculateDimensions.
     */
    @Override
    public Path getPitchBounds() {
        return outerLine;
    }

    @Override
    protected void initPitch() {
        // Every paint below copies the color of _pLines, and the outline also copies its stroke
        // width, so the base setup runs first.
        super.initPitch();

        paintCenterLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintThinLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintThickLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuterLine = new Paint(Paint.ANTI_ALIAS_FLAG);

        paintCenterLine.setStyle(Paint.Style.STROKE);
        paintCenterLine.setStrokeWidth(Utils.convertDpToPixels(1, getResources()));
        int centerLineDashLength = Utils.convertDpToPixels(4, getResources());
        // Dash and gap have the same length, so the center line alternates equal 4dp strokes and
        // blanks.
        paintCenterLine.setPathEffect(new DashPathEffect(new float[]{centerLineDashLength, centerLineDashLength}, 0));
        paintCenterLine.setColor(_pLines.getColor());

        paintThinLine.setStyle(Paint.Style.STROKE);
        paintThinLine.setStrokeWidth(Utils.convertDpToPixels(1, getResources()));
        paintThinLine.setColor(_pLines.getColor());

        paintThickLine.setStyle(Paint.Style.STROKE);
        paintThickLine.setStrokeWidth(Utils.convertDpToPixels(3, getResources()));
        paintThickLine.setColor(_pLines.getColor());

        paintPoint.setStyle(Paint.Style.FILL);
        paintPoint.setColor(_pLines.getColor());

        paintOuterLine.setStyle(Paint.Style.STROKE);
        paintOuterLine.setStrokeWidth(_pLines.getStrokeWidth());
        paintOuterLine.setStrokeJoin(Paint.Join.ROUND);
        paintOuterLine.setStrokeCap(Paint.Cap.ROUND);
        // The corner effect rounds the joins of the outline path by 1dp in addition to the round
        // stroke join.
        paintOuterLine.setPathEffect(new CornerPathEffect(Utils.convertDpToPixels(1, getResources())));
        paintOuterLine.setColor(_pLines.getColor());
    }

    @Override
    protected void calculateDimensions() {
        // This method reads bgRect, centerX and centerY without setting them, so the base
        // calculation must fill them first.
        super.calculateDimensions();

        // outer line
        int outerLineDiff = (int)(getPitchWidth() * 0.02f);
        // The inset is 2% of pitch width on every side, vertical ones included; a pitch width of
        // 1000 gives 20px.
        outerRect.set(bgRect.left + outerLineDiff,
                bgRect.top + outerLineDiff,
                bgRect.right - outerLineDiff,
                bgRect.bottom - outerLineDiff);

        // Each pitch margin gets the same inset, matching the outline drawn inside bgRect.
        pitchTop = outerLineDiff;
        pitchLeft = outerLineDiff;
        pitchBottom = outerLineDiff;
        pitchRight = outerLineDiff;

        // outer line
        float roundedCornerOffsetX = 0.112f * outerRect.width();
        float roundedCornerOffsetY = 0.120f * outerRect.width();
        float roundedCornerMidpointOffsetX = 0.08f * roundedCornerOffsetX;
        float roundedCornerMidpointOffsetY = 0.08f * roundedCornerOffsetY;

        outerLine.reset();
        // The outline starts at the middle of the left edge and runs clockwise through all four
        // rounded corners; close() draws the last stretch back to that start.
        outerLine.moveTo(outerRect.left, centerY);
        outerLine.lineTo(outerRect.left, outerRect.top + roundedCornerOffsetY);
        outerLine.quadTo(outerRect.left + roundedCornerMidpointOffsetX, outerRect.top + roundedCornerMidpointOffsetY,
                outerRect.left + roundedCornerOffsetX, outerRect.top);
        outerLine.lineTo(outerRect.right - roundedCornerOffsetX, outerRect.top);
        outerLine.quadTo(outerRect.right - roundedCornerMidpointOffsetX, outerRect.top + roundedCornerMidpointOffsetY,
                outerRect.right, outerRect.top + roundedCornerOffsetY);
        outerLine.lineTo(outerRect.right, outerRect.bottom - roundedCornerOffsetY);
        outerLine.quadTo(outerRect.right - roundedCornerMidpointOffsetX, outerRect.bottom - roundedCornerMidpointOffsetY,
                outerRect.right - roundedCornerOffsetX, outerRect.bottom);
        outerLine.lineTo(outerRect.left + roundedCornerOffsetX, outerRect.bottom);
        outerLine.quadTo(outerRect.left + roundedCornerMidpointOffsetX, outerRect.bottom - roundedCornerMidpointOffsetY,
                outerRect.left, outerRect.bottom - roundedCornerOffsetY);
        outerLine.close();

        // center line
        centerLine.reset();
        centerLine.moveTo(centerX, outerRect.top);
        centerLine.lineTo(centerX, outerRect.bottom);

        // center circle
        largeCircleRadius = 0.048f * outerRect.width();
        pointRadius = Utils.convertDpToPixels(3, getResources());

        // blue lines
        float blueLineOffset = 0.19f * outerRect.width();

        float xLeftBlueLine = centerX - blueLineOffset;
        leftBlueLine.reset();
        leftBlueLine.moveTo(xLeftBlueLine, outerRect.top);
        leftBlueLine.lineTo(xLeftBlueLine, outerRect.bottom);

        float xRightBlueLine = centerX + blueLineOffset;
        rightBlueLine.reset();
        rightBlueLine.moveTo(xRightBlueLine, outerRect.top);
        rightBlueLine.lineTo(xRightBlueLine, outerRect.bottom);

        // circles sides on the center
        int offsetXCircles = (int) (0.312f * outerRect.width());
        int offsetYCircles = (int) (0.100f * outerRect.width());

        leftTopCircle.set(centerX - offsetXCircles, centerY - offsetYCircles);
        leftBottomCircle.set(centerX - offsetXCircles, centerY + offsetYCircles);
        rightTopCircle.set(centerX + offsetXCircles, centerY - offsetYCircles);
        rightBottomCircle.set(centerX + offsetXCircles, centerY + offsetYCircles);

        // goal lines
        int offsetXGoalLine = (int) (0.415f * outerRect.width());
        // Goal lines stop 0.7% of outer width short of the top and bottom edges.
        float offsetYGoalLine = 0.007f * outerRect.width();

        float xLeftGoalLine = centerX - offsetXGoalLine;
        leftGoalLine.reset();
        leftGoalLine.moveTo(xLeftGoalLine, outerRect.top + offsetYGoalLine);
        leftGoalLine.lineTo(xLeftGoalLine, outerRect.bottom - offsetYGoalLine);

        float xRightGoalLine = centerX + offsetXGoalLine;
        rightGoalLine.reset();
        rightGoalLine.moveTo(xRightGoalLine, outerRect.top + offsetYGoalLine);
        rightGoalLine.lineTo(xRightGoalLine, outerRect.bottom - offsetYGoalLine);

        // sizes of the goals
        int xGoalSize = (int) (0.022f * outerRect.width());
        int yGoalSize = (int) (0.024f * outerRect.width());

        // The left box runs from the goal line toward the center, xGoalSize wide and 2 * yGoalSize
        // tall.
        leftGoalRect.set(xLeftGoalLine, centerY - yGoalSize, xLeftGoalLine + xGoalSize, centerY + yGoalSize);
        // Copying keeps the size and top; offsetTo then moves the box so its right edge lands on
        // the right goal line.
        rightGoalRect.set(leftGoalRect);
        rightGoalRect.offsetTo(xRightGoalLine - xGoalSize, leftGoalRect.top);

        // arcs of the goals
        int arcSize = (int) (0.045f * outerRect.width());
        // The square is 2 * arcSize on a side and centered on the left goal line; the right one is
        // copied and shifted onto the right goal line.
        leftGoalArc.set(xLeftGoalLine - arcSize, centerY - arcSize, xLeftGoalLine + arcSize, centerY + arcSize);
        rightGoalArc.set(leftGoalArc);
        rightGoalArc.offsetTo(xRightGoalLine - arcSize, leftGoalArc.top);
    }

    @Override
    protected void drawPitch(Canvas canvas, boolean isRTL) {
        // The outline is drawn first so that every other marking paints over it.
        canvas.drawPath(outerLine, paintOuterLine);
        canvas.drawPath(centerLine, paintCenterLine);

        canvas.drawCircle(centerX, centerY, largeCircleRadius, paintThinLine);
        canvas.drawCircle(centerX, centerY, pointRadius, paintPoint);

        canvas.drawPath(leftBlueLine, paintThickLine);
        canvas.drawPath(rightBlueLine, paintThickLine);

        drawCircle(canvas, leftTopCircle);
        drawCircle(canvas, leftBottomCircle);
        drawCircle(canvas, rightTopCircle);
        drawCircle(canvas, rightBottomCircle);

        // Goal lines use the base paint _pLines directly rather than a paint built in initPitch.
        canvas.drawPath(leftGoalLine, _pLines);
        canvas.drawPath(rightGoalLine, _pLines);

        canvas.drawRect(leftGoalRect, paintThinLine);
        canvas.drawRect(rightGoalRect, paintThinLine);

        // Angles start at 3 o'clock and grow clockwise, so 270 to 450 draws the right half of the
        // left arc and 90 to 270 draws the left half of the right arc; both face the center.
        canvas.drawArc(leftGoalArc, 270, 180, false, paintThinLine);
        canvas.drawArc(rightGoalArc, 90, 180, false, paintThinLine);
    }

    @Override
    protected EventRenderer createSpecificEventRenderer(SREvent event) {
        // The base mapping wins; the hockey cases below are consulted only when it returns null.
        EventRenderer renderer = super.createSpecificEventRenderer(event);
        if (renderer == null) {
            switch (event.getTypeId()) {
                case EVENTTYPE_MATCH_STARTED:
                case EVENTTYPE_MATCH_ENDED:
                case EVENTTYPE_PERIOD_STARTED:
                case EVENTTYPE_SUSPENSION:
                case EVENTTYPE_SUSPENSION_OVER:
                case EVENTTYPE_PENALTY_REWARDED:
                case EVENTTYPE_PENALTY_MISSED:
                case EVENTTYPE_PLAYERS_ON_PITCH:
                case EVENTTYPE_PLAYERS_WARMING_UP:
                case EVENTTYPE_PENALTIES_STARTED:
                case EVENTTYPE_PENALTY_SHOT:
                case EVENTTYPE_GOAL_UNDER_REVIEW:
                case EVENTTYPE_GOAL_CANCELED:
                case EVENTTYPE_PLAY_RESUMES_AFTER_GOAL:
                    renderer = new SimpleEventRenderer(this, event, true);
                    break;
                case EVENTTYPE_SCORE_CHANGED: {
                    renderer = new ScoreEventRenderer(this, event);
                    // The cast relies on events of this type being SREventScoreChange; both team
                    // scores go to the renderer as strings.
                    SREventScoreChange scoreEvent = (SREventScoreChange)event;
                    ((ScoreEventRenderer)renderer).setScore(
                            "" + scoreEvent.getResult().getTeam1Int(), "" + scoreEvent.getResult().getTeam2Int());

                    break;
                }
                case EVENTTYPE_BALL_POSSESSION:
                case EVENTTYPE_ATTACKING_VIEW: {
                    // Possession and attacking events need a team to draw for; without one no
                    // renderer is made.
                    if (EventUtils.getEventTeamType(event) != EventRenderer.TeamType.NONE) {
                        renderer = new AttackingRenderer(this, event);
                        ((AttackingRenderer)renderer).setupWithEvent(event);
                    } else
                        renderer = null;
                    break;
                }
                // Event types not listed here get no renderer.
                default:
                    renderer = null;
            }
        }
        return renderer;
    }

    @Override
    protected List<SRConstEventTypes> getHandledRepeatableEvents() {
        // These are the same two types that get an AttackingRenderer above.
        return Arrays.asList(SRConstEventTypes.EVENTTYPE_BALL_POSSESSION,
                SRConstEventTypes.EVENTTYPE_ATTACKING_VIEW);
    }

    @Override
    protected void drawBrandingBitmaps(Canvas canvas, Bitmap bitmap) {
        // The logo is scaled so its width is 25% of pitch width. For an 800 x 400 pitch and a 400
        // x 100 bitmap, the ratio is 0.5, the scaled size is 200 x 50 and sidePadding is 100.
        float scaleRatio = (getPitchWidth() * 0.25f) / bitmap.getWidth();
        float scaledBmpWidth = bitmap.getWidth() * scaleRatio;
        float scaledBmpHeight = bitmap.getHeight() * scaleRatio;
        int sidePadding = (int) (getPitchHeight() * 0.25f);

        Matrix m1 = new Matrix();
        // Post operations apply in call order: scale first, then rotate about the origin, then
        // translate.
        m1.postScale(scaleRatio, scaleRatio);

        Matrix m2 = new Matrix();
        m2.postScale(scaleRatio, scaleRatio);

        m1.postRotate(-90);
        m2.postRotate(90);

        // After the -90 rotation, the first copy covers x in [0, h] and y in [-w, 0], so the shift
        // centers it on 0.4 of the width, from sidePadding down. In the example that is x 295..345
        // and y 100..300. The +90 copy is centered on 0.6 of the width, with x 455..505 and the
        // same y range.
        m1.postTranslate(getPitchWidth() * 0.4f - scaledBmpHeight / 2, sidePadding + scaledBmpWidth);
        m2.postTranslate(getPitchWidth() * 0.6f + scaledBmpHeight / 2, getPitchHeight() - sidePadding - scaledBmpWidth);

        canvas.drawBitmap(bitmap, m1, null);
        canvas.drawBitmap(bitmap, m2, null);
    }

    /**
     * Draw a circle with its center point on one side of the center
     * @param canvas Canvas object to draw to
     * @param point Center of circle
     */
    private void drawCircle(Canvas canvas, PointF point) {
        // Matches the center circle's look: a thin outline at largeCircleRadius plus a filled dot
        // of pointRadius.
        canvas.drawCircle(point.x, point.y, largeCircleRadius, paintThinLine);
        canvas.drawCircle(point.x, point.y, pointRadius, paintPoint);
    }
}
