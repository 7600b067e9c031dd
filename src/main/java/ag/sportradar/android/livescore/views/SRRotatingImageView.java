package ag.sportradar.android.livescore.views;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * This class is used to provides image rotation animation functionality.
 * <p>It has two possible states: STATE_UP and STATE_DOWN.
 * <p>Possible state can be obtained through {@link #getCurrentState()} method.
 *
 * <p>State can be changed through {@link #switchState()} method.
 */
public class SRRotatingImageView extends ImageView {

    public static final int STATE_DOWN = 1;
    public static final int STATE_UP = 2;

    private int currentState = STATE_DOWN;

    private static final Property<SRRotatingImageView, Float> ROTATE_PROGRESS_PROPERTY = new Property<SRRotatingImageView, Float>(Float.class,
            "ROTATE_PROGRESS_PROPERTY") {
        @Override
        public Float get(final SRRotatingImageView object) {
            return object.getRotation();
        }

        @Override
        public void set(final SRRotatingImageView object, final Float f) {
            // Keeps the stored rotation in the range 0 to under 360, so an animation ending at 360
            // leaves rotation 0 and the next STATE_DOWN turn starts again from 0.
            final float roundedProgress = f % 360f;
            object.setRotation(roundedProgress);
        }
    };
    private ObjectAnimator rotateAnimator;

    public SRRotatingImageView(Context context) {
        super(context);
        init();
    }

    public SRRotatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SRRotatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SRRotatingImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Rotates clockwise from 0 to 360 over 200 ms, slowing down at the end. switchState
        // replaces these values before each start.
        rotateAnimator = ObjectAnimator.ofFloat(SRRotatingImageView.this, ROTATE_PROGRESS_PROPERTY, 0, 360);
        rotateAnimator.setDuration(200);
        rotateAnimator.setInterpolator(new DecelerateInterpolator());
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Used for translating current view rotation between 0 (STATE_DOWN) and 180 degrees (STATE_UP).
     * It keeps track of its current states using {@link #currentState} variable.
     * If possible state needs to be changed STATE_UP -> STATE_DOWN -> STATE_UP and so on.
     */
    public void switchState() {
        // Starts from the current rotation, so a cancelled turn in progress continues smoothly
        // from where it is.
        float currentRotation = getRotation();
        float targetRotation = currentRotation;

        switch (currentState) {
            case STATE_DOWN:
                targetRotation = 180;
                currentState = STATE_UP;
                break;
            case STATE_UP:
                // Rotates on to 360, not back to 0, so the turn continues clockwise; the property
                // setter then makes 360 into 0.
                targetRotation = 360;
                currentState = STATE_DOWN;
                break;
        }

        // Cancels a running turn so that quick repeated taps change direction at once from the
        // current angle.
        if (rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }

        rotateAnimator.setFloatValues(currentRotation, targetRotation);

        rotateAnimator.start();
    }
}
