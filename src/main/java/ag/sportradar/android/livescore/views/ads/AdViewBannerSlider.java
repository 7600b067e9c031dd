package ag.sportradar.android.livescore.views.ads;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Ad slider - the class smoothly toggles ad view's layout margin (props up / down the ad layout widget)
 */
public class AdViewBannerSlider {

    private static final int SLIDE_DURATION = 500;

    private FrameLayout adView;
    private final int adShowTime;
    private final int adHideTime;

    private Handler slideInHandler = new Handler();
    private Handler slideOutHandler = new Handler();
    private ValueAnimator slideInAnimator;
    private ValueAnimator slideOutAnimator;
    public boolean bannerLoaded = false;

    public AdViewBannerSlider(FrameLayout ad, int show, int hide) {
        adView = ad;
        adShowTime = show;
        adHideTime = hide;

        // The height must be a fixed pixel value set before construction; MATCH_PARENT or
        // WRAP_CONTENT would give a negative constant, not the view's real height.
        int height = adView.getLayoutParams().height;

        // Bottom margin goes from minus the height to zero, e.g. a 50 px banner moves from -50
        // (pushed below its parent) up to 0 (fully shown).
        slideInAnimator = ValueAnimator.ofInt(-height,0);
        slideInAnimator.setDuration(SLIDE_DURATION);
        slideInAnimator.addUpdateListener(new AdViewAnimationSlideListener());

        slideOutAnimator = ValueAnimator.ofInt(0,-height);
        slideOutAnimator.setDuration(SLIDE_DURATION);
        slideOutAnimator.addUpdateListener(new AdViewAnimationSlideListener());
    }

    /**
     * Cleans up a ad banner slider - removes the slider handlers and cancels animations
     */
    public void cleanup() {
        // Both pending runnables must be removed, since each one posts the other and the show/hide
        // cycle would otherwise keep running after cleanup.
        slideInHandler.removeCallbacks(slideInRunnable );
        slideOutHandler.removeCallbacks(slideOutRunnable);
        if(slideInAnimator.isRunning()) slideInAnimator.cancel();
        if(slideOutAnimator.isRunning()) slideOutAnimator.cancel();
    }

    /**
     * Shows a banner and schedules hiding it after the show time; this starts the show/hide cycle
     */
    public void showBanner() {
        slideInAnimator.start();
        // Any pending hide is dropped first, so two calls never queue two slide-outs and the show
        // time always counts from this call.
        slideOutHandler.removeCallbacks(slideOutRunnable);
        slideOutHandler.postDelayed(slideOutRunnable, adShowTime);
    }

    /**
     * Hides a banner and schedules showing it again after the hide time
     */
    private void hideBanner() {
        slideOutAnimator.start();
        // Any pending show is dropped first, so only one slide-in is ever queued per hide cycle.
        slideInHandler.removeCallbacks(slideInRunnable);
        slideInHandler.postDelayed(slideInRunnable, adHideTime);
    }

    /**
     * An animation listener setting the ad view's bottom margin to the animated value
     */
    private class AdViewAnimationSlideListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The cast only holds while the ad view sits inside a RelativeLayout; any other parent
            // throws ClassCastException on the first frame.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            lp.setMargins(0, 0, 0, (int) valueAnimator.getAnimatedValue());
            // Setting the params again is what triggers a new layout pass; changing the margin
            // alone would not move the view.
            adView.setLayoutParams(lp);
        }
    }

    /**
     * Runnable showing the banner (bring the layout on the user's screen with the animation)
     */
    private Runnable slideInRunnable = new Runnable() {
        @Override
        public void run() {
            showBanner();
        }
    };

    /**
     * Runnable hiding the banner (move the layout out of the user's screen with the animation)
     */
    private Runnable slideOutRunnable = new Runnable() {
        @Override
        public void run() {
            hideBanner();
        }
    };
}
