/*
 * A persistent box renderer that, while shown, covers the pitch with a translucent background and
 * cycles horizontally through a list of per-statistic renderers. init must run before rendering,
 * because it creates the move animator that drives animationMoveProgress through
 * setAnimationMoveProgress. renderEvent starts the cycle by scheduling a first animator run after
 * a short delay. Each time an animation ends while the state is SHOWN, a pause is scheduled, after
 * which the shown index advances and the animator runs again. stop and cleanup cancel pending
 * callbacks and reset the index.
 */
package ag.sportradar.android.ui.internal.livematchtracker.renderers;

import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.interfaces.OnEventRendererCallback;
import ag.sportradar.android.ui.internal.common.Utils;
import ag.sportradar.sdk.models.SREvent;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class StatisticsRenderer extends BoxRenderer {
    private static final int INITIAL_DELAY_MS = 500;
    private static final int MOVE_ANIMATION_DURATION_MS = 300;
    private static final int PAUSE_DURATION_MS = 2500;

    private float animationMoveProgress;

    private Paint _pBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This default is replaced in the constructor by the pitch's statistics background colour.
     */
    private int backgroundColor = Utils.adjustAlpha(Color.WHITE, 0.5f);

    private float statisticBottomMargin;
    private List<BaseIndividualStatRenderer> statRenderers = new ArrayList<>();

    private ObjectAnimator moveAnimator;
    private RectF statRenderRect = new RectF();
    /**
     * -1 means nothing is shown yet, so during the first animation only index 0 slides in.
     */
    private int currentlyShownIdx = -1;
    private Handler animationPauseHandler = new Handler();
    /**
     * True while a delayed runnable is pending, which keeps renderEvent from rescheduling on every
     * frame.
     */
    private boolean animationPaused = false;

    public StatisticsRenderer(@NonNull MatchPitch pitch, @NonNull SREvent event) {
        super(pitch, event);

        backgroundColor = pitch.getColors().statisticsBackgroundColor;
        setRendererType(Type.PERSISTENT);
        setShowAreaArrow(false);
        setPositionOnTop(false);
    }

    @Override
    public void init(OnEventRendererCallback callback, boolean isRTL) {
        super.init(callback, isRTL);

        // The property name resolves to setAnimationMoveProgress; this class receives both the
        // update and the end callbacks.
        moveAnimator = ObjectAnimator.ofFloat(this, "animationMoveProgress", 0f, 1f);
        moveAnimator.setDuration(MOVE_ANIMATION_DURATION_MS);
        moveAnimator.setInterpolator(new DecelerateInterpolator());
        moveAnimator.addUpdateListener(this);
        moveAnimator.addListener(this);
    }

    @Override
    public void resetRendererLayout() {
        super.resetRendererLayout();

        statisticBottomMargin = Utils.getPitchRelativeDpInPx(7, getPitch());

        // background
        _pBackground.setColor(backgroundColor);
    }

    @Override
    protected void renderEvent(Canvas canvas) {
        if (statRenderers.size() > 0) {
            // In the frame that schedules the first start, the background is not drawn.
            if (!moveAnimator.isRunning() && !animationPaused) {
                schedulePause(animationFirstStartRunnable, INITIAL_DELAY_MS);
            } else {
                canvas.drawRect(0, 0, pitchWidth, pitchHeight, _pBackground);
            }
        }

        super.renderEvent(canvas);

        if (statRenderers.size() > 0) {
            // renderers could have been cleared in between - reset idx if needed
            if (statRenderers.size() <= currentlyShownIdx) {
                currentlyShownIdx = statRenderers.size() - 1;
            }

            // render the individual statistic renderers over the background
            statRenderRect.set(0, 0, pitchWidth, pitchHeight - (boxHeight + statisticBottomMargin));
            // Shifts by progress times pitchWidth toward the exit side, e.g. with pitchWidth 1000
            // and progress 0.5 (LTR) the current stat sits at -500 and the next one, offset below,
            // at +500.
            statRenderRect.offset((isRTL() ? 1 : -1) * animationMoveProgress * pitchWidth, 0);

            if (currentlyShownIdx >= 0) {
                statRenderers.get(currentlyShownIdx).renderAt(canvas, statRenderRect);
            }

            // Wraps around, so with a single renderer the next one is the current one.
            int nextIdx = (currentlyShownIdx + 1) % statRenderers.size();
            BaseIndividualStatRenderer nextRenderer = statRenderers.get(nextIdx);

            statRenderRect.offset(pitchWidth * (isRTL() ? -1 : 1), 0);
            nextRenderer.renderAt(canvas, statRenderRect);
        }
    }

    @Override
    protected void renderHidingEvent(Canvas canvas, float progress) {
        super.renderHidingEvent(canvas, progress);
    }

    @Override
    protected void renderShowingEvent(Canvas canvas, float progress) {
        super.renderShowingEvent(canvas, progress);
    }

    @Override
    protected void cleanup() {
        super.cleanup();

        stop();
        statRenderers.clear();
    }

    public void stop() {
        animationPaused = false;
        currentlyShownIdx = -1;
        animationPauseHandler.removeCallbacksAndMessages(null);

        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
    }

    public void setRenderers(List<BaseIndividualStatRenderer> renderers) {
        if (renderers != null) {
            statRenderers.clear();
            statRenderers.addAll(renderers);
        }
    }

    public void setAnimationMoveProgress(float animationMoveProgress) {
        this.animationMoveProgress = animationMoveProgress;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // While SHOWN, any animation end schedules the next advance after PAUSE_DURATION_MS;
        // otherwise BoxRenderer handles the end.
        if (getState() != State.SHOWN) {
            super.onAnimationEnd(animation);
        } else {
            // animate to the next statistic renderer if available
            schedulePause(animationPauseRunnable, PAUSE_DURATION_MS);
        }
    }

    private void schedulePause(Runnable runnable, long delayMs) {
        // Clearing first keeps at most one pending runnable.
        animationPauseHandler.removeCallbacksAndMessages(null);
        animationPauseHandler.postDelayed(runnable, delayMs);
        animationPaused = true;
    }

    // animation to the next available statistic box
    private Runnable animationPauseRunnable = new Runnable() {
        @Override
        public void run() {
            // With fewer than two renderers nothing advances and animationPaused stays true, so
            // renderEvent keeps drawing the background without rescheduling.
            if (moveAnimator != null && statRenderers != null && statRenderers.size() > 1) {
                animationPaused = false;
                // The index advances before the restart: at progress 1 the next renderer was
                // already centred, and at progress 0 it becomes the current one at the same spot,
                // so the cycle is seamless.
                currentlyShownIdx = (currentlyShownIdx + 1) % statRenderers.size();
                moveAnimator.start();
            }
        }
    };

    // initial statistics animation to the first available statistic box
    private Runnable animationFirstStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (moveAnimator != null) {
                animationPaused = false;
                // The index stays -1 here, so this run slides index 0 in from the side.
                moveAnimator.start();
            }
        }
    };
}
