package ag.sportradar.android.livescore.ads;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.SRLivescoreSettings;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * This class handles ads. Two types of ads are available.<br/>
 * The first one is the MoPub ad, set up with {@link #setMoPubId(String)}. <br/>
 *
 * The second one is the Double Click ad, set up with {@link #setDoubleClickId(String)}. <br/>
 *
 * The banner periodically slides in and out; the display and hide times are taken from
 * {@link SRLivescoreSettings}. <br/>
 *
 */
public class AdLayout extends FrameLayout implements MoPubView.BannerAdListener {

	private static final int SLIDE_DURATION = 500; //in millis
	private MoPubView moPubView;
	private PublisherAdView doubleClickView;
	private ValueAnimator slideInAnimator;
	private ValueAnimator slideOutAnimator;

	private int adShowTime;
	private int adHideTime;
	private Handler slideInHandler = new Handler();
	private Handler slideOutHandler = new Handler();
	private boolean bannerAnimationsStarted = false;

	private Runnable slideInRunnable = new Runnable() {
		@Override
		public void run() {
			showBanner();
		}
	};

	private Runnable slideOutRunnable = new Runnable() {
		@Override
		public void run() {
			hideBanner();
		}
	};

	private boolean adLoaded = false;
	private boolean sizeCalculated = false;

	public AdLayout(Context context) {
		this(context, null);
	}

	public AdLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		//clear old ones
		cleanupAnimations();
		bannerAnimationsStarted = false;

		//bottom margin from -height to 0, so the ad becomes visible
		slideInAnimator = ValueAnimator.ofInt(-h, 0);
		slideInAnimator.setDuration(SLIDE_DURATION);
		slideInAnimator.addUpdateListener(new AdLayoutAnimationSlideListener());

		//bottom margin from 0 to -height, so the ad gets hidden
		slideOutAnimator = ValueAnimator.ofInt(0, -h);
		slideOutAnimator.setDuration(SLIDE_DURATION);
		slideOutAnimator.addUpdateListener(new AdLayoutAnimationSlideListener());

		sizeCalculated = true;
		startBannerAnimationsIfReady();
	}

	private void init() {
		inflate(getContext(), R.layout.layout_ad, this);
		adShowTime = SRLivescoreSettings.getInstance().getAdDisplayTime();
		adHideTime = SRLivescoreSettings.getInstance().getAdHideTime();

		moPubView = (MoPubView) findViewById(R.id.mopubAdView);
		moPubView.setBannerAdListener(this);

		doubleClickView = new PublisherAdView(getContext());
		doubleClickView.setVisibility(View.GONE);
		doubleClickView.setAdListener(new CustomAdListener());
		doubleClickView.setAdSizes(AdSize.BANNER);
		addView(doubleClickView);
	}

	private void startBannerAnimationsIfReady() {
		// Starts only once both an ad has loaded and the size is known, whichever of the two comes
		// last. The flag keeps a second load from starting another cycle; a resize clears the old one first.
		if (adLoaded && sizeCalculated && !bannerAnimationsStarted){
			showBanner();
			// Only this first showBanner runs directly. After it, showBanner and hideBanner
			// schedule each other, alternating for adShowTime and adHideTime.
			bannerAnimationsStarted = true;
		}
	}

	private void showBanner() {
		slideInAnimator.start();
		// Removes any pending hide before posting a new one, so only one hide is ever queued.
		slideOutHandler.removeCallbacks(slideOutRunnable);
		slideOutHandler.postDelayed(slideOutRunnable, adShowTime);
	}

	private void hideBanner() {
		slideOutAnimator.start();
		// Same as in showBanner: at most one pending show is kept.
		slideInHandler.removeCallbacks(slideInRunnable);
		slideInHandler.postDelayed(slideInRunnable, adHideTime);
	}

	public void setMoPubId(String adId) {
		moPubView.setVisibility(View.VISIBLE);
		doubleClickView.setVisibility(View.GONE);
		moPubView.setAdUnitId(adId);
		moPubView.loadAd();
	}

	public void setDoubleClickId(String adId) {
		doubleClickView.setVisibility(View.VISIBLE);
		moPubView.setVisibility(View.GONE);
		doubleClickView.setAdUnitId(adId);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		doubleClickView.loadAd(adRequest);
	}

	/**
	 * Stops the slide cycle and releases both ad views. It clears the DoubleClick reference but
	 * not the MoPub one.
	 */
	public void cleanup() {
		cleanupAnimations();
		if (doubleClickView != null) {
			doubleClickView.destroy();
			doubleClickView = null;
		}
		if (moPubView != null) {
			moPubView.destroy();
		}
	}

	private void cleanupAnimations(){
		slideInHandler.removeCallbacks(slideInRunnable);
		slideOutHandler.removeCallbacks(slideOutRunnable);

		if (slideInAnimator != null && slideInAnimator.isRunning()) {
			slideInAnimator.cancel();
		}
		if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
			slideOutAnimator.cancel();
		}
	}

	@Override
	public void onBannerLoaded(MoPubView moPubView) {
		adLoaded = true;
		startBannerAnimationsIfReady();
	}

	@Override
	public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {

	}

	@Override
	public void onBannerClicked(MoPubView moPubView) {

	}

	@Override
	public void onBannerExpanded(MoPubView moPubView) {

	}

	@Override
	public void onBannerCollapsed(MoPubView moPubView) {

	}

	/**
	 * Used to show/hide the ad by setting its bottom margin to the animated value: <br/>
	 *
	 * <ol>
	 *     <li>-ad height: hides the ad</li>
	 *     <li>0: shows the ad</li>
	 * </ol>
	 */
	private class AdLayoutAnimationSlideListener implements ValueAnimator.AnimatorUpdateListener {

		@Override
		public void onAnimationUpdate(ValueAnimator valueAnimator) {
			// The cast assumes the parent of this view is a RelativeLayout; any other parent
			// throws ClassCastException.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
			lp.setMargins(0, 0, 0, (int)valueAnimator.getAnimatedValue());
			setLayoutParams(lp);
		}
	}

	private class CustomAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			// Either ad provider sets the shared adLoaded flag, so a DoubleClick load starts the
			// cycle the same way a MoPub load does.
			adLoaded = true;
			startBannerAnimationsIfReady();
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
		}

		@Override
		public void onAdFailedToLoad(int i) {
			super.onAdFailedToLoad(i);
		}
	}
}
