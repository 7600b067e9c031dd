/*
 * Draws a dashed arrow from an event's pitch position toward a goal point on the side picked by
 * the team, underneath the box that the parent renderer draws. setPosition stores 0–100
 * coordinates as fractions, and prepare must run after it: prepare converts both the start point
 * and the goal end point into pitch pixels and sizes the stroke, the arrow head and the length
 * cap. Each render pass rebuilds the arrow path from the current animation progress and fades both
 * paints by that same progress. A filled triangular head is added only when progress is exactly 1.
 */
package ag.sportradar.android.ui.internal.livematchtracker.renderers;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.internal.common.RepeatableRendererState;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.models.SREvent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * Arrow pointing from position to the known / calculated goal position
 */
public class PositionArrowRenderer extends BoxRenderer {

    /** Paint with arrow stroke style */
    private Paint _pArrow;
    /** Paint with fill style used for arrow head */
    private Paint _pArrowHead;

    /**
     * Fractions in 0..1 written by setPosition; prepare reads them, so setPosition has to be
     * called before prepare.
     */
    private float x;
    private float y;
    private Point point = new Point();
    private Point endPoint = new Point();
    private Path arrow = new Path();
    private Path arrowHead = new Path();
    private Matrix arrowHeadMatrix = new Matrix();
    private RectF arrowHeadBounds = new RectF();
    /**
     * Stays -1 until prepare sets the cap in pixels.
     */
    private int maxArrowLength = -1;
    /**
     * Written by generateArrowPath and read right after it in renderArrow.
     */
    private boolean renderArrowHead = false;
    private int pointRadius;
    private int strokeWidth;
    private float arrowSize;

    public PositionArrowRenderer(@NonNull MatchPitch pitch, @NonNull SREvent event) {
        super(pitch, event);
        setShowAreaArrow(false);
    }

    /**
     * Set position of the pin. Coordinates are mapped in {@link #prepare(Context)} method
     * @param x horizontal position (simple mapping 0-100)
     * @param y vertical position (simple mapping 0-100)
     */
    public void setPosition(int x, int y) {
        // Float division keeps fractions, so 25 becomes 0.25 instead of 0.
        this.x = x / 100f;
        this.y = y / 100f;
    }

    @Override
    public void resetRendererLayout() {
        // Paints are recreated here; colors and stroke width are only applied in prepare, so
        // prepare must follow a reset. The dash pattern is 10 px on, 10 px off.
        _pArrow = new Paint(Paint.ANTI_ALIAS_FLAG);
        _pArrow.setStyle(Paint.Style.STROKE);
        _pArrow.setPathEffect(new DashPathEffect(new float []{ 10f, 10f }, 0f));

        _pArrowHead = new Paint(Paint.ANTI_ALIAS_FLAG);

        super.resetRendererLayout();
    }

    @Override
    protected void prepare(@NonNull Context context) {
        super.prepare(context);
        int arrowColor = ContextCompat.getColor(context, R.color.lmtTextColor);
        _pArrow.setColor(arrowColor);
        _pArrowHead.setColor(arrowColor);
        strokeWidth = getRelativeDpInPx(1);
        _pArrow.setStrokeWidth(strokeWidth);
        arrowSize = getRelativeDpInPx(9);
        maxArrowLength = getRelativeDpInPx(50);
        pointRadius = getRelativeDpInPx(3);
        // Home events aim at 97% of the pitch width and any other team aims at 3%.
        endPoint.x = (int) convertToPitchCoordinates(getTeamType() == EventRenderer.TeamType.HOME ? 0.97f : 0.03f, true);
        // Off-target shots aim above or below the goal middle depending on the start: y = 0.2 aims
        // at 0.3, and y = 0.8 aims at 0.7. All other events aim at 0.5.
        if (getEvent().getTypeId() == SRConstEventTypes.EVENTTYPE_SHOT_OFF_TARGET) {
            if (y < 0.5f) {
                endPoint.y = (int) convertToPitchCoordinates(0.3f, false);
            } else {
                endPoint.y = (int) convertToPitchCoordinates(0.7f, false);
            }
        } else {
            endPoint.y = (int) convertToPitchCoordinates(0.5f, false);
        }
        point.x = (int) convertToPitchCoordinates(x, true);
        point.y = (int) convertToPitchCoordinates(y, false);
        setPositionOnTop(y > 0.5f);
    }

    @Override
    protected void renderEvent(Canvas canvas) {
        // The arrow is drawn before super, so the event box is painted over it.
        renderArrow(canvas, 1f);
        super.renderEvent(canvas);
    }

    @Override
    protected void renderHidingEvent(Canvas canvas, float progress) {
        // Reversing the progress makes the arrow shrink and fade while it hides.
        renderArrow(canvas, 1f - progress);
        super.renderHidingEvent(canvas, progress);
    }

    @Override
    protected void renderShowingEvent(Canvas canvas, float progress) {
        renderArrow(canvas, progress);
        super.renderShowingEvent(canvas, progress);
    }

    @Override
    public void updateRepeatableRendererState(RepeatableRendererState state) {
        // Only these event types update the shared state; any other type leaves it untouched.
        switch (getEvent().getTypeId()) {
            case EVENTTYPE_GOALKICK_TAKEN :
            case EVENTTYPE_FREEKICK_TAKEN :
            case EVENTTYPE_SHOT_ON_TARGET :
            case EVENTTYPE_SHOT_OFF_TARGET :
            case EVENTTYPE_CORNER_KICK_TAKEN :
            case EVENTTYPE_THROWIN_TAKEN :
                state.updateTeamAndPosition(getEvent());
                break;
        }
    }

    private void renderArrow(Canvas canvas, float progress) {
        generateArrowPath(progress);
        // Progress 0.5 gives alpha 127.
        _pArrow.setAlpha((int)(progress * 255f));
        _pArrowHead.setAlpha((int)(progress * 255f));
        // The start dot uses the parent's team paint and is not faded.
        canvas.drawCircle(point.x, point.y, pointRadius, _pTeam);
        canvas.drawPath(arrow, _pArrow);
        if (renderArrowHead) {
            canvas.drawPath(arrowHead, _pArrowHead);
        }
    }

    private void generateArrowPath(float progress) {
        float dx = Math.abs(endPoint.x - point.x);
        float dy = Math.abs(endPoint.y - point.y);
        float startOffset = pointRadius + strokeWidth;
        // sdx and sdy are dx and dy scaled by offset/distance, so the line starts just outside the
        // dot. With dx 300, dy 400 (distance 500), radius 3 and stroke 1, the offset is 4, giving
        // sdx 2.4 and sdy 3.2.
        float startScaleFactor = (startOffset * startOffset) / (dx*dx + dy*dy);
        float sdx = (float) Math.sqrt(dx * dx * startScaleFactor);
        float sdy = (float) Math.sqrt(dy * dy * startScaleFactor);
        double factor = 1d;
        double size = Math.sqrt(Math.pow(dx,2) + Math.pow(dy,2));
        // The visible arrow is capped at maxArrowLength px. For example, with a distance of 200
        // and a cap of 50, the factor is 0.25.
        if (maxArrowLength < size) {
            factor = maxArrowLength/size;
        }
        // Both the cap and the animation progress scale the end. With dx 300, distance 500, cap 50
        // and progress 0.5, dx becomes 300 × 0.1 × 0.5 = 15.
        dx = (float) (dx * (progress * factor));
        dy = (float) (dy * (progress * factor));
        // dx and dy were taken as absolute values, so their signs are restored here from the
        // relative positions.
        if (point.x > endPoint.x) {
            dx *= -1f;
            sdx *= -1f;
        }
        if (point.y > endPoint.y) {
            dy *= -1f;
            sdy *= -1f;
        }

        float startX = point.x + sdx;
        float startY = point.y + sdy;
        // The end is measured from the dot centre, not from the offset start.
        float endX = point.x + dx;
        float endY = point.y + dy;

        arrow.reset();
        arrow.moveTo(startX, startY);
        arrow.lineTo(endX, endY);

        // The head appears only at exactly full progress, which is what renderEvent passes and
        // where the show animation ends.
        renderArrowHead = progress == 1f;
        if (renderArrowHead) {
            float diffX = Math.abs(endX - startX);
            float diffY = Math.abs(endY - startY);
            // The absolute differences give an angle between 0 and 90 degrees. The branches below
            // turn it into a direction for each quadrant, and the remaining case (left and down)
            // keeps the raw angle.
            double angleRad = Math.atan2(diffY, diffX);
            double angleDegrees = Math.toDegrees(angleRad);
            if (startX <= endX && startY <= endY) {
                angleDegrees = 180 - angleDegrees; // bottom-right
            } else if (startX <= endX && startY >= endY) {
                angleDegrees = angleDegrees + 180; // top-right
            } else if (startX >= endX && startY >= endY) {
                angleDegrees = 360 - angleDegrees; // top-left
            }

            arrowHead.reset();
            arrowHead.moveTo(0, 0);
            // The triangle is arrowSize wide at its base on y = 0, with its tip at (0,
            // -arrowSize).
            arrowHead.lineTo(-(arrowSize / 2f), 0);
            arrowHead.lineTo(0, -arrowSize);
            arrowHead.lineTo(arrowSize / 2f, 0);
            arrowHead.close();

            arrowHeadMatrix.reset();
            // The triangle points up with its tip at the origin. The shift puts the tip on the
            // line end and the base arrowSize below it.
            arrowHeadMatrix.postTranslate(endX, arrowSize + endY);
            arrowHead.transform(arrowHeadMatrix);

            arrowHeadMatrix.reset();

            arrowHeadBounds.setEmpty();
            // These bounds are taken after the shift, so the rotation pivot (horizontal centre,
            // top edge) is the tip in canvas coordinates.
            arrowHead.computeBounds(arrowHeadBounds, true);

            // compute counter clockwise final angle of head
            angleDegrees = (270 - (angleDegrees % 360)) % 360;

            // rotate base object by the specified angle around the center of object
            arrowHeadMatrix.postRotate((float) angleDegrees, (arrowHeadBounds.right + arrowHeadBounds.left)/2f, arrowHeadBounds.top);

            // Worked case: a line pointing straight right has angle 0, the first branch makes it
            // 180, and the final angle is (270 − 180) % 360 = 90. Android rotates positive angles
            // clockwise, so the upward triangle turns to point right.
            arrowHead.transform(arrowHeadMatrix);
        }
    }
}
