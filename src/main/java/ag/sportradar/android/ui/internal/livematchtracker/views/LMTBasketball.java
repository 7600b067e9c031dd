/*
 * Draws a basketball court scaled to the view and chooses event renderers for basketball events.
 * calculateDimensions insets an outer rectangle from bgRect, then turns fixed court measurements
 * into pixel sizes and arc bounds. drawPitch uses these values to draw the shared centre markings
 * once and the left half of the court twice, the second time mirrored horizontally.
 * createSpecificEventRenderer defers to the parent and fills in basketball-specific renderers only
 * when the parent returns null. Ball possession is reported as the single repeatable event type.
 */
package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.AttackingRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.BasketballFreeThrowEventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.ScoreEventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.SimpleEventRenderer;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventFreeThrowsAwarded;
import ag.sportradar.sdk.models.SREventScoreChange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/**
 * Basketball pitch image renderer.
 */
public class LMTBasketball extends LMTBase {

    /**
     * This is the court's boundary rectangle, inset from bgRect, and every other size below is
     * scaled against its width or height.
     */
    private Rect outerRect = new Rect();

    private RectF hoopSemiCircleLeftRect = new RectF();
    private RectF hoopSqCircleLeftRect = new RectF();
    private RectF threeArcLeftRect = new RectF();

    /**
     * These are pixel sizes, recomputed from outerRect on each calculateDimensions call and read
     * by drawHalfOfPitch.
     */
    private float centerCircleRadius;
    private float throwInLineOffsetX;
    private float throwInLineHeight;
    private float basketSquareCenterOffsetY;
    private float basketSquareWidth;
    private float boardOffsetX;
    private float boardHeight;

    private float hoopRadius;
    private float hoopSemiCircleRadius;

    private float basketSquareMarkersHeight;
    private float basketSquareMarkerFirstOffsetX;
    private float basketSquareMarkerNormalOffsetX;
    private float basketSquareMarkerNeutralWidth;
    private float threeStraightLineWidth;
    private float threeStraightLineOffsetY;

    /**
     * {@inheritDoc}
     */
    public LMTBasketball(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public LMTBasketball(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPitch();
    }

    @Override
    protected void calculateDimensions() {
        super.calculateDimensions();

        // The inset is 5% of the pitch size on each side; a 600-pixel-wide pitch gives (int)(600 *
        // 0.05) = 30 pixels.
        int outerLineDiffX = (int) (getPitchWidth() * 0.05f);
        int outerLineDiffY = (int) (getPitchHeight() * 0.05f);

        outerRect.set(bgRect.left + outerLineDiffX, bgRect.top + outerLineDiffY, bgRect.right - outerLineDiffX, bgRect.bottom - outerLineDiffY);

        // The pitch margins are set to the same insets, so they match outerRect.
        pitchTop = outerLineDiffY;
        pitchLeft = outerLineDiffX;
        pitchBottom = outerLineDiffY;
        pitchRight = outerLineDiffX;

        // The court is modelled as 28 units long and 15 high. Each measurement below is its share
        // of these, multiplied by the matching outerRect side.
        float pitchWidth = 28f;
        float pitchHeight = 15f;

        // This is a diameter, hence the halving: with outerRect 560 pixels wide, 3.6 / 28 * 560 =
        // 72, giving a 36-pixel radius.
        centerCircleRadius = (3.6f / pitchWidth) * (float) outerRect.width() / 2f;
        throwInLineOffsetX = (8.325f / pitchWidth) * (float) outerRect.width();
        throwInLineHeight = (0.2f / pitchHeight) * (float) outerRect.height();
        // This is half the key's height, measured from centerY; with outerRect 300 pixels high,
        // 4.9 / 15 * 300 / 2 = 49.
        basketSquareCenterOffsetY = (4.9f / pitchHeight) * (float) outerRect.height() / 2f;
        basketSquareWidth = (5.8f / pitchWidth) * (float) outerRect.width();
        boardOffsetX = (1.2f / pitchWidth) * (float) outerRect.width();
        boardHeight = (1.8f / pitchHeight) * (float) outerRect.height();

        hoopRadius = ((0.375f / pitchWidth) * outerRect.width()) / 2f;
        hoopSemiCircleRadius = (1.25f / pitchWidth) * (float) outerRect.width();

        // This circle is centred on the same point as the hoop circle in drawHalfOfPitch, two hoop
        // radii in front of the board.
        hoopSemiCircleLeftRect = new RectF(0, 0, (hoopSemiCircleRadius * 2), (hoopSemiCircleRadius * 2));
        offsetRectFtoCenter(hoopSemiCircleLeftRect, outerRect.left + boardOffsetX + (hoopRadius * 2), centerY);

        float hoopSqCircleRadius = (1.8f / pitchWidth) * (float) outerRect.width();
        hoopSqCircleLeftRect = new RectF(0, 0, (hoopSqCircleRadius * 2), (hoopSqCircleRadius * 2));
        // This circle is centred on the key's far edge, at outerRect.left plus the key width.
        offsetRectFtoCenter(hoopSqCircleLeftRect, outerRect.left + basketSquareWidth, centerY);

        basketSquareMarkersHeight = (0.2f / pitchHeight) * (float) outerRect.height();

        // For a 560-pixel-wide outerRect these give 35, 17 and 8 pixels. drawHalfOfPitch then
        // places the four markers at 35, 52, 77 and 94 pixels from the left edge.
        basketSquareMarkerFirstOffsetX = (1.75f / pitchWidth) * (float) outerRect.width();
        basketSquareMarkerNormalOffsetX = (0.85f / pitchWidth) * (float) outerRect.width();
        basketSquareMarkerNeutralWidth = (0.4f / pitchWidth) * (float) outerRect.width();

        threeStraightLineWidth = (3f / pitchWidth) * (float) outerRect.width();
        threeStraightLineOffsetY = (0.9f / pitchHeight) * (float) outerRect.height();

        // The radius is half the height minus 0.9 units on each side, so when centerY is the
        // middle of outerRect the arc ends line up with the straight three-point lines. With a
        // 300-pixel height, the radius is 13.2 / 15 * 300 / 2 = 132, and the lines sit 18 pixels
        // inside the top and bottom edges.
        float threeArcRadius = (pitchHeight - 1.8f) / pitchHeight * (float) outerRect.height() / 2f;
        threeArcLeftRect = new RectF(0, 0, (threeArcRadius * 2), (threeArcRadius * 2));
        offsetRectFtoCenter(threeArcLeftRect, outerRect.left + threeStraightLineWidth, centerY);

    }

    @Override
    protected void drawPitch(Canvas canvas, boolean isRTL) {

        //Draw circles etc. and flip over x
        canvas.drawRect(outerRect, _pLines);
        // The boundary, halfway line and centre circle are symmetric, so they are drawn once,
        // outside the mirrored pass.
        canvas.drawLine(centerX, outerRect.top, centerX, outerRect.bottom, _pLines);
        canvas.drawCircle(centerX, centerY, centerCircleRadius, _pLines);

        drawHalfOfPitch(canvas);

        // The scale by -1 about the pitch middle mirrors the left-half drawing onto the right.
        // save and restore keep that flip from affecting anything drawn afterwards.
        canvas.save();
        canvas.scale(-1, 1, getPitchWidth() / 2f, getPitchHeight() / 2f);
        drawHalfOfPitch(canvas);
        canvas.restore();

    }

    /**
     * Draws only the left-hand half; the right half comes from calling this again under a mirrored
     * canvas, so each coordinate here is measured from outerRect.left.
     */
    private void drawHalfOfPitch(Canvas canvas) {
        // draw throw in lines
        canvas.drawLine(outerRect.left + throwInLineOffsetX, outerRect.top - throwInLineHeight, outerRect.left + throwInLineOffsetX, outerRect.top, _pLines);

        // draw basket square
        canvas.drawRect(outerRect.left, centerY - basketSquareCenterOffsetY, outerRect.left + basketSquareWidth, centerY + basketSquareCenterOffsetY, _pLines);

        // draw board
        canvas.drawLine(outerRect.left + boardOffsetX, centerY - (boardHeight / 2), outerRect.left + boardOffsetX, centerY + (boardHeight / 2), _pLines);

        // draw hoop
        canvas.drawLine(outerRect.left + boardOffsetX, centerY, outerRect.left + boardOffsetX + hoopRadius, centerY, _pLines);
        canvas.drawCircle(outerRect.left + boardOffsetX + (hoopRadius * 2), centerY, hoopRadius, _pLines);

        // Draw key circles
        canvas.drawArc(hoopSemiCircleLeftRect, 270, 180, false, _pLines);

        // These two lines run from the board to the arc's centre at plus and minus its radius,
        // joining the arc's ends to the board.
        canvas.drawLine(outerRect.left + boardOffsetX, centerY - hoopSemiCircleRadius, outerRect.left + boardOffsetX + (hoopRadius * 2), centerY - hoopSemiCircleRadius, _pLines);
        canvas.drawLine(outerRect.left + boardOffsetX, centerY + hoopSemiCircleRadius, outerRect.left + boardOffsetX + (hoopRadius * 2), centerY + hoopSemiCircleRadius, _pLines);

        canvas.drawArc(hoopSqCircleLeftRect, 270, 180, false, _pLines);

        // Draw basket square markers
        float markersTopStart = centerY - basketSquareCenterOffsetY - basketSquareMarkersHeight;
        float markersTopEnd = centerY - basketSquareCenterOffsetY;
        float markersBottomStart = centerY + basketSquareCenterOffsetY;
        float markersBottomEnd = centerY + basketSquareCenterOffsetY + basketSquareMarkersHeight;

        // The markers stick out above and below the key by basketSquareMarkersHeight and are
        // filled with _pBg. The first, third and fourth are pitchLinesSize wide, and the second is
        // basketSquareMarkerNeutralWidth wide.
        canvas.drawRect(outerRect.left + basketSquareMarkerFirstOffsetX, markersTopStart, outerRect.left + basketSquareMarkerFirstOffsetX + pitchLinesSize, markersTopEnd, _pBg);
        canvas.drawRect(outerRect.left + basketSquareMarkerFirstOffsetX, markersBottomStart, outerRect.left + basketSquareMarkerFirstOffsetX + pitchLinesSize, markersBottomEnd, _pBg);

        canvas.drawRect(outerRect.left + basketSquareMarkerFirstOffsetX + basketSquareMarkerNormalOffsetX, markersTopStart, outerRect.left + basketSquareMarkerFirstOffsetX + basketSquareMarkerNormalOffsetX + basketSquareMarkerNeutralWidth, markersTopEnd, _pBg);
        canvas.drawRect(outerRect.left + basketSquareMarkerFirstOffsetX + basketSquareMarkerNormalOffsetX, markersBottomStart, outerRect.left + basketSquareMarkerFirstOffsetX + basketSquareMarkerNormalOffsetX + basketSquareMarkerNeutralWidth, markersBottomEnd, _pBg);

        canvas.drawRect(outerRect.left + basketSquareMarkerFirstOffsetX + (basketSquareMarkerNormalOffsetX * 2) + basketSquareMarkerNeutralWidth, markersTopStart, outerRect.left + basketSquareMarkerFirstOffsetX + (basketSquareMarkerNormalOffsetX * 2) + basketSquareMarkerNeutralWidth + pitchLinesSize, markersTopEnd, _pBg);
        canvas.drawRect(outerRect.left + basketSquareMarkerFirstOffsetX + (basketSquareMarkerNormalOffsetX * 2) + basketSquareMarkerNeutralWidth, markersBottomStart, outerRect.left + basketSquareMarkerFirstOffsetX + (basketSquareMarkerNormalOffsetX * 2) + basketSquareMarkerNeutralWidth + pitchLinesSize, markersBottomEnd, _pBg);

        canvas.drawRect(outerRect.left + basketSquareMarkerFirstOffsetX + (basketSquareMarkerNormalOffsetX * 3) + basketSquareMarkerNeutralWidth, markersTopStart, outerRect.left + basketSquareMarkerFirstOffsetX + (basketSquareMarkerNormalOffsetX * 3) + basketSquareMarkerNeutralWidth + pitchLinesSize, markersTopEnd, _pBg);
        canvas.drawRect(outerRect.left + basketSquareMarkerFirstOffsetX + (basketSquareMarkerNormalOffsetX * 3) + basketSquareMarkerNeutralWidth, markersBottomStart, outerRect.left + basketSquareMarkerFirstOffsetX + (basketSquareMarkerNormalOffsetX * 3) + basketSquareMarkerNeutralWidth + pitchLinesSize, markersBottomEnd, _pBg);


        // Draw three point lines
        canvas.drawLine(outerRect.left, outerRect.top + threeStraightLineOffsetY, outerRect.left + threeStraightLineWidth, outerRect.top + threeStraightLineOffsetY, _pLines);
        canvas.drawLine(outerRect.left, outerRect.bottom - threeStraightLineOffsetY, outerRect.left + threeStraightLineWidth, outerRect.bottom - threeStraightLineOffsetY, _pLines);

        // The straight three-point lines end at outerRect.left plus threeStraightLineWidth, the
        // same x as this arc's centre, so they meet the arc where it starts and ends.
        canvas.drawArc(threeArcLeftRect, 270, 180, false, _pLines);
    }

    /**
     * Moves the rectangle so that its middle is at the given point and keeps its size. The
     * parameters here shadow any fields of the same name.
     */
    private void offsetRectFtoCenter(RectF rectF, float centerX, float centerY) {
        rectF.offsetTo(centerX - (rectF.width() / 2f), centerY - (rectF.height() / 2f));
    }

    @Override
    protected EventRenderer createSpecificEventRenderer(SREvent event) {

        // The parent's renderer wins; the switch runs only when it returns null, and types not
        // listed below return null.
        EventRenderer result = super.createSpecificEventRenderer(event);

        if (result == null) {
            switch (event.getTypeId()) {
                case EVENTTYPE_BALL_POSSESSION:
                    AttackingRenderer attackingRenderer = new AttackingRenderer(this, event);
                    // The attacking renderer is built with the event and then set up from it again
                    // before use.
                    attackingRenderer.setupWithEvent(event);
                    result = attackingRenderer;
                    break;
                case EVENTTYPE_SCORE_CHANGED:
                    ScoreEventRenderer eventRenderer = new ScoreEventRenderer(this, event);
                    // The event is cast directly, so any event with this type id must be an
                    // SREventScoreChange.
                    SREventScoreChange scoreChange = (SREventScoreChange) event;
                    eventRenderer.setScore("" + scoreChange.getResult().getTeam1Int(), "" + scoreChange.getResult().getTeam2Int());
                    result = eventRenderer;
                    break;
                case EVENTTYPE_FREE_THROW:
                    // A free-throw event of any other class leaves the result null.
                    if (event instanceof SREventFreeThrowsAwarded) {
                        result = new BasketballFreeThrowEventRenderer(this, (SREventFreeThrowsAwarded) event);
                    }
                    break;
                case EVENTTYPE_MATCH_STARTED:
                case EVENTTYPE_MATCH_ENDED:
                case EVENTTYPE_MATCH_ABOUT_TO_START:
                case EVENTTYPE_PERIOD_STARTED:
                case EVENTTYPE_PLAYERS_ON_PITCH:
                case EVENTTYPE_TIMEOUT:
                case EVENTTYPE_TIMEOUT_OVER:
                case EVENTTYPE_PLAYERS_WARMING_UP:
                case EVENTTYPE_TIME_START_STOP:
                case EVENTTYPE_WON_JUMP_BALL:
                case EVENTTYPE_EVENTTYPE_REBOUND:
                case EVENTTYPE_FOUL:
                case EVENTTYPE_SCORE_ATTEMPT_MISSED:
                    // All of these event types share one plain renderer, with the same boolean
                    // flag the badminton view passes.
                    result = new SimpleEventRenderer(this, event, true);
                    break;
            }
        }

        return result;
    }

    @Override
    protected List<SRConstEventTypes> getHandledRepeatableEvents() {
        // Ball possession is the only type listed. Arrays.asList returns a fixed-size list, so
        // callers cannot add to it.
        return Arrays.asList(
                SRConstEventTypes.EVENTTYPE_BALL_POSSESSION
        );
    }

}
