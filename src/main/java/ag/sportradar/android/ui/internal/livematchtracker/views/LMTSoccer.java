/*
 * Draws a soccer pitch scaled to the view and turns match events into soccer-specific renderers,
 * optionally overlaying both teams' starting formations. calculateDimensions derives every pitch
 * shape from the pitch size and, when formations are shown, re-places the players. drawPitch then
 * strokes those shapes, and onPreEventRender paints player dots and formation labels before event
 * renderers run. Lineups arrive through setLineups or afterSetMatch and are turned into two
 * 11-slot arrays by refreshLineupsData, which needs the penalty-area rectangles and dot radius
 * from an earlier calculateDimensions. The formations flag decides which paints exist and which
 * path afterSetMatch takes.
 */
package ag.sportradar.android.ui.internal.livematchtracker.views;

import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.internal.common.EventUtils;
import ag.sportradar.android.ui.internal.common.Utils;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.AttackingRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.BallSpottingRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.PositionArrowRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.ScoreEventRenderer;
import ag.sportradar.android.ui.internal.livematchtracker.renderers.SimpleEventRenderer;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventScoreChange;
import ag.sportradar.sdk.models.SREventSoccerInjuryTime;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchLineups;
import ag.sportradar.sdk.models.SRMatchSoccer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

/**
 * LMT live match tracker view for soccer games
 *
 */
public class LMTSoccer extends LMTBase {

    /**
     * When true, every formation player is labelled "-" instead of a shirt number; it is set only
     * through setLineups.
     */
    private boolean dashJersey;
    protected Rect outerLine = new Rect();
    /**
     * Endpoints of the halfway line as x0, y0, x1, y1, the layout Canvas.drawLines expects.
     */
    protected float[] centerLine = new float[4];
    protected RectF centerCircle = new RectF();
    protected Point centerDot = new Point();

    /**
     * Left goal area (inner) and penalty area (outer); both touch the left outer line and are
     * centered vertically on the pitch.
     */
    protected Rect leftInnerRect = new Rect();
    protected Rect leftOuterRect = new Rect();
    protected RectF leftCircle = new RectF();

    /**
     * Right-side mirror of the left goal and penalty areas, anchored to the right outer line.
     */
    protected Rect rightInnerRect = new Rect();
    protected Rect rightOuterRect = new Rect();
    protected RectF rightCircle = new RectF();

    /**
     * Penalty spots: squares the size of the pitch line around the point halfway between each
     * inner and outer box edge.
     */
    protected RectF leftDot = new RectF();
    protected RectF rightDot = new RectF();

    /**
     * Squares around the outer-line corners; drawPitch strokes only the quarter of each that faces
     * into the pitch.
     */
    private RectF leftTopCorner = new RectF();
    private RectF leftBottomCorner = new RectF();

    private RectF rightTopCorner = new RectF();
    private RectF rightBottomCorner = new RectF();

    /**
     * Size of the formation label, measured from a sample string in calculateDimensions and used
     * to place the rotated text.
     */
    private int textWidth = 0;
    private int textHeight = 0;

    private SRMatchLineups homeLineups;
    private SRMatchLineups awayLineups;

    /**
     * Slot 0 is the goalkeeper; slots from 1 on are filled line by line in formation order. Slots
     * stay null until both teams have at least one starter.
     */
    private FormationPlayer[] homePlayers = new FormationPlayer[11];
    private FormationPlayer[] awayPlayers = new FormationPlayer[11];

    private int playerDotRadius;
    private Paint _pText;
    private int textY;

    private Paint _pPlayerNumber;
    /**
     * Offset from the text baseline to the vertical middle of the glyphs; it is negative because
     * ascent is negative.
     */
    private float playerNumberTextCenterY;

    public LMTSoccer(Context context) {
        super(context);
    }

    public LMTSoccer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPitch();
    }

    /**
     * With formations hidden, the base handling applies. Otherwise only a soccer match supplies
     * lineups, always with real shirt numbers (dashJersey false). Any other match type is logged
     * and ignored, leaving the previous lineups in place.
     */
    @Override
    protected void afterSetMatch(SRMatchBase match) {
        if (!isShowFormations()) {
            super.afterSetMatch(match);
        } else {
            if (match instanceof SRMatchSoccer) {
                setLineups(match.getHomeLineup(), match.getAwayLineup(), false);
            } else {
                Log.e("LMT", "match set to LMTSoccer must be an instance of SRMatchSoccer");
            }
        }
    }

    /**
     * Formation paints are created only when formations are shown, so every use of them must check
     * the same flag first.
     */
    @Override
    protected void initPitch() {
        super.initPitch();

        if (isShowFormations()) {
            _pText = new Paint(Paint.ANTI_ALIAS_FLAG);
            _pText.setColor(0xff888888);
            _pText.setTextAlign(Paint.Align.CENTER);
            _pText.setTextSize(Utils.convertSpToPixels(9, getResources()));

            _pPlayerNumber = new Paint(Paint.ANTI_ALIAS_FLAG);
            _pPlayerNumber.setTextAlign(Paint.Align.CENTER);
            _pPlayerNumber.setColor(_pLines.getColor());
            _pPlayerNumber.setTextSize(Utils.convertSpToPixels(9, getResources()));
            // Averaging ascent and descent gives the offset from baseline to middle. For example,
            // ascent -10 and descent 3 give -3.5, so drawing at centerY + 3.5 centers the digits
            // on the dot.
            playerNumberTextCenterY = (_pPlayerNumber.descent() + _pPlayerNumber.ascent()) / 2f;
        }
    }

    /**
     * Recomputes every pitch shape from the current pitch size. Drawing and player placement read
     * these fields, so this must run first.
     */
    @Override
    protected void calculateDimensions() {
        super.calculateDimensions();

        // outer line is inset from the background by 1.7% of the pitch width
        int diff = (int) (getPitchWidth() * 0.017f);
        // Example: a pitch 1000 px wide gives diff 17, so the lines sit 17 px inside the
        // background on every side, and the pitch insets are set to the same value.
        outerLine.set(
                bgRect.left + diff,
                bgRect.top + diff,
                bgRect.right - diff,
                bgRect.bottom - diff
        );
        pitchTop = pitchLeft = pitchBottom = pitchRight = diff;

        // center things are just drawn at the center
        centerLine[0] = getPaddingLeft() + getPitchWidth() / 2;
        centerLine[1] = outerLine.top;
        centerLine[2] = centerLine[0];
        centerLine[3] = outerLine.bottom;

        centerX = getPaddingLeft() + getPitchWidth() / 2;
        centerY = getPaddingTop() + getPitchHeight() / 2;

        // The center circle radius is a third of half the pitch height, e.g. 99 px for a 600 px
        // pitch. The same radius is reused for both penalty arcs.
        float radius = (0.33f * getPitchHeight() / 2.f);
        centerCircle.set(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );
        centerDot.set((int) centerX, (int) centerY);

        // penalty areas are sized relative to the pitch height
        int innerWidth = (int) (0.3f * getPitchHeight());
        // The "width" values are the vertical span along the goal line and the "height" values the
        // depth into the pitch. For a 600 px pitch, inner is 180 by 72 and outer is 360 by 144.
        int innerHeight = (int) (innerWidth / 2 * 0.8);

        int outerWidth = (int) (0.6f * getPitchHeight());
        int outerHeight = (int) (outerWidth / 2 * 0.8);

        leftInnerRect.set(
                outerLine.left,
                (int) (centerY - innerWidth / 2),
                outerLine.left + innerHeight,
                (int) (centerY + innerWidth / 2)
        );
        leftOuterRect.set(
                outerLine.left,
                (int) (centerY - outerWidth / 2),
                outerLine.left + outerHeight,
                (int) (centerY + outerWidth / 2)
        );

        rightInnerRect.set(
                outerLine.right - innerHeight,
                (int) (centerY - innerWidth / 2),
                outerLine.right,
                (int) (centerY + innerWidth / 2)
        );
        rightOuterRect.set(
                outerLine.right - outerHeight,
                (int) (centerY - outerWidth / 2),
                outerLine.right,
                (int) (centerY + outerWidth / 2)
        );

        // The penalty spot x sits halfway between the goal-area and penalty-area edges, e.g. 108
        // px in from the left outer line with the sizes above; the right side mirrors it.
        int leftLining = leftInnerRect.right + (leftOuterRect.right - leftInnerRect.right) / 2;
        int rightLining = rightInnerRect.left - (rightInnerRect.left - rightOuterRect.left) / 2;

        leftDot.set(leftLining - pitchLinesSize / 2,
                centerY - pitchLinesSize / 2,
                leftLining + pitchLinesSize / 2,
                centerY + pitchLinesSize / 2);

        rightDot.set(rightLining - pitchLinesSize / 2,
                centerY - pitchLinesSize / 2,
                rightLining + pitchLinesSize / 2,
                centerY + pitchLinesSize / 2);

        leftCircle.set(leftLining - radius,
                centerY - radius,
                leftLining + radius,
                centerY + radius
        );
        rightCircle.set(rightLining - radius,
                centerY - radius,
                rightLining + radius,
                centerY + radius
        );

        // corners
        radius = getPitchWidth() * 0.015f;

        leftTopCorner.set(
                outerLine.left - radius,
                outerLine.top - radius,
                outerLine.left + radius,
                outerLine.top + radius
        );
        rightTopCorner.set(
                outerLine.right - radius,
                outerLine.top - radius,
                outerLine.right + radius,
                outerLine.top + radius
        );
        leftBottomCorner.set(
                outerLine.left - radius,
                outerLine.bottom - radius,
                outerLine.left + radius,
                outerLine.bottom + radius
        );
        rightBottomCorner.set(
                outerLine.right - radius,
                outerLine.bottom - radius,
                outerLine.right + radius,
                outerLine.bottom + radius
        );

        if (isShowFormations()) {
            // The dot radius is 0.8 of half of 0.8 of half of 0.3 of the view height, truncated at
            // each int cast. A height of 600 gives 180, 90, 72 and then a radius of 28.
            playerDotRadius = (int) (0.8f * (int) (0.8 * ((int) (0.3f * getHeightP()) / 2)) / 2.f);

            // formation text
            Rect bounds = new Rect();
            // The label paint is resized to fit 5.5% of the view height and measured with a sample
            // formation. That width later centers the rotated labels around textY.
            textHeight = (int) (0.055f * getHeightP());
            String str = "4 - 3 - 2 - 1";
            Utils.adjustTextSizeToHeight(str, _pText, textHeight);
            _pText.getTextBounds(str, 0, str.length(), bounds);
            textWidth = bounds.width();
            textY = outerLine.bottom - textHeight / 2;

            // Player positions depend on the rectangles and radius just computed, so they are
            // rebuilt on every recalculation.
            refreshLineupsData();
        }
    }

    /**
     * Draw a pitch, in our case a soccer pitch
     *
     * @param canvas canvas to use
     * @param isRTL  whether the layout is right-to-left
     */
    @Override
    protected void drawPitch(Canvas canvas, boolean isRTL) {
        // main boundaries
        canvas.drawRect(outerLine, _pLines);
        // center line, center circle and center dot
        canvas.drawLines(centerLine, _pLines);
        canvas.drawArc(centerCircle, 0.f, 360.f, false, _pLines);
        canvas.drawCircle(centerDot.x, centerDot.y, getPitchWidth() * 0.004f, _pLines);

        // left center and outer rects
        canvas.drawArc(leftCircle, 0.f, 360.f, false, _pLines);
        canvas.drawArc(rightCircle, 0.f, 360.f, false, _pLines);

        // Filling with the background before stroking erases the part of the penalty circle that
        // lies inside the box, leaving only the arc outside. This depends on the circles being
        // drawn first.
        canvas.drawRect(leftOuterRect, _pBg);
        canvas.drawRect(leftOuterRect, _pLines);
        canvas.drawRect(leftInnerRect, _pLines);

        canvas.drawRect(rightOuterRect, _pBg);
        canvas.drawRect(rightOuterRect, _pLines);
        canvas.drawRect(rightInnerRect, _pLines);

        // left outer little dot
        canvas.drawArc(leftDot, 0.f, 360.f, false, _pLines);
        canvas.drawArc(rightDot, 0.f, 360.f, false, _pLines);

        // little corners
        canvas.drawArc(leftTopCorner, 0.f, 90.f, false, _pLines);
        // Angles run clockwise from 3 o'clock, so each start angle picks the quarter facing
        // inward: 0–90 top-left, 270–360 bottom-left, 90–180 top-right, 180–270 bottom-right.
        canvas.drawArc(leftBottomCorner, 270.f, 90.f, false, _pLines);
        canvas.drawArc(rightTopCorner, 90.f, 90.f, false, _pLines);
        canvas.drawArc(rightBottomCorner, 180.f, 90.f, false, _pLines);
    }

    /**
     * Do things after the pitch is completely drawn but before event renderers are drawn
     *
     * @param c Canvas to use.
     */
    @Override
    protected void onPreEventRender(Canvas c) {
        super.onPreEventRender(c);

        // Player dots go down in team colors before the labels; null slots are skipped inside
        // drawFormationPlayers.
        if (isShowFormations()) {

            drawFormationPlayers(c, homePlayers, getTeam1Paint());
            drawFormationPlayers(c, awayPlayers, getTeam2Paint());

            if (homeLineups != null && homeLineups.getFormation() != null) {
                // Replacing the empty string puts a space around every character, and trim drops
                // the outer ones, so "4-4-2" becomes "4 - 4 - 2". The home label is turned -90
                // degrees near the left line; the away label mirrors it at +90 near the right
                // line.
                drawRotatedText(c,
                        homeLineups.getFormation().replace("", " ").trim(),
                        -90,
                        outerLine.left + textHeight + textHeight / 2,
                        textY - textWidth / 2);
            }

            if (awayLineups != null && awayLineups.getFormation() != null) {
                drawRotatedText(c,
                        awayLineups.getFormation().replace("", " ").trim(),
                        90,
                        outerLine.right - textHeight / 2 - textHeight,
                        textY - textWidth / 2);
            }
        }
    }

    /**
     * save and restore keep the rotation from affecting anything drawn afterwards.
     */
    private void drawRotatedText(Canvas canvas, String txt, int angle, int x, int y) {
        canvas.save();
        canvas.rotate(angle, x, y);
        canvas.drawText(txt, x, y, _pText);
        canvas.restore();
    }

    /**
     * Returns null at halftime, and when the match is neither live nor being replayed. The base
     * class gets first pick, so only events it leaves unhandled reach the soccer switch.
     */
    @Override
    public EventRenderer createSpecificEventRenderer(SREvent event) {
        if (getMatch().getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_HALFTIME || (!isInReplayMode() && !getMatch().isLiveMatch())) {
            return null;
        }

        EventRenderer renderer = super.createSpecificEventRenderer(event);
        if (renderer != null) {
            return renderer;
        }

        EventRenderer.TeamType teamType = EventUtils.getEventTeamType(event);

        switch (event.getTypeId()) {
            case EVENTTYPE_SCORE_CHANGED: {
                ScoreEventRenderer scoreRenderer = new ScoreEventRenderer(this, event);
                SREventScoreChange scoreEvent = (SREventScoreChange) event;
                // The cast is unconditional, so this type id must arrive as an SREventScoreChange.
                scoreRenderer.setScore(scoreEvent.getResult().getTeam1Int() + "", scoreEvent.getResult().getTeam2Int() + "");
                return scoreRenderer;
            }

            case EVENTTYPE_YELLOW_CARD:
            case EVENTTYPE_RED_CARD_AFTER_SECOND_YELLOW:
            case EVENTTYPE_RED_CARD:
            case EVENTTYPE_SUBSTITUTION:
            case EVENTTYPE_MATCH_STARTED:
            case EVENTTYPE_MATCH_ENDED:
            case EVENTTYPE_PERIOD_STARTED:
            case EVENTTYPE_PLAYER_INJURED:
            case EVENTTYPE_PLAYER_BACK_FROM_INJURY:
            case EVENTTYPE_PENALTY_REWARDED:
            case EVENTTYPE_PENALTY_SHOT:
            case EVENTTYPE_PENALTY_MISSED:
            case EVENTTYPE_GOALKEEPER_SAVE:
            case EVENTTYPE_OFFSIDE:
            case EVENTTYPE_SHOT_BLOCKED:
            case EVENTTYPE_TEMPORARY_INTERUPTION_OVER:
                return new SimpleEventRenderer(this, event, true);

            case EVENTTYPE_INJURY_TIME_SHOWN:
                // Events of this type that carry no injury-time data get no renderer.
                if (!(event instanceof SREventSoccerInjuryTime)) {
                    return null;
                }

                SREventSoccerInjuryTime soccerEvent = (SREventSoccerInjuryTime) event;
                // Example: title "Injury time", time 45 and 3 played give "Injury time 45+3'". A
                // time of 0 or less drops the minute, giving "Injury time +3'".
                String injuryTimeTitle = String.format("%s %s+%d'", EventUtils.getEventTitle(event, getContext().getResources()),
                        event.getTime() > 0 ? String.valueOf(event.getTime()) : "",
                        soccerEvent.getInjuryTimePlayed());

                SimpleEventRenderer injuryTimeRenderer = new SimpleEventRenderer(this, event, true);
                injuryTimeRenderer.setTitle(injuryTimeTitle);
                return injuryTimeRenderer;

            case EVENTTYPE_GOALKICK_TAKEN:
            case EVENTTYPE_FREEKICK_TAKEN:
            case EVENTTYPE_SHOT_ON_TARGET:
            case EVENTTYPE_SHOT_OFF_TARGET:
            case EVENTTYPE_CORNER_KICK_TAKEN:
            case EVENTTYPE_THROWIN_TAKEN:
                // An event with no team, or with -1 in either coordinate, gets no arrow renderer.
                if (event.getTeam() == null || event.getEventX() == -1 || event.getEventY() == -1) {
                    return null;
                }

                PositionArrowRenderer arrowRenderer = new PositionArrowRenderer(this, event);
                arrowRenderer.setTitle(EventUtils.getEventTitle(event, getContext().getResources()));
                arrowRenderer.setSubtitle(EventUtils.getEventSubtitle(event));
                arrowRenderer.setTeamType(teamType);
                arrowRenderer.setPosition(event.getEventX(), event.getEventY());

                return arrowRenderer;

            case EVENTTYPE_ATTACKING_VIEW:
            case EVENTTYPE_BALL_POSSESSION:
                // Attacking and possession views need a side to show, so events not tied to a team
                // are dropped.
                if (teamType == EventRenderer.TeamType.NONE) return null;

                AttackingRenderer possessionRenderer = new AttackingRenderer(this, event);
                possessionRenderer.setupWithEvent(event);

                return possessionRenderer;

            case EVENTTYPE_BALL_COORDINATES:
                // Ball coordinates are rendered with no team or position check here.
                BallSpottingRenderer ballRenderer = new BallSpottingRenderer(this, event);
                ballRenderer.setupWithEvent(event);

                return ballRenderer;

        }
        return null;
    }

    /**
     * Draws each filled slot as a dot outline with its label centered using the baseline offset. A
     * label that does not parse as a positive integer, such as "0" or "-", is shown as "-". An
     * empty label draws no text.
     */
    private void drawFormationPlayers(Canvas c, FormationPlayer[] players, Paint p) {
        for (FormationPlayer player : players) {
            if (player != null) {
                c.drawArc(player.rect, 0.f, 360.f, false, p);

                if (!TextUtils.isEmpty(player.number)) {
                    int jerseyNumber = 0;
                    if (player.number != null && !player.number.equals("")) {
                        try {
                            jerseyNumber = Integer.parseInt(player.number);
                        } catch (Exception ex) {
                        }
                    }
                    c.drawText(jerseyNumber < 1 ? "-" : player.number, player.rect.centerX(), player.rect.centerY() - playerNumberTextCenterY, _pPlayerNumber);
                }
            }
        }
    }

    /**
     * Stores both lineups and rebuilds the player slots at once. Before the first layout the
     * rectangles are empty; calculateDimensions rebuilds the slots once sizes are known.
     */
    public void setLineups(SRMatchLineups homeLineups, SRMatchLineups awayLineups, boolean dashJersey) {
        this.homeLineups = homeLineups;
        this.awayLineups = awayLineups;
        this.dashJersey = dashJersey;

        refreshLineupsData();
    }

    /**
     * Does nothing unless both teams have at least one starter, so slots from an earlier lineup
     * remain. Slot 0 of each side is the goalkeeper, centered in that side's goal area and
     * labelled with the first starter's number. Outfield slots are added only for sides with a
     * formation string.
     */
    private void refreshLineupsData() {
        if (homeLineups == null || awayLineups == null || homeLineups.getStartingLineup().size() < 1 || awayLineups.getStartingLineup().size() < 1) {
            return;
        }

        homePlayers[0] = new FormationPlayer();
        homePlayers[0].rect = new RectF((leftInnerRect.left + leftInnerRect.width() / 2) - playerDotRadius, centerY - playerDotRadius,
                (leftInnerRect.left + leftInnerRect.width() / 2) + playerDotRadius, centerY + playerDotRadius);
        homePlayers[0].number = dashJersey ? "-" : String.valueOf(homeLineups.getStartingLineup().get(0).getShirtNumber());

        awayPlayers[0] = new FormationPlayer();
        awayPlayers[0].rect = new RectF((rightInnerRect.left + rightInnerRect.width() / 2) - playerDotRadius, centerY - playerDotRadius,
                (rightInnerRect.left + rightInnerRect.width() / 2) + playerDotRadius, centerY + playerDotRadius);
        awayPlayers[0].number = dashJersey ? "-" : String.valueOf(awayLineups.getStartingLineup().get(0).getShirtNumber());

        if (homeLineups != null && homeLineups.getFormation() != null) {
            calculatePlayersPositions(homeLineups.getFormation(), true);
        }

        if (awayLineups != null && awayLineups.getFormation() != null) {
            calculatePlayersPositions(awayLineups.getFormation(), false);
        }
    }

    /**
     * Splits a formation such as "4-4-2" into lines and lays them out from the goalkeeper toward
     * the halfway line. Each dash-separated part must be an integer. Slots are filled from index 1
     * and labelled from the starting lineup at the same index.
     */
    private void calculatePlayersPositions(String formation, boolean home) {
        String[] formations = formation.split("-");
        int playersCount = 1;
        String playerNumber = "-";

        // The gap from the home goalkeeper dot to the center circle is shared equally among the
        // lines, e.g. (400 - 100) / 3 = 100 px. The away side reuses this spacing, mirrored.
        int horizontalSpacing = (int) ((centerCircle.left - homePlayers[0].rect.right) / formations.length);

        for (int i = 0; i < formations.length; i++) {
            int positionPlayers = Integer.parseInt(formations[i]);
            // Players in a line split the outer-line height evenly, e.g. 4 players over 565 px sit
            // 113 px apart, with one gap between each end player and the line.
            int verticalSpacing = (outerLine.bottom - outerLine.top) / (positionPlayers + 1);
            FormationPlayer[] targetArr = home ? homePlayers : awayPlayers;
            for (int j = 0; j < positionPlayers; j++) {
                // Home lines are filled from bottom to top (n - j gaps down), away lines from top
                // to bottom (j + 1 gaps).
                float cy = outerLine.top + ((home ? positionPlayers - 1 - j + 1 : j + 1) * verticalSpacing);
                // Lines step right from the home goalkeeper center and left from the away
                // goalkeeper center, one spacing per line.
                float cx = home ?
                        homePlayers[0].rect.left + playerDotRadius + (i + 1) * horizontalSpacing :
                        awayPlayers[0].rect.left + playerDotRadius - (i + 1) * horizontalSpacing;

                SRMatchLineups lineups = home ? homeLineups : awayLineups;
                targetArr[playersCount] = new FormationPlayer();
                targetArr[playersCount].rect = new RectF(cx - playerDotRadius, cy - playerDotRadius, cx + playerDotRadius, cy + playerDotRadius);
                // When the lineup has no entry at this index, or dashJersey is set, the label from
                // the previous slot is reused, starting from "-".
                if (playersCount < lineups.getStartingLineup().size() && !dashJersey) {
                    playerNumber = String.valueOf(lineups.getStartingLineup().get(playersCount).getShirtNumber());
                }

                targetArr[playersCount].number = playerNumber;

                playersCount++;
            }
        }
    }

    /**
     * Screen bounds of one player dot and the text drawn inside it.
     */
    private static class FormationPlayer {
        private RectF rect;
        private String number;
    }
}
