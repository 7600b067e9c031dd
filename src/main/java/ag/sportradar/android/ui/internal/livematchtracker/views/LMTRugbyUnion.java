/*
 * Draws a rugby union pitch for the live match tracker and picks renderers for rugby events, as
 * overrides of LMTBase hooks. initPitch builds the paints and label strings. calculateDimensions
 * turns a 120 by 70 unit field into pixel offsets stored in fields, and drawPitch reads those
 * fields. One helper draws the left half, and drawPitch reuses it for the right half by mirroring
 * the canvas. The distance labels are drawn once along the bottom and once under a half-turn along
 * the top.
 */
package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.internal.common.Utils;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.SimpleEventRenderer;
import ag.sportradar.sdk.models.SREvent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

public class LMTRugbyUnion extends LMTBase {
    /**
     * Distance of the outer dash rows from the top and bottom of outerRect, 5/70 of pitch height;
     * 50 px when the pitch is 700 px tall.
     */
    private float sideLineDashY;

    /**
     * Distance of the inner dash rows from the top and bottom of outerRect, 15/70 of pitch height.
     */
    private float goalLineFifteenMY;
    /**
     * Five width units in pixels, used as the length of each horizontal dash and, halved into
     * halfLine, as the half-length of each dash and tick.
     */
    private float goalLineFiveMX;
    /**
     * Measured from the goal line, not from outerRect.left; horizontal22MLine adds the two
     * offsets.
     */
    private float twentytwoLine;
    private float verticalGoalLine;
    private float goalLine;
    /**
     * Vertical gap between the two dots on the goal line, 12/70 of pitch height, centered on
     * centerY.
     */
    private float goalLength;
    private float horizontal22MLine;
    /**
     * Dashes and ticks centered on a mark run from minus to plus this value.
     */
    private float halfLine;

    /**
     * Dot centers on the left goal line; the right-hand pair comes from the mirrored redraw, not
     * from separate fields.
     */
    private PointF leftTopCircle;
    private PointF leftBottomCircle;
    private float pointRadius;
    private Paint paintPoint;

    private String ten;
    private String twentytwo;
    private String fifty;
    /**
     * Raw pixel gap between the labels' baseline and the bottom outer dash row; it is not scaled
     * for screen density.
     */
    private int offsetText;
    private Paint paintTextMeters;
    /**
     * The drawn field boundary, from which line positions are measured.
     */
    private Rect outerRect;

    /**
     * Unlike the two-argument constructor, this one does not call initPitch itself.
     */
    public LMTRugbyUnion(Context context) {
        super(context);
    }

    public LMTRugbyUnion(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initPitch must run before calculateDimensions, which sets the text size on the
        // paintTextMeters created there.
        initPitch();
    }

    @Override
    protected void initPitch() {
        // paintPoint copies the int color of _pLines at this moment, so a later color change on
        // _pLines does not reach the dots.
        super.initPitch();

        paintPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintPoint.setStyle(Paint.Style.FILL);
        paintPoint.setColor(_pLines.getColor());

        paintTextMeters = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTextMeters.setTextAlign(Paint.Align.CENTER);
        // Labels take their color from the lines color resource rather than from _pLines.
        paintTextMeters.setColor(ContextCompat.getColor(getContext(), R.color.lmtLinesColor));
        ten = "10";
        twentytwo = "22";
        fifty = "50";
    }

    @Override
    protected void calculateDimensions() {
        super.calculateDimensions();

        // One twelfth of pitch height, for example about 58.3 px on a 700 px tall pitch.
        paintTextMeters.setTextSize(getPitchHeight() / 12);
        int x = (int) (getPitchWidth() * 0.05f);
        int y = (int) (getPitchHeight() * 0.05f);
        // bgRect is inset by 5% of pitch width on the left and right and 5% of pitch height on the
        // top and bottom; on a 1200 by 700 pitch, x is 60 and y is 35.
        outerRect = new Rect(bgRect.left + x, bgRect.top + y, bgRect.right - x, bgRect.bottom - y);

        // These fields receive the inset amounts, not the coordinates of outerRect, so pitchBottom
        // equals pitchTop and pitchRight equals pitchLeft.
        pitchTop = y;
        pitchLeft = x;
        pitchBottom = y;
        pitchRight = x;

        // Lengths below are fractions of a 120 by 70 unit field, scaled by the pitch size rather
        // than by outerRect; on a 1200 by 700 pitch each unit is 10 px in both directions.
        float M_WIDTH = 120;
        float M_HEIGHT = 70;

        goalLength = (12.0f / M_HEIGHT) * getPitchHeight();

        offsetText = 8;
        goalLine = ((10.0f / M_WIDTH) * getPitchWidth());
        twentytwoLine = ((22.0f / M_WIDTH) * getPitchWidth()); // 22m line
        sideLineDashY = ((5.0f / M_HEIGHT) * getPitchHeight());
        goalLineFiveMX = ((5.0f / M_WIDTH) * getPitchWidth());
        goalLineFifteenMY = ((15.0f / M_HEIGHT) * getPitchHeight());
        // On the 1200 by 700 example: goalLine 100, twentytwoLine 220, horizontal22MLine 320,
        // goalLineFiveMX 50, verticalGoalLine 150, sideLineDashY 50, goalLineFifteenMY 150,
        // goalLength 120, halfLine 25.
        horizontal22MLine = goalLine + twentytwoLine;
        verticalGoalLine = goalLine + goalLineFiveMX;
        // Dots sit on the goal line at x = outerRect.left + goalLine (160 in the example) and at y
        // = centerY minus or plus 60.
        leftTopCircle = new PointF(outerRect.left + goalLine, centerY - (goalLength / 2));
        leftBottomCircle = new PointF(outerRect.left + goalLine, centerY + (goalLength / 2));

        // The radius is 3 dp converted to pixels, so the dots keep their physical size across
        // screen densities.
        pointRadius = Utils.convertDpToPixels(3, getResources());
        halfLine = goalLineFiveMX / 2;
    }

    @Override
    protected void drawPitch(Canvas canvas, boolean isRTL) {
        // The outer rectangle and the full-height line at centerX are drawn once, outside the
        // mirrored section.
        canvas.drawRect(outerRect, _pLines);
        canvas.drawLine(centerX, outerRect.top, centerX, outerRect.bottom, _pLines);
        // The first pass draws the left half in plain coordinates.
        drawLeftHalfOfPitch(canvas);
        {
            // Each label's baseline sits offsetText px above the bottom outer dash row; in the
            // example 665 - 50 - 8 = 607. The two "10" labels go at outerRect.centerX() minus and
            // plus goalLine, over the ten-line dashes.
            canvas.drawText(ten, outerRect.centerX() - goalLine, outerRect.bottom - sideLineDashY - offsetText, paintTextMeters);
            canvas.drawText(ten, outerRect.centerX() + goalLine, outerRect.bottom - sideLineDashY - offsetText, paintTextMeters);

            canvas.drawText(twentytwo, outerRect.left + horizontal22MLine, outerRect.bottom - sideLineDashY - offsetText, paintTextMeters);
            canvas.drawText(twentytwo, outerRect.right - horizontal22MLine, outerRect.bottom - sideLineDashY - offsetText, paintTextMeters);

            // "50" is centered on outerRect.centerX().
            canvas.drawText(fifty, outerRect.centerX(), outerRect.bottom - sideLineDashY - offsetText, paintTextMeters);
        }


        // mirror horizontally for the right half, then vertically for the top labels
        canvas.save();
        {
            // scale(-1, 1) about the pitch's horizontal middle maps x to pitchWidth - x, so the
            // left-half drawing lands on the right; at width 1200 a goal line at 160 lands at
            // 1040.
            canvas.scale(-1, 1, getPitchWidth() / 2, getPitchHeight() / 2);
            drawLeftHalfOfPitch(canvas);
            // The inner save has its own restore, and the outer save above is restored after this
            // block. Any change to this nesting must keep saves and restores paired.
            canvas.save();
            {
                // Combined with the outer scale, this maps (x, y) to (width - x, height - y), a
                // half-turn about the pitch center. The bottom labels therefore reappear along the
                // top, readable from the far side rather than mirrored, and their symmetric
                // positions still match.
                canvas.scale(1, -1, getPitchWidth() / 2, getPitchHeight() / 2);
                canvas.drawText(ten, outerRect.centerX() - goalLine, outerRect.bottom - sideLineDashY - offsetText, paintTextMeters);
                canvas.drawText(ten, outerRect.centerX() + goalLine, outerRect.bottom - sideLineDashY - offsetText, paintTextMeters);

                canvas.drawText(twentytwo, outerRect.left + horizontal22MLine, outerRect.bottom - sideLineDashY - offsetText, paintTextMeters);
                canvas.drawText(twentytwo, outerRect.right - horizontal22MLine, outerRect.bottom - sideLineDashY - offsetText, paintTextMeters);

                canvas.drawText(fifty, outerRect.centerX(), outerRect.bottom - sideLineDashY - offsetText, paintTextMeters);
            }
            canvas.restore();
        }
        canvas.restore();

    }

    @Override
    protected void drawBrandingBitmaps(Canvas canvas, Bitmap brandingIcon) {
        // Scales the icon so its width becomes 25% of pitch width; a 200 by 50 icon on a 1200 by
        // 700 pitch gives scale 1.5, logoWidth 300 and logoHeight 75.
        float scale = (getPitchWidth() * 0.25f) / brandingIcon.getWidth();
        float logoWidth = brandingIcon.getWidth() * scale;
        float logoHeight = brandingIcon.getHeight() * scale;
        // x is a vertical offset, 25% of pitch height (175 px in the example).
        int x = (int) (getPitchHeight() * 0.25f);
        Matrix m2 = new Matrix();
        m2.postScale(scale, scale);
        Matrix m3 = new Matrix();
        m3.postScale(scale, scale);
        // Rotations apply after the scale and turn about the origin. At -90 the icon spans
        // logoHeight across and logoWidth down, lying in y from -logoWidth to 0. At +90 it lies in
        // x from -logoHeight to 0.
        m2.postRotate(-90);
        m3.postRotate(90);
        // Centers the left logo on 24% of width with its top edge at x; in the example it spans x
        // 250.5 to 325.5 and y 175 to 475.
        m2.postTranslate(getPitchWidth() * 0.24f - (logoHeight / 2), x + logoWidth);
        // Adding logoHeight / 2 centers the right logo on 76% of width with its bottom edge at
        // height - x; in the example it spans x 874.5 to 949.5 and y 225 to 525.
        m3.postTranslate(getPitchWidth() * 0.76f + (logoHeight / 2), getPitchHeight() - x - logoWidth);

        // A null paint draws the bitmap with default paint settings.
        canvas.drawBitmap(brandingIcon, m2, null);
        canvas.drawBitmap(brandingIcon, m3, null);
    }

    @Override
    protected EventRenderer createSpecificEventRenderer(SREvent event) {
        // The base class is asked first, so the rugby list below is consulted only when it returns
        // null.
        EventRenderer renderer = super.createSpecificEventRenderer(event);
        if (renderer != null) {
            return renderer;
        }

        // Every listed type gets the same SimpleEventRenderer with the flag true and any other
        // type yields null, so supporting a new type means adding a case here.
        switch (event.getTypeId()) {
            case EVENTTYPE_TEMPERATURE:
            case EVENTTYPE_PITCH_CONDITION:
            case EVENTTYPE_WEATHER_CONDITION:
            case EVENTTYPE_WIND_CONDITION:
            case EVENTTYPE_KICKOFF_TEAM:
            case EVENTTYPE_PLAYERS_ON_PITCH:
            case EVENTTYPE_PLAYERS_WARMING_UP:
            case EVENTTYPE_MATCH_ABOUT_TO_START:
            case EVENTTYPE_MATCH_STARTED:
            case EVENTTYPE_BALL_KICKED_DOWNFIELD:
            case EVENTTYPE_TURNOVER:
            case EVENTTYPE_SCRUM_AWARDED:
            case EVENTTYPE_SCRUM_RESET:
            case EVENTTYPE_SCRUM_WON:
            case EVENTTYPE_LINEOUT_AWARDED:
            case EVENTTYPE_LINEOUT_WON:
            case EVENTTYPE_PENALTY_REWARDED:
            case EVENTTYPE_ATTEMPTING_KICK_AT_GOAL:
            case EVENTTYPE_KICK_TO_TOUCH:
            case EVENTTYPE_CONVERSION_MISSED:
            case EVENTTYPE_DROP_GOAL_ATTEMPT:
            case EVENTTYPE_DROP_OUT:
            case EVENTTYPE_FREEKICK_TAKEN:
            case EVENTTYPE_TELEVISION_MATCH_OFFICIAL:
            case EVENTTYPE_DENIED_TRY:
            case EVENTTYPE_REPLACEMENT:
            case EVENTTYPE_TAP_AND_GO:
            case EVENTTYPE_SCORE_ATTEMPT_MISSED:
            case EVENTTYPE_PENALTY_GOAL_SCORED:
            case EVENTTYPE_TWENTY_TWO_DROP_OUT:
            case EVENTTYPE_TRY:
            case EVENTTYPE_CONVERSION:
            case EVENTTYPE_DROP_GOAL:
            case EVENTTYPE_SUBSTITUTION:
            case EVENTTYPE_YELLOW_CARD:
            case EVENTTYPE_RED_CARD:
            case EVENTTYPE_PENALTY_TRY:
            case EVENTTYPE_DENIED_DROP_GOAL:
            case EVENTTYPE_TWENTY_M_RESTART:
            case EVENTTYPE_FORTY_TWENTY:
            case EVENTTYPE_MATCH_STATUS:
            case EVENTTYPE_BALL_IN_PLAY:
            case EVENTTYPE_PERIOD_STARTED:
                return new SimpleEventRenderer(this, event, true);

            default:
                return null;
        }
    }

    /**
     * Draws marks relative to outerRect.left and outerRect.centerX(). drawPitch calls it twice,
     * the second time under a horizontal mirror, so any mark added here appears on both halves.
     * Marks on the center line are drawn in both passes.
     */
    private void drawLeftHalfOfPitch(Canvas canvas) {

        //goal line
        canvas.drawLine(outerRect.left + goalLine, outerRect.top,
                outerRect.left + goalLine, outerRect.bottom, _pLines);
        //22m line
        canvas.drawLine(outerRect.left + goalLine + twentytwoLine, outerRect.top,
                outerRect.left + goalLine + twentytwoLine, outerRect.bottom, _pLines);

        //15m lines
        canvas.drawLine(outerRect.left + goalLine + goalLineFiveMX, outerRect.top + goalLineFifteenMY,
                outerRect.left + goalLine + 2 * goalLineFiveMX, outerRect.top + goalLineFifteenMY, _pLines);//top left
        // Horizontal dashes run from goalLine plus 5 units to goalLine plus 10 units in from
        // outerRect.left; in the example that is x 210 to 260.
        canvas.drawLine(outerRect.left + goalLine + goalLineFiveMX, outerRect.bottom - goalLineFifteenMY,
                outerRect.left + goalLine + 2 * goalLineFiveMX, outerRect.bottom - goalLineFifteenMY, _pLines);//bottom left

        //sidelines
        canvas.drawLine(outerRect.left + goalLine + goalLineFiveMX, outerRect.top + sideLineDashY,
                outerRect.left + goalLine + 2 * goalLineFiveMX, outerRect.top + sideLineDashY, _pLines);//top left
        canvas.drawLine(outerRect.left + goalLine + goalLineFiveMX, outerRect.bottom - sideLineDashY,
                outerRect.left + goalLine + 2 * goalLineFiveMX, outerRect.bottom - sideLineDashY, _pLines);//bottom left

        // Dashes of length goalLineFiveMX centered on the 22 line; in the example x 355 to 405
        // around 380.
        canvas.drawLine(outerRect.left + horizontal22MLine - halfLine, outerRect.top + goalLineFifteenMY,
                outerRect.left + horizontal22MLine + halfLine, outerRect.top + goalLineFifteenMY, _pLines);//top left
        canvas.drawLine(outerRect.left + horizontal22MLine - halfLine, outerRect.bottom - goalLineFifteenMY,
                outerRect.left + horizontal22MLine + halfLine, outerRect.bottom - goalLineFifteenMY, _pLines);//bottom left

        //22m line dashes
        canvas.drawLine(outerRect.left + horizontal22MLine - halfLine, outerRect.top + sideLineDashY,
                outerRect.left + horizontal22MLine + halfLine, outerRect.top + sideLineDashY, _pLines);//top left
        canvas.drawLine(outerRect.left + horizontal22MLine - halfLine, outerRect.bottom - sideLineDashY,
                outerRect.left + horizontal22MLine + halfLine, outerRect.bottom - sideLineDashY, _pLines);//bottom left

        //10m line dashes
        canvas.drawLine(outerRect.centerX() - goalLine - halfLine, outerRect.top + goalLineFifteenMY,
                outerRect.centerX() - goalLine + halfLine, outerRect.top + goalLineFifteenMY, _pLines);//top left
        // Centered at outerRect.centerX() - goalLine, which is 600 - 100 = 500 in the example, so
        // each dash spans 475 to 525.
        canvas.drawLine(outerRect.centerX() - goalLine - halfLine, outerRect.bottom - goalLineFifteenMY,
                outerRect.centerX() - goalLine + halfLine, outerRect.bottom - goalLineFifteenMY, _pLines);//bottom left
        canvas.drawLine(outerRect.centerX() - goalLine - halfLine, outerRect.top + sideLineDashY,
                outerRect.centerX() - goalLine + halfLine, outerRect.top + sideLineDashY, _pLines);//top left
        canvas.drawLine(outerRect.centerX() - goalLine - halfLine, outerRect.bottom - sideLineDashY,
                outerRect.centerX() - goalLine + halfLine, outerRect.bottom - sideLineDashY, _pLines);//bottom left

        //halfway line dashes
        canvas.drawLine(outerRect.centerX() - halfLine, outerRect.top + goalLineFifteenMY,
                outerRect.centerX() + halfLine, outerRect.top + goalLineFifteenMY, _pLines);//top left
        // Halfway dashes are centered on outerRect.centerX(), matching the "50" label.
        canvas.drawLine(outerRect.centerX() - halfLine, outerRect.bottom - goalLineFifteenMY,
                outerRect.centerX() + halfLine, outerRect.bottom - goalLineFifteenMY, _pLines);//bottom left
        canvas.drawLine(outerRect.centerX() - halfLine, outerRect.top + sideLineDashY,
                outerRect.centerX() + halfLine, outerRect.top + sideLineDashY, _pLines);//top left
        canvas.drawLine(outerRect.centerX() - halfLine, outerRect.bottom - sideLineDashY,
                outerRect.centerX() + halfLine, outerRect.bottom - sideLineDashY, _pLines);//bottom left

        //5m vertical lines
        canvas.drawLine(outerRect.left + verticalGoalLine, outerRect.top + sideLineDashY - halfLine,
                outerRect.left + verticalGoalLine, outerRect.top + sideLineDashY + halfLine, _pLines);//top left
        // Vertical ticks sit at verticalGoalLine (x 210 in the example). Each is 2 * halfLine long
        // and centered on a dash row or a dot height.
        canvas.drawLine(outerRect.left + verticalGoalLine, outerRect.top + goalLineFifteenMY - halfLine,
                outerRect.left + verticalGoalLine, outerRect.top + goalLineFifteenMY + halfLine, _pLines);//top left10m
        // These two ticks share the y positions of the goal-line dots, centerY minus or plus
        // goalLength / 2.
        canvas.drawLine(outerRect.left + verticalGoalLine, centerY - goalLength / 2 - halfLine,
                outerRect.left + verticalGoalLine, centerY - goalLength / 2 + halfLine, _pLines);//top left goal
        canvas.drawLine(outerRect.left + verticalGoalLine, centerY + goalLength / 2 - halfLine,
                outerRect.left + verticalGoalLine, centerY + goalLength / 2 + halfLine, _pLines);//bottom left goal
        canvas.drawLine(outerRect.left + verticalGoalLine, outerRect.bottom - sideLineDashY - halfLine,
                outerRect.left + verticalGoalLine, outerRect.bottom - sideLineDashY + halfLine, _pLines);//bottom left
        canvas.drawLine(outerRect.left + verticalGoalLine, outerRect.bottom - goalLineFifteenMY - halfLine,
                outerRect.left + verticalGoalLine, outerRect.bottom - goalLineFifteenMY + halfLine, _pLines);//bottom left 10m

        canvas.drawLine(outerRect.centerX() - goalLine, outerRect.top + sideLineDashY - halfLine,
                outerRect.centerX() - goalLine, outerRect.top + sideLineDashY + halfLine, _pLines);//top left
        canvas.drawLine(outerRect.centerX() - goalLine, outerRect.top + goalLineFifteenMY - halfLine,
                outerRect.centerX() - goalLine, outerRect.top + goalLineFifteenMY + halfLine, _pLines);//top left10m
        // The tick's center is the average of (centerY - halfLine) and (outerRect.top +
        // goalLineFifteenMY - halfLine). Assuming centerY 350 in the example, that is (325 + 160)
        // / 2 = 242.5, giving a tick from 217.5 to 267.5.
        canvas.drawLine(outerRect.centerX() - goalLine, ((centerY - halfLine) + (outerRect.top + goalLineFifteenMY - halfLine)) / 2 - halfLine,
                outerRect.centerX() - goalLine, ((centerY - halfLine) + (outerRect.top + goalLineFifteenMY - halfLine)) / 2 + halfLine, _pLines);//top left goal-10
        canvas.drawLine(outerRect.centerX() - goalLine, centerY - halfLine,
                outerRect.centerX() - goalLine, centerY + halfLine, _pLines);//top left goal
        // The lower counterpart averages 375 and 665 - 150 - 25 = 490 to get 432.5, giving a tick
        // from 407.5 to 457.5 under the same assumed centerY.
        canvas.drawLine(outerRect.centerX() - goalLine, ((centerY + halfLine) + (outerRect.bottom - goalLineFifteenMY - halfLine)) / 2 - halfLine,
                outerRect.centerX() - goalLine, ((centerY + halfLine) + (outerRect.bottom - goalLineFifteenMY - halfLine)) / 2 + halfLine, _pLines);//bottom left goal-10
        canvas.drawLine(outerRect.centerX() - goalLine, outerRect.bottom - goalLineFifteenMY - halfLine,
                outerRect.centerX() - goalLine, outerRect.bottom - goalLineFifteenMY + halfLine, _pLines);//bottom left10m
        canvas.drawLine(outerRect.centerX() - goalLine, outerRect.bottom - sideLineDashY - halfLine,
                outerRect.centerX() - goalLine, outerRect.bottom - sideLineDashY + halfLine, _pLines);//bottom left

        // Dots are drawn last, with paintPoint instead of _pLines.
        drawCircle(canvas, leftTopCircle);
        drawCircle(canvas, leftBottomCircle);
    }

    private void drawCircle(Canvas canvas, PointF circleCenter) {
        // Draws a filled circle of pointRadius in the copied line color.
        canvas.drawCircle(circleCenter.x, circleCenter.y, pointRadius, paintPoint);
    }
}
