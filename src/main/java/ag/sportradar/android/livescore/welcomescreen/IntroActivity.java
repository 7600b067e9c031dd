/*
 * Shows the splash screen while the SDK initializes and the app's data requests run one after
 * another, then opens either the welcome wizard or the match list. onCreate collects the requests
 * and sizes the progress bar, then calls initSDK. A successful init starts requestData(0), and
 * each request's callback asks for the next index. updateProgress ends that chain once the index
 * passes the last request. At that point it attaches a listener, so when the final progress
 * animation ends, additional work runs and then goToNextScreen. Any failure shows a retry panel,
 * and its button restarts from initSDK; sdkInitCalled keeps init calls from overlapping.
 */
package ag.sportradar.android.livescore.welcomescreen;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseActivity;
import ag.sportradar.android.livescore.base.IAdditionalWorkCallback;
import ag.sportradar.android.livescore.base.config.SRLivescoreSettings;
import ag.sportradar.android.livescore.base.dataproviders.AppDataProvider;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.sdk.android.SRSDK;
import ag.sportradar.sdk.models.SRException;
import ag.sportradar.sdk.responses.SROperationResponse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity showing the welcome/splash screen with a progress bar over it.
 */
public class IntroActivity extends BaseActivity {

    /**
     * Progress units: an initial 20, plus 100 per request. With 3 requests the maximum is 320, and
     * request steps 1, 2, 3 and 4 animate to 20, 120, 220 and 320.
     */
    private static final int PROGRESS_VIEW_OFFSET = 20;
    private static final int PROGRESS_VIEW_FACTOR = 100;
    /**
     * Loaded from preferences in onCreate; any touch on the screen resets it so the wizard is
     * shown.
     */
    private boolean isWelcomeWizardCompleted = false;

    private ProgressBar progressBar;

    private TextView txtErrorMessage;
    private TextView txtLoading;
    /**
     * True while an SDK init is in flight; both init callbacks clear it so a retry can start
     * again.
     */
    private boolean sdkInitCalled = false;

    private View panelRetry;

    /**
     * Request types loaded in list order; requestData's index points into this list.
     */
    private List<AppDataProvider.AppRequestDataType> requests = new ArrayList<>();

    /**
     * Attached only to the final progress animation, so the screen changes once the bar has
     * filled.
     */
    private final Animation.AnimationListener progressBarAnimationEndListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // doAdditionalWork returning false means there is nothing to wait for, so navigation
            // happens at once. Otherwise additionalCallback navigates when the work completes.
            if(!livescore.doAdditionalWork(IntroActivity.this, additionalCallback)) {
                goToNextScreen();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    private IAdditionalWorkCallback additionalCallback = new IAdditionalWorkCallback() {
        @Override
        public void additionalWorkCompleted() {
            goToNextScreen();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

		if(Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "intro_screen");
        }

        // Check whether the welcome wizard has already been completed
        SharedPreferences prefs = livescore.getSharedPreferences();
        // WelcomeActivity.onWelcomeComplete sets this same key to true.
        isWelcomeWizardCompleted = prefs.getBoolean("SRLivescoreData_Welcome_Wizard_Initial_Setup", false);

        // Request for initial data (any other data requests should be added here as well)
        requests.addAll(livescore.getAppDataProvider().getRequests());

        RelativeLayout container = (RelativeLayout) findViewById(R.id.introContrainer);

        // Find the progress bar view and set default values
        progressBar = (ProgressBar) findViewById(R.id.intro_progressbar);
        // Example: 2 requests give a maximum of 220.
        progressBar.setMax(requests.size() * PROGRESS_VIEW_FACTOR + PROGRESS_VIEW_OFFSET);

        // Any touch on the intro screen makes the welcome wizard show up
        container.setOnTouchListener(new View.OnTouchListener() {

            // Returning false leaves the touch unconsumed. A tap at any time before navigation
            // therefore sends the user to the wizard.
            public boolean onTouch(View v, MotionEvent event) {
                isWelcomeWizardCompleted = false;
                return false;
            }
        });

        panelRetry = findViewById(R.id.panelRetry);
        txtErrorMessage = (TextView) findViewById(R.id.txtErrorMessage);
        txtLoading = (TextView) findViewById(R.id.txtLoading);
        txtLoading.setVisibility(View.VISIBLE);
        ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
        ImageView imgBack = (ImageView) findViewById(R.id.background);

        // -1 means no custom splash image. Otherwise the image replaces the background and the
        // logo is hidden.
        if(livescore.getSplashScreen() != -1) {
            imgLogo.setVisibility(View.GONE);
            imgBack.setImageResource(livescore.getSplashScreen());
        }

        TextView retry = (TextView) findViewById(R.id.btnRetry);
        retry.setOnClickListener(this);

        // Set the correct text colors based on the ones configured is the settings
        int loadingColor = ContextCompat.getColor(getApplicationContext(), R.color.app_splash_intro_text_loading);
        // A color of 0 is treated as not configured, and the layout's own colors stay.
        if (loadingColor != 0) {
            txtLoading.setTextColor(loadingColor);
            txtErrorMessage.setTextColor(loadingColor);
            retry.setTextColor(loadingColor);
        }

        initSDK();
    }

    /**
     * Init the SDK and request for configuration.
     */
    private void initSDK() {
        // Ignores repeated calls, such as a second retry click, while an init is still pending.
        if (sdkInitCalled) {
            return;
        }

        sdkInitCalled = true;
        txtLoading.setText(getString(R.string.intro_welcome_initializing));

        // Step 0 animates the bar toward the start. It always returns true because 0 never exceeds
        // the request count.
        updateProgress(0);

        livescore.initSRSDK(new ag.sportradar.sdk.Callback<SROperationResponse>() {

            @Override
            public void onSuccess(SROperationResponse result) {
                // Both the operation result and the SDK's own validation must succeed before any
                // data is requested.
                if (result.isSuccessful() && ag.sportradar.sdk.android.SRSDK.isValidated()) {
                    // get settings from SDK instance
                    SRLivescoreSettings.getInstance().setup(SRSDK.getInstance().getApplicationSettings());

                    requestData(0);
                } else {
                    showRetryView();
                }
                // Cleared only after the outcome is handled, so a retry can call initSDK again.
                sdkInitCalled = false;
            }

            @Override
            public void onError(Throwable t) {
                // This error also shows an alert, in addition to the retry panel.
                if(SRException.INVALID_GOOGLE_PLAY_SERVICES.equals(t)) {
                    livescore.showGooglePlayAlert(IntroActivity.this);
                }
                showRetryView();
                sdkInitCalled = false;
            }
        }, true);
    }

    /**
     * Request for data specified by requests.get(request).
     * @param request the number of the request that should be processed.
     */
    private void requestData(final int request) {
        // requestData(i) advances the bar to step i + 1 and loads requests.get(i). Once i equals
        // the list size, updateProgress returns false and nothing more is loaded. With an empty
        // list, requestData(0) goes straight to the finishing animation.
        if (updateProgress(request + 1)) {
            String text = livescore.getAppDataProvider().loadAppData(requests.get(request), new AppDataProvider.OnAppDataProviderCallback() {
                @Override
                public void onRequestCallback(int reqNum, boolean success) {
                    // The next index is taken from the reqNum the provider reports. A reported
                    // success still fails if the network is down by then.
                    if (success && livescore.isConnectedToNetwork()) {
                        requestData(reqNum + 1);
                    } else {
                        showRetryView();
                    }
                }
            });

            // The provider returns the label shown while this request loads.
            txtLoading.setText(text);
        }
    }

    /**
     * Display the retry button.
     */
    private void showRetryView() {
        // Swaps the loading label for the error text and retry panel; onClick reverses this.
        String errorMessage = getResources().getString(R.string.loading_error);
        txtErrorMessage.setText(errorMessage);
        panelRetry.setVisibility(View.VISIBLE);
        txtLoading.setVisibility(View.GONE);
    }

    /**
     * Update the progress displayed in the view.
     */
    private boolean updateProgress(int request) {
        // Cancels any running animation; the new one starts from the bar's current progress.
        progressBar.clearAnimation();
        ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, ((request-1) * PROGRESS_VIEW_FACTOR) + PROGRESS_VIEW_OFFSET);
        progressBar.startAnimation(anim);

        // A step past the last request means every request has finished.
        if (request > requests.size()) {
            //update the progress bar
            txtLoading.setText(getString(R.string.intro_welcome_loading_done));
            anim.setAnimationListener(progressBarAnimationEndListener);
            return false;
        }

        return true;
    }

    /**
     * Decide what will be the next screen that has to be displayed.
     * If the welcome wizard hasn't been displayed yet, it will be displayed now
     * or the main activity will be opened directly.
     */
    private void goToNextScreen() {
        Class nextActivityClass;
        Intent nextActivityIntent;
        // Match details open directly only when the extra is set and the activity was not
        // relaunched from recent apps, so an old launch intent does not reopen them.
        boolean showMatchDetailsDirectly = getIntent().getBooleanExtra("sr_args_open_match_details", false)
                && ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0);

        // The welcome wizard is skipped when completed or when match details are requested
        if ((isWelcomeWizardCompleted) || showMatchDetailsDirectly) {
            nextActivityClass = MatchesActivity.class;
        } else {
            nextActivityClass = WelcomeActivity.class;
        }

        nextActivityIntent = new Intent(getApplicationContext(), nextActivityClass);

        if (showMatchDetailsDirectly) {
            // All launch extras are passed on. The flag is then cleared on this activity's own
            // intent.
            nextActivityIntent.putExtras(getIntent());
            getIntent().putExtra("sr_args_open_match_details", false);
        }

        startActivity(nextActivityIntent);
        nextActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // apply fade effect
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Removes the splash screen from the back stack.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRetry:
                // Hides the retry panel and restarts the whole sequence from SDK init.
                panelRetry.setVisibility(View.INVISIBLE);
                txtLoading.setVisibility(View.VISIBLE);
                initSDK();
                break;
        }
    }

    @SuppressWarnings("PMD.AccessorClassGeneration")
    private class ProgressBarAnimation extends Animation {
        private ProgressBar progressBar;
        private float from;
        private float to;

        public ProgressBarAnimation(ProgressBar progressBar, float to) {
            super();
            this.progressBar = progressBar;
            this.from = progressBar.getProgress();
            this.to = to;
            this.setDuration(250);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear blend between the two values at the current animation fraction, truncated to
            // int for the bar.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }
    }
}
