/*
 * Persistent event renderer for awarded basketball free throws that shows a box below the event
 * box with one circle per awarded throw, at most three. merge takes each one-point score change as
 * a made throw and each one-point missed attempt as a missed throw until every awarded throw has a
 * result. Each new result starts a fade animation that turns the newest circle from a question
 * mark into 1 or 0 and recolours it. If the renderer is not yet shown, the animation is held and
 * retried when an animation ends. A slide-down step is added to the show sequence and a slide-up
 * step to the hide sequence, and once all results are in the priority drops to 0.
 */
package ag.sportradar.android.ui.internal.livematchtracker.renderers;

import ag.sportradar.android.ui.R;
import ag.sportradar.android.ui.components.EventRenderer;
import ag.sportradar.android.ui.components.MatchPitch;
import ag.sportradar.android.ui.interfaces.OnEventRendererCallback;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SREventFreeThrowsAwarded;
import ag.sportradar.sdk.models.SREventScoreAttemptMissed;
import ag.sportradar.sdk.models.SREventScoreChange;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.List;

public class BasketballFreeThrowEventRenderer extends SimpleEventRenderer {

    /**
     * Animator for the newest result; it is replaced each time another result arrives.
     */
    private ObjectAnimator showProgressAnimator;
    private static final int FADE_IN_ANIMATION_DURATION = 1800;
    private static final int HIDE_ANIMATION_DURATION = 250;
    private static final int SHOW_ANIMATION_DURATION = 600;

    /**
     * Set through setShowProgress by the animator; OvershootInterpolator lets it pass 1, which is
     * why the colour step clamps it.
     */
    private float showProgress;
    private Paint freeThrowTextPaint;
    private Paint freeThrowLabelTextPaint;
    private Paint freeThrowBoxPaint;
    private Paint freeThrowCirclePaint;
    private int horizontalMargin;
    /**
     * 0 keeps the free-throw box tucked under the event box and 1 slides it fully down.
     */
    private float slideThrowsDownProgress;
    /**
     * Offset from the text centre to the baseline, usually negative because ascent is negative.
     */
    private float freeThrowTextCenterY;

    private int freeThrowsHeight;

    private RectF freeThrowsBox = new RectF();
    private RectF freeThrowsProgressRect = new RectF();
    private int freeThrowsProgressCircleSize;

    private int wonColor;
    private int lostColor;
    private int unknownResultColor;

    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private FloatEvaluator floatEvaluator = new FloatEvaluator();

    private final int awardedThrows;
    /**
     * Set when a result arrives while the renderer is not SHOWN, so onAnimationEnd can start the
     * fade later.
     */
    private boolean animationPending = false;
    /**
     * One entry per merged throw in order, true for made; merge keeps its size at or below
     * awardedThrows.
     */
    private final List<Boolean> freeThrowsSuccesses;

    public BasketballFreeThrowEventRenderer(@NonNull MatchPitch pitch, @NonNull SREventFreeThrowsAwarded freeThrowsAwarded) {
        super(pitch, freeThrowsAwarded, true);
        setRendererType(EventRenderer.Type.PERSISTENT);

        this.freeThrowsSuccesses = new ArrayList<>();
        // Capped at 3, which bounds both the circle count and the box width.
        this.awardedThrows = Math.min(freeThrowsAwarded.getAwarded(), 3);
    }

    @Override
    public void init(@NonNull OnEventRendererCallback callback, boolean isRTL) {
        super.init(callback, isRTL);

        // ObjectAnimator reaches setSlideThrowsDownProgress through this property name, so the
        // setter must stay public and keep its name.
        ObjectAnimator slideThrowsDownAnimator = ObjectAnimator.ofFloat(this, "slideThrowsDownProgress", 0, 1);
        slideThrowsDownAnimator.setDuration(SHOW_ANIMATION_DURATION);
        slideThrowsDownAnimator.setInterpolator(new BounceInterpolator());
        slideThrowsDownAnimator.addUpdateListener(this);
        slideThrowsDownAnimator.addListener(this);

        // Appended after the existing show steps so the free-throw box drops out only after the
        // event box has appeared.
        ArrayList<Animator> showAnimators = showAnimatorSet.getChildAnimations();
        showAnimators.add(slideThrowsDownAnimator);
        showAnimatorSet.playSequentially(showAnimators);

        ObjectAnimator slideThrowsUpAnimator = ObjectAnimator.ofFloat(this, "slideThrowsDownProgress", 1, 0);
        slideThrowsUpAnimator.setDuration(HIDE_ANIMATION_DURATION);
        slideThrowsUpAnimator.setInterpolator(new AccelerateInterpolator());
        slideThrowsUpAnimator.addUpdateListener(this);
        slideThrowsUpAnimator.addListener(this);

        ArrayList<Animator> hideAnimators = hideAnimatorSet.getChildAnimations();
        // Inserted first so the free-throw box slides back up before the remaining hide steps run
        // in the new sequential set.
        hideAnimators.add(0, slideThrowsUpAnimator);
        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.playSequentially(hideAnimators);
    }

    @Override
    public int getPriority() {
        // Once every awarded throw has a result, this returns 0 instead of the base priority.
        if (freeThrowsSuccesses.size() >= awardedThrows) {
            return 0;
        }

        return super.getPriority();
    }

    @Override
    public void resetRendererLayout() {
        // prepare sets sizes, typefaces and colours on these paints, so they must exist before
        // prepare runs.
        freeThrowTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        freeThrowTextPaint.setTextAlign(Paint.Align.CENTER);

        freeThrowLabelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        freeThrowBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        freeThrowCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        super.resetRendererLayout();
    }

    @Override
    protected void prepare(@NonNull Context context) {
        super.prepare(context);
        freeThrowsHeight = getRelativeDpInPx(30);
        freeThrowsProgressCircleSize = getRelativeDpInPx(20);
        horizontalMargin = getRelativeDpInPx(5);

        freeThrowLabelTextPaint.setTextSize(getPitch().getTextSizes().largeTextSize);

        freeThrowTextPaint.setTextSize(getPitch().getTextSizes().mediumTextSize);
        if (getPitch().getCustomTypeface() != null) {
            freeThrowLabelTextPaint.setTypeface(getPitch().getCustomTypeface());
            freeThrowTextPaint.setTypeface(getPitch().getCustomTypeface());
        }

        freeThrowTextPaint.setColor(ContextCompat.getColor(context, R.color.lmtTextColor));
        freeThrowLabelTextPaint.setColor(ContextCompat.getColor(context, R.color.lmtTextColor));
        freeThrowBoxPaint.setColor(Color.WHITE);
        wonColor = ContextCompat.getColor(context, R.color.win);
        lostColor = ContextCompat.getColor(context, R.color.lose);
        unknownResultColor = ContextCompat.getColor(context, R.color.lmtBackgroundColor);

        // Example: ascent -12 and descent 4 give -4, so a baseline of centerY + 4 centres the text
        // on the circle.
        freeThrowTextCenterY = (freeThrowTextPaint.descent() + freeThrowTextPaint.ascent()) / 2f;
    }

    @Override
    protected void renderEvent(Canvas canvas) {
        // Drawn before the event box, which then covers the top part of this box.
        drawUnderBox(canvas);
        super.renderEvent(canvas);
    }

    @Override
    protected void renderShowingEvent(Canvas canvas, float animationProgress) {
        drawUnderBox(canvas);
        super.renderShowingEvent(canvas, animationProgress);
    }

    @Override
    protected void renderHidingEvent(Canvas canvas, float animationProgress) {
        drawUnderBox(canvas);
        super.renderHidingEvent(canvas, animationProgress);
    }

    @Override
    public boolean merge(@NonNull SREvent event) {
        // Base merging comes first; only events it declines are checked as free-throw results, and
        // once every throw has a result further events are not consumed.
        boolean mergedByBase = super.merge(event);
        if (!mergedByBase) {
            if ( freeThrowsSuccesses.size() < awardedThrows) {
                if (isFreeThrowScoreChangeEvent(event)) {
                    freeThrowsSuccesses.add(true);
                    startShowProgressAnimator();
                    return true;
                } else if (isFreeThrowMissedEvent(event)) {
                    freeThrowsSuccesses.add(false);
                    startShowProgressAnimator();
                    return true;
                }
            }
        }
        return mergedByBase;
    }

    /**
     * A made free throw is a score change worth exactly one point.
     */
    private static boolean isFreeThrowScoreChangeEvent(SREvent event) {
        return event != null
                && event instanceof SREventScoreChange
                && ((SREventScoreChange) event).getPoints() == 1;
    }

    private static boolean isFreeThrowMissedEvent(SREvent event) {
        return event != null
                && event instanceof SREventScoreAttemptMissed
                && ((SREventScoreAttemptMissed) event).getPoints() == 1;
    }

    private void drawUnderBox(Canvas canvas) {
        calculateDrawDimensions();
        canvas.drawRoundRect(freeThrowsBox, getBoxRoundedCorners(), getBoxRoundedCorners(), freeThrowBoxPaint);

        float cursorX = freeThrowsProgressRect.left + horizontalMargin;
        for (int index = 0; index < awardedThrows; index++) {
            String text = "?";
            int paintColor = unknownResultColor;
            float scale = 1.0f;

            // Only the newest result animates; older ones are drawn in their final state. With two
            // results out of three throws, index 0 is fixed, index 1 animates and index 2 stays
            // "?".
            boolean isEarlierResult = index < freeThrowsSuccesses.size() - 1;
            boolean hasResult = index <= freeThrowsSuccesses.size() - 1;
            if (hasResult) {
                // paintColor briefly holds 1 or 0 as a made or missed flag before it becomes a
                // colour.
                paintColor = freeThrowsSuccesses.get(index) ? 1 : 0;
                text = paintColor == 1 ? "1" : "0";
                paintColor = paintColor == 1 ? wonColor : lostColor;
                if (!isEarlierResult) {
                    // Fades from the unknown colour to the result colour, clamped because the
                    // overshoot can take progress past 1.
                    paintColor = (Integer) argbEvaluator.evaluate(Math.min(showProgress, 1.0f), unknownResultColor, paintColor);
                    // During the first half the "?" shrinks from 1.0 to 0.1, and during the second
                    // half the digit grows back. Example: progress 0.25 and 0.75 both give a scale
                    // of 0.55.
                    if (showProgress < 0.5f) {
                        text = "?";
                        scale = floatEvaluator.evaluate(1.0f - showProgress * 2, 0.1f, 1.0f);
                    } else {
                        scale = floatEvaluator.evaluate((showProgress - 0.5f) * 2, 0.1f, 1.0f);
                    }
                }
            }

            freeThrowCirclePaint.setColor(paintColor);
            float circleCenterX = cursorX + freeThrowsProgressCircleSize / 2f;
            canvas.drawCircle(circleCenterX, freeThrowsProgressRect.centerY(), freeThrowsProgressCircleSize / 2f, freeThrowCirclePaint);
            float textY = freeThrowsProgressRect.centerY() - (freeThrowTextCenterY);
            // save and restore limit the scale to this text, leaving the next circles unscaled.
            canvas.save();
            canvas.scale(scale, scale, circleCenterX, freeThrowsProgressRect.centerY());

            canvas.drawText(text, circleCenterX, textY, freeThrowTextPaint);
            canvas.restore();
            cursorX += freeThrowsProgressCircleSize + horizontalMargin;
        }
    }


    private void calculateDrawDimensions() {
        // Example: height 30 and corner 8 give a move of 26. At progress 0 the top is box.bottom -
        // 34, hidden behind the event box; at progress 1 the top is box.bottom - 8.
        final float collapsedYMove = freeThrowsHeight - getBoxRoundedCorners() / 2f;
        float top = getBox().bottom - getBoxRoundedCorners() + (collapsedYMove * slideThrowsDownProgress - collapsedYMove);

        // Example: 3 throws with a 20 circle and a 5 margin give 3 * 25 + 5 = 80.
        float width = awardedThrows * (freeThrowsProgressCircleSize + horizontalMargin) + horizontalMargin;
        freeThrowsBox.set(0, 0, width, freeThrowsHeight);

        offsetRectFtoCenterX(freeThrowsBox, getBox().centerX());
        offsetRectFtoTop(freeThrowsBox, top);

        freeThrowsProgressRect.set(0, 0, width, freeThrowsProgressCircleSize);
        // The circle row is centred half a corner radius below the box centre, because the top of
        // the box is covered by the event box.
        offsetRectFtoCenter(freeThrowsProgressRect, freeThrowsBox.centerX(), freeThrowsBox.centerY() + getBoxRoundedCorners() / 2f);
    }

    private void offsetRectFtoCenterX(RectF position, float targetCenterX) {
        position.offsetTo(targetCenterX - position.width() / 2, position.top);
    }

    /**
     * Moves the top and keeps the height, leaving left and right as they are.
     */
    private void offsetRectFtoTop(RectF position, float targetTop) {
        float tmpHeight = position.height();
        position.top = targetTop;
        position.bottom = position.top + tmpHeight;
    }

    private void offsetRectFtoCenter(RectF position, float targetCenterX, float targetCenterY) {
        position.offsetTo(targetCenterX - position.width() / 2, targetCenterY - position.height() / 2);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation != null) {
            super.onAnimationEnd(animation);
            // A held result starts here, but only if the state is SHOWN by now; otherwise it stays
            // held.
            if (animationPending) {
                startShowProgressAnimator();
            }
        }
    }

    private void startShowProgressAnimator() {
        // While not shown, the animation is only marked as held.
        if (getState() != EventRenderer.State.SHOWN) {
            animationPending = true;
        } else {
            // Cleared before cancel, because cancelling can deliver onAnimationEnd back to this
            // renderer, and a held flag would start it again.
            animationPending = false;
            if (showProgressAnimator != null) {
                showProgressAnimator.cancel();
                showProgressAnimator.removeAllUpdateListeners();
                showProgressAnimator.removeAllListeners();
                showProgressAnimator = null;
            }
            showProgressAnimator = createShowProgressAnimator();
            showProgressAnimator.start();
        }
    }

    private ObjectAnimator createShowProgressAnimator() {
        // The property name must match setShowProgress for the animator to drive it.
        ObjectAnimator result = ObjectAnimator.ofFloat(this, "showProgress", 0, 1);
        result.setDuration(FADE_IN_ANIMATION_DURATION);
        result.setInterpolator(new OvershootInterpolator());
        result.addUpdateListener(this);
        result.addListener(this);
        return result;
    }

    // Setters.

    public void setShowProgress(float animatedValue) {
        showProgress = animatedValue;
    }

    /**
     * Called by the slide animators through the slideThrowsDownProgress property name.
     */
    public void setSlideThrowsDownProgress(float animatedValue) {
        slideThrowsDownProgress = animatedValue;
    }

}
