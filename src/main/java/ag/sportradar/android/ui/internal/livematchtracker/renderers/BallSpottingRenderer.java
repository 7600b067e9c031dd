/*
 * Draws a moving ball marker with a pulsing beacon ring and an area box, stepping through ball
 * positions taken from ball-coordinate events. setNewItems turns the new positions into
 * PositionAreaItems whose title depends on x and team. show starts a Handler loop that calls
 * nextBallPosition every 2000 ms to advance to the next item and move the dot, arrow, title and
 * subtitle. An ObjectAnimator pulses the beacon through setAnimationBeaconAlpha. merge reloads the
 * items from a newer event, updateWithNewRepeatableRendererState replaces them with one item from
 * the shared state, and cleanup stops both the loop and the animator.
 */
package ag.sportradar.android.ui.internal.livematchtracker.renderers;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.interfaces.OnEventRendererCallback;
import ag.sportradar.android.ui.internal.common.EventUtils;
import ag.sportradar.android.ui.internal.common.RepeatableRendererState;
import ag.sportradar.android.ui.internal.common.TranslationHelper;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventSoccerBallCoordinate;
import ag.sportradar.sdk.models.SRSoccerBallPosition;
import ag.sportradar.sdk.models.SRTeamBase;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BallSpottingRenderer extends BoxRenderer {

    /**
     * Milliseconds between two ball positions.
     */
    private static final int TIME_BETWEEN_BALL_POSITIONS = 2000;

    /**
     * One step of the rotation, with x and y as percentages (0 to 100) of the pitch.
     */
    private static class PositionAreaItem {
        public int x;
        public int y;
        public EventRenderer.TeamType teamType;
        public String subtitle;
        public String title;
    }

    /**
     * Positions waiting to be shown. Once rotation has started, index 0 is the one on screen.
     */
    private List<PositionAreaItem> items = new ArrayList<>();
    private PositionAreaItem currentItem;

    /**
     * The current position as fractions between 0 and 1.
     */
    private float x;
    private float y;
    /**
     * Pixel position of the dot. The value -1, -1 means no position yet, and all drawing is
     * suppressed until then.
     */
    private Point point = new Point();

    private int pointRadius;
    private boolean drawPoint = true;
    private int beaconRadius;
    private int beaconAlpha;
    private int beaconMaxRadius;
    private int beaconStrokeSize;
    private boolean workerRunning = false;
    private boolean hasBeacon = false;
    /**
     * Set once a shared state has supplied the position, so prepare does not overwrite it with the
     * event's own coordinates.
     */
    private boolean hasRelevantUpdatedSituation = false;

    private String ballSpottingTitleSafe;
    private String ballSpottingTitleDangerous;
    private String ballSpottingTitleAttacking;

    private Handler handler;
    private Runnable worker;
    private ObjectAnimator beaconAnimator;

    public BallSpottingRenderer(@NonNull MatchPitch pitch, @NonNull SREvent event) {
        super(pitch, event);

        setShowAreaArrow(true);
        setRendererType(EventRenderer.Type.REPEATABLE);

        hasRelevantUpdatedSituation = false;
        handler = new Handler();
        worker = new Runnable() {
            @Override
            public void run() {
                // The worker posts itself again before stepping, keeping the loop alive until
                // stopBallRotations removes it. The no-argument Handler runs it on the Looper of
                // the thread that built this renderer.
                handler.postDelayed(worker, TIME_BETWEEN_BALL_POSITIONS);
                nextBallPosition();
            }
        };
    }

    private void setPosition(int x, int y) {
        this.x = (x / 100.0f);
        this.y = (y / 100.0f);
    }

    private void setNewItems(SREventSoccerBallCoordinate coordinatesEvent) {
        List<PositionAreaItem> newItems = new ArrayList<>();

        // The match's team1 counts as the home side.
        SRTeamBase matchHomeTeam = coordinatesEvent.getMatch().getTeam1();

        for (SRSoccerBallPosition position : coordinatesEvent.getCoordinates()) {
            // Only positions flagged as new are added.
            if (!position.isNewPosition()) {
                continue;
            }

            SRTeamBase team = position.getTeam();

            EventRenderer.TeamType teamType;
            if (position.getTeam() == null) {
                teamType = EventRenderer.TeamType.NONE;
            } else if (team.equals(matchHomeTeam)) {
                teamType = EventRenderer.TeamType.HOME;
            } else {
                teamType = EventRenderer.TeamType.AWAY;
            }

            // positions without a team are skipped
            if (teamType == EventRenderer.TeamType.NONE) {
                continue;
            }

            String teamName = position.getTeam() == null ? "" : position.getTeam().getName();
            newItems.add(createNewPositionItem(position.getPosX(), position.getPosY(), teamType, teamName));
        }

        // reverse the order of the received positions
        Collections.reverse(newItems);

        // must have at least one item
        if (newItems.size() < 1) {
            // With no usable positions, the old items are kept and the rotation continues with
            // them.
            return;
        }

        // clearing old list...
        items.clear();

        // ... and now we can set brand new items in current list
        if (currentItem != null) {
            // The current item is kept at index 0 because nextBallPosition removes the head before
            // taking the next one. Example: current C and new [N1, N2] give [C, N1, N2], and the
            // next step shows N1 instead of skipping it.
            items.add(currentItem);
        }

        items.addAll(newItems);
    }

    @Override
    public void init(@NonNull OnEventRendererCallback callback, boolean isRTL) {
        super.init(callback, isRTL);

        // Found by reflection via setAnimationBeaconAlpha; renaming that setter breaks the beacon.
        // The animator repeats until cancelled in cleanup.
        beaconAnimator = ObjectAnimator.ofFloat(this, "animationBeaconAlpha", 0, 1);

        // Each beacon pulse lasts 1.5 s and repeats.
        beaconAnimator.setDuration(1500);
        beaconAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        beaconAnimator.addUpdateListener(this);
        beaconAnimator.addListener(this);
    }

    @Override
    protected void prepare(@NonNull Context context) {
        super.prepare(context);
        // Sizes are scaled from dp by the superclass helper.
        pointRadius = getRelativeDpInPx(3);
        beaconMaxRadius = getRelativeDpInPx(15);
        beaconStrokeSize = getRelativeDpInPx(1);

        point.x = -1;
        point.y = -1;

        ballSpottingTitleSafe = TranslationHelper.getTranslation(context.getResources(), R.string.match_pitch_safe);
        ballSpottingTitleDangerous = TranslationHelper.getTranslation(context.getResources(), R.string.match_pitch_dangerous);
        ballSpottingTitleAttacking = TranslationHelper.getTranslation(context.getResources(), R.string.match_pitch_attacking);

        setTitle(ballSpottingTitleAttacking);
        // The box goes on top when the ball is in the lower half. Before any position is set, y is
        // 0.
        setPositionOnTop(y > 0.5f);

        // The initial event supplies the items unless a shared state has already replaced them.
        if (getEvent() instanceof SREventSoccerBallCoordinate && !hasRelevantUpdatedSituation) {
            setNewItems((SREventSoccerBallCoordinate) getEvent());
        }
    }

    // region Rendering

    private void renderBeacon(Canvas canvas, float alpha) {
        // The dot's alpha follows the show or hide progress, while the ring uses its own beacon
        // alpha. The style and stroke width are restored afterwards so later drawing with _pTeam
        // keeps its previous settings.
        _pTeam.setAlpha((int) (255 * alpha));
        canvas.drawCircle(point.x, point.y, pointRadius, _pTeam);

        if (hasBeacon) {
            Paint.Style strokeStyle = _pTeam.getStyle();
            float strokeWidth = _pTeam.getStrokeWidth();

            _pTeam.setStyle(Paint.Style.STROKE);
            _pTeam.setStrokeWidth(beaconStrokeSize);
            _pTeam.setAlpha(beaconAlpha);
            canvas.drawCircle(point.x, point.y, beaconRadius, _pTeam);

            _pTeam.setStyle(strokeStyle);
            _pTeam.setStrokeWidth(strokeWidth);
        }

        _pTeam.setAlpha((int) (255 * alpha));

        setUseLightGradients(hasBeacon);
    }

    private boolean hasPositionToRender() {
        return drawPoint && point.x != -1 && point.y != -1;
    }

    @Override
    protected void renderShowingEvent(Canvas canvas, float progress) {
        // Nothing is drawn, not even the box, until a position has been set.
        if (hasPositionToRender()) {
            renderBeacon(canvas, progress);
            super.renderShowingEvent(canvas, progress);
        }
    }

    @Override
    protected void renderEvent(Canvas canvas) {
        if (hasPositionToRender()) {
            renderBeacon(canvas, 1);
            super.renderEvent(canvas);
        }
    }

    @Override
    protected void renderHidingEvent(Canvas canvas, float progress) {
        if (hasPositionToRender()) {
            renderBeacon(canvas, 1 - progress);
            super.renderHidingEvent(canvas, progress);
        }
    }
    // endregion

    @Override
    public void show() {
        super.show();
        // Starting on show makes the first position appear at once, with later ones every 2000 ms.
        startBallRotations();
    }

    @Override
    protected void cleanup() {
        super.cleanup();

        stopBallRotations();

        if (beaconAnimator != null) {
            beaconAnimator.cancel();
        }
    }

    // region Event handling
    @Override
    public boolean merge(@NonNull SREvent event) {
        super.merge(event);

        boolean handled = false;

        if (event instanceof SREventSoccerBallCoordinate) {
            setNewItems((SREventSoccerBallCoordinate) event);
            setupWithEvent(event);
            handled = true;
        }

        return handled;
    }

    @Override
    public void setupWithEvent(SREvent event) {
        super.setupWithEvent(event);

        setTeamType(EventUtils.getEventTeamType(event));
        setSubtitle(EventUtils.getEventSubtitle(event));
    }

    @Override
    public void updateWithNewRepeatableRendererState(RepeatableRendererState state) {
        // The shared state replaces all pending positions with a single item.
        items.clear();

        PositionAreaItem item = createNewPositionItem(state.x, state.y, state.teamType, state.teamName);
        items.add(item);

        hasRelevantUpdatedSituation = true;
    }

    // endregion

    private void startBallRotations() {
        // The flag stops the worker from being posted twice, which would double the step rate.
        if (!workerRunning) {
            workerRunning = true;
            nextBallPosition();
            handler.postDelayed(worker, TIME_BETWEEN_BALL_POSITIONS);
        }
    }

    private void stopBallRotations() {
        if (workerRunning) {
            handler.removeCallbacks(worker);
            workerRunning = false;
        }
    }

    private void nextBallPosition() {

        if (items.size() > 0) {
            // The head is dropped only when another item follows, so the last position stays on
            // screen. Example: [A, B] first shows A without removal, then B, then keeps showing B.
            if (currentItem != null && items.size() > 1) {
                items.remove(0);
            }

            currentItem = items.get(0);
        }

        if (currentItem == null) {
            return;
        }

        setTeamType(currentItem.teamType);
        setPosition(currentItem.x, currentItem.y);
        setPositionOnTop(y > 0.5f);

        point.x = (int) convertToPitchCoordinates(x, true);
        point.y = (int) convertToPitchCoordinates(y, false);

        setAreaArrowStartPercent(currentItem.x);
        setTitle(currentItem.title);
        setSubtitle(currentItem.subtitle);

        hasBeacon = drawPoint;

        // The animator is started once and repeats until cleanup cancels it.
        if (hasBeacon && !beaconAnimator.isRunning()) {
            beaconAnimator.start();
        }
    }

    private PositionAreaItem createNewPositionItem(int x, int y, EventRenderer.TeamType teamType, String teamName) {
        String areaTitle = ballSpottingTitleSafe;

        // Since && binds tighter than ||, the title depends on team and x. For home, x above 84 is
        // dangerous and 60 to 84 is attacking. For away, x below 26 is dangerous and 26 to 40 is
        // attacking. Everything else is safe, so an away position at 30 is attacking.
        if (x > 84 && teamType == EventRenderer.TeamType.HOME || x < 26 && teamType == EventRenderer.TeamType.AWAY) {
            areaTitle = ballSpottingTitleDangerous;
        } else if (x > 59 && teamType == EventRenderer.TeamType.HOME || x < 41 && teamType == EventRenderer.TeamType.AWAY) {
            areaTitle = ballSpottingTitleAttacking;
        }

        PositionAreaItem item = new PositionAreaItem();
        item.x = x;
        item.y = y;
        item.teamType = teamType;
        item.title = areaTitle;
        item.subtitle = teamName;

        return item;
    }

    public void setAnimationBeaconAlpha(float alpha) {
        // As alpha goes from 0 to 1, the ring grows to beaconMaxRadius while fading from 255 to 0.
        // At 0.5 it has half the radius and alpha 127.
        beaconRadius = (int) (beaconMaxRadius * alpha);
        beaconAlpha = (int) (255 * (1 - alpha));
    }
}
