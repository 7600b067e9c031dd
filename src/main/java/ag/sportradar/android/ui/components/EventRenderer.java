package ag.sportradar.android.ui.components;

import ag.sportradar.android.ui.interfaces.OnEventRendererCallback;
import ag.sportradar.android.ui.internal.common.RepeatableRendererState;
import ag.sportradar.android.ui.internal.common.Utils;
import ag.sportradar.sdk.models.SREvent;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

/**
 * Base for an event drawn on the pitch: slides in, stays for a pause, slides out, then tells the
 * queue it is hidden. Repeatable and persistent renderers never start the slide out.
 */
public abstract class EventRenderer implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private MatchPitch pitch;
    private SREvent event;

    private boolean isRTL;

    private OnEventRendererCallback queueCallback;

    /**
     * Moves HIDDEN, SHOWING, SHOWN, HIDING, HIDDEN through the animation callbacks.
     */
    private State state = State.HIDDEN;

    private Type rendererType = Type.NORMAL;

    private int priority = 0;

    protected int pitchWidth;
    protected int pitchHeight;

    private ValueAnimator pauseAnimator;

    protected AnimatorSet showAnimatorSet;
    protected AnimatorSet hideAnimatorSet;

    private float slideInProgress = 0f;
    private float slideOutProgress = 0f;

    protected int getShowAnimDuration() {
        return 400;
    }

    private int getHideAnimDuration() {
        return 400;
    }

    private View.OnLayoutChangeListener onSizeChangedListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a real bounds change triggers a relayout, so repeated layout passes with the
            // same bounds cost nothing.
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)
                resetRendererLayout();
        }
    };

    public EventRenderer(@NonNull MatchPitch pitch, @NonNull SREvent event) {
        this.pitch = pitch;
        this.event = event;

        // The type is still NORMAL here unless a subclass overrides getType, so priority normally
        // stays 0 unless getType is overridden.
        if (this.isRepeatable()) {
            switch (this.event.getTypeId()) {
                case EVENTTYPE_ATTACKING_VIEW:
                    this.priority = 10;
                    break;
                case EVENTTYPE_BALL_COORDINATES:
                    this.priority = 100;
                    break;
                case EVENTTYPE_FREE_THROW:
                    this.priority = 200;
                    break;
            }
        }

        // Registered for the renderer's whole life; destroy() removes it so the pitch keeps no
        // reference afterwards.
        this.pitch.addOnSizeChangeListener(onSizeChangedListener);
    }

    /**
     * Returns pitch view which contains the renderer
     *
     * @return Pitch view where the renderer is rendered
     */
    protected MatchPitch getPitch() {
        return pitch;
    }

    /**
     * Returns true if the renderer was initialized in RTL rendering mode
     *
     * @return Returns true if is RTL
     */
    protected boolean isRTL() {
        return isRTL;
    }

    /**
     * Returns DP scaled to pitch size
     *
     * @return DP scaled to pitch size
     */
    protected int getRelativeDpInPx(int dp) {
        return Utils.getPitchRelativeDpInPx(dp, this.getPitch());
    }

    protected enum State {
        SHOWING,
        SHOWN,
        HIDING,
        HIDDEN,
    }

    protected State getState() {
        return state;
    }

    /**
     * Instance of ValueAnimator used for EventRenderer pause timer. This timer defines how long will event be shown
     * before hiding animation will start.
     *
     * @return Value animator used for pause timer
     */
    protected ValueAnimator getPauseAnimator() {
        return pauseAnimator;
    }

    /**
     * Called on destroy to release resources after renderer is not rendering anymore
     */
    protected abstract void cleanup();

    /**
     * Called when renders size has been initialized or has changed
     *
     * @param context Context of the pitch view
     */
    protected abstract void prepare(@NonNull Context context);

    /**
     * Method called when size of the renderer has been recalculated or just initialized
     */
    public void resetRendererLayout() {
        pitchWidth = this.pitch.getPitchWidth();
        pitchHeight = this.pitch.getPitchHeight();

        prepare(this.pitch.getContext());
    }

    /**
     * Initializes the renderer's animators and layout.
     *
     * @param callback Callback object which implements {@link OnEventRendererCallback}.
     * @param isRTL    Determines if rendering mode is RTL (Right to left).
     */
    public void init(OnEventRendererCallback callback, boolean isRTL) {
        // Must run before show(), which otherwise dereferences null animator sets.
        this.isRTL = isRTL;

        this.queueCallback = callback;

        // Pause timer: 3000 ms between the end of the slide in and the start of the slide out.
        this.pauseAnimator = ValueAnimator.ofFloat(0, 1);
        this.pauseAnimator.setDuration(getShowDuration());
        this.pauseAnimator.addUpdateListener(this);
        this.pauseAnimator.addListener(this);

        // Property names map by reflection to setSlideIn and setSlideOut, so those public setters
        // must keep their names.
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(this, "slideIn", 0.0f, 1.0f);
        slideInAnim.setDuration(getShowAnimDuration());
        slideInAnim.setInterpolator(new BounceInterpolator());
        slideInAnim.addUpdateListener(this);
        slideInAnim.addListener(this);
        this.showAnimatorSet = new AnimatorSet();
        this.showAnimatorSet.playSequentially(slideInAnim);

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "slideOut", 0f, 1f);
        animator.setDuration(getHideAnimDuration());
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(this);
        this.hideAnimatorSet = new AnimatorSet();
        this.hideAnimatorSet.playSequentially(animator);

        // Reads pitch size and calls prepare() before the first draw.
        resetRendererLayout();
    }

    public void updateRepeatableRendererState(RepeatableRendererState state) {
    }

    public void updateWithNewRepeatableRendererState(RepeatableRendererState state) {
    }

    public void setupWithEvent(SREvent event) {
    }

    public boolean merge(@NonNull SREvent event) {
        return false;
    }

    public void show() {
        // Clears progress from a previous run so the slide in starts from 0.
        reset();

        this.state = State.SHOWING;
        this.showAnimatorSet.start();
    }

    public void setRendererType(Type rendererType) {
        this.rendererType = rendererType;
    }

    public void render(Canvas canvas) {
        if (this.event != null)
            pitch.renderEventBanner(canvas, this.event.getTypeId());

        if (this.state == State.SHOWING) {
            renderShowingEvent(canvas, slideInProgress);
        } else if (this.state == State.HIDING) {
            renderHidingEvent(canvas, slideOutProgress);
        } else {
            renderEvent(canvas);
        }

    }

    /**
     * Renders the event on to the canvas while it is neither sliding in nor sliding out. See
     * {@link android.graphics.Canvas}.
     *
     * @param canvas Canvas to draw on
     */
    abstract protected void renderEvent(Canvas canvas);

    abstract protected void renderShowingEvent(Canvas canvas, float progress);

    abstract protected void renderHidingEvent(Canvas canvas, float progress);

    public void destroy() {

        if (this.pauseAnimator != null) {
            this.pauseAnimator.removeAllUpdateListeners();
            this.pauseAnimator.removeAllListeners();
            this.pauseAnimator.cancel();
        }

        if (this.showAnimatorSet != null) {
            this.showAnimatorSet.removeAllListeners();
            this.showAnimatorSet.cancel();
        }

        if (this.hideAnimatorSet != null) {
            this.hideAnimatorSet.removeAllListeners();
            this.hideAnimatorSet.cancel();
        }

        this.pitch.removeOnSizeChangeListener(onSizeChangedListener);

        cleanup();
    }

    private void reset() {
        slideInProgress = 0f;
        slideOutProgress = 0f;

        this.state = State.HIDDEN;
    }

    private int getShowDuration() {
        return 3000;
    }

    private boolean isLastAnimatorInSet(Animator animator, AnimatorSet animatorSet) {
        // Throws if the set has no children; both sets here always hold exactly one animator.
        return animator.equals(animatorSet.getChildAnimations().get(animatorSet.getChildAnimations().size() - 1));
    }

    private void notifyEventHidden() {
        pitch.onEventHidden(this);

        if (queueCallback != null) {

            // For a non-repeatable event of a handled sport, the shared repeatable state is marked
            // valid and handed to the subclass before the queue hears the event is gone.
            if (getType() != Type.REPEATABLE &&
                    RepeatableRendererState.getHandledSports().contains(getEvent().getSportId())) {
                final RepeatableRendererState state = queueCallback.getRepeatableRendererState();
                state.setValid(true);
                updateRepeatableRendererState(state);
            }

            queueCallback.onEventHidden(this);
        }
    }

    public SREvent getEvent() {
        return event;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isRepeatable() {
        return getType() == Type.REPEATABLE;
    }

    public boolean isPersistent() {
        return Type.PERSISTENT == getType();
    }

    public Type getType() {
        return this.rendererType;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // The pause ends only for normal renderers; repeatable and persistent ones stay SHOWN.
        if (animation == this.pauseAnimator && !isRepeatable() && !isPersistent()) {
            this.state = State.HIDING;
            this.hideAnimatorSet.start();
        } else if (isLastAnimatorInSet(animation, this.showAnimatorSet)) {
            this.state = State.SHOWN;
            // The pause starts only after the slide in finishes, so an event is visible about 400
            // + 3000 ms before hiding.
            this.pauseAnimator.start();
        } else if (isLastAnimatorInSet(animation, this.hideAnimatorSet)) {
            this.state = State.HIDDEN;
            notifyEventHidden();
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The pause timer changes nothing visible, so only slide animations redraw the pitch.
        if (animation != this.pauseAnimator)
            pitch.redraw();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Method and field which are used to perform slide in animation. Do not call this method directly, method is called
     * implicitly as result of show animation.
     *
     * @param progress Animation progress from 0 to 1.
     */
    public void setSlideIn(float progress) {
        this.slideInProgress = progress;
    }

    /**
     * Method and field which are used to perform slide out animation. Do not call this method directly, method is
     * called implicitly as result of hide animation.
     *
     * @param progress Animation progress from 0 to 1.
     */
    public void setSlideOut(float progress) {
        slideOutProgress = progress;
    }

    public enum Type {
        NORMAL, PERSISTENT, REPEATABLE
    }

    public enum TeamType {
        HOME,
        AWAY,
        NONE
    }

}
