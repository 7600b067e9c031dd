/*
 * Runs the welcome wizard: a ViewPager of steps supplied by livescore, a phone mockup whose inner
 * ScrollDrawingView scrolls step images in time with page swipes, a step progress bar and a skip
 * button. An empty step list completes the wizard at once. Completion comes either from the skip
 * button or from a fragment through the WelcomeFragmentDelegate interface. It stores the
 * wizard-done preference that IntroActivity reads and opens the match list in a cleared task.
 * Fragments get their step data through getStep.
 */
package ag.sportradar.android.livescore.welcomescreen;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseActivity;
import ag.sportradar.android.livescore.common.ResourcesBitmapLoader;
import ag.sportradar.android.livescore.matchlist.MatchesActivity;
import ag.sportradar.android.livescore.views.ScrollDrawingView;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Welcome activity that hosts the welcome wizard {@link WelcomeFragment}s.
 */
public class WelcomeActivity extends BaseActivity implements WelcomeFragment.WelcomeFragmentDelegate {

    private WelcomePageAdapter pageAdapter;
    private List<WelcomeStep> welcomeSteps;
    private ScrollDrawingView scrollDrawingView;
    private ProgressBar welcomeProgressBar;

    /**
     * The list and adapter exist before onCreate, so getStep and the adapter never see a null
     * list.
     */
    public WelcomeActivity() {
        super();
        welcomeSteps = new ArrayList<>();
        pageAdapter = new WelcomePageAdapter(getSupportFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "welcome_screen");
        }
        setContentView(R.layout.activity_welcome);

        // The list is rebuilt on each onCreate, so recreating the activity does not duplicate
        // steps.
        welcomeSteps.clear();
        welcomeSteps.addAll(livescore.getWelcomeSteps());
        // With no steps nothing is set up, so scrollDrawingView stays null; onDestroy checks for
        // this.
        if (welcomeSteps.isEmpty()) {
            onWelcomeComplete();
        } else {
            RelativeLayout container = (RelativeLayout) findViewById(R.id.welcome_screen_container);

            // -1 means no custom background; the fallback color below is used only in that case.
            if(livescore.getWelcomeBackground() != -1) {
                container.setBackgroundResource(livescore.getWelcomeBackground());
            }

            // Grab references to the phone background frame & the phone itself.
            // The phone container is moved along with pages that don't show the phone.
            final View phoneContainer = findViewById(R.id.welcome_phone_container);
            final View phone = findViewById(R.id.welcome_phone);

            // Images scrolled inside the phone
            scrollDrawingView = (ScrollDrawingView) findViewById(R.id.scroll_drawing_view);

            scrollDrawingView.setAdapter(new ScrollDrawingView.IScrollDrawingAdapter() {

                @Override
                public int getImageCount() {
                    // Counts only steps whose image resource id is non-zero.
                    return getWelcomeStepImagesCount();
                }

                @Override
                public Bitmap getBitmap(int index, int width, int height) {
                    int resId = welcomeSteps.get(index).getImageResourceId();
                    // Bitmaps are decoded at the size the view requests, rather than at the
                    // resource's full size.
                    return ResourcesBitmapLoader.loadBitmap(getResources(), resId, width, height);
                }
            });

            // Prepare progress bar
            welcomeProgressBar = (ProgressBar)findViewById(R.id.progressBar);
            // Page 0 counts as step 1 of steps.size(); onPageSelected keeps it as position + 1.
            welcomeProgressBar.setProgress(1);
            welcomeProgressBar.setMax(welcomeSteps.size());

            // Prepare skip button.
            final TextView skipButton = (TextView) findViewById(R.id.welcome_skip);
            skipButton.setOnClickListener(this);

            // Set the correct text colors based on the ones configured is the settings
            int loadingColor = ContextCompat.getColor(getApplicationContext(), R.color.app_intro_text_loading);
            // A color of 0 is treated as not configured, and the layout's defaults stay.
            if (loadingColor != 0) {
                if (livescore.getWelcomeBackground() == -1) {
                    container.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.welcome_screen_background));
                }
                skipButton.setTextColor(loadingColor);
            }

            ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // x restarts from the initial offset on every scroll callback. If neither step lacks
                // a phone, the container returns to that offset.
                private final float startX = phoneContainer.getX();
                private float x = startX;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // position is the page on the left of the swipe; positionOffset runs from 0 to
                    // 1 toward the next page.
                    WelcomeStep currentStep = welcomeSteps.get(position);
                    // null on the last page, where there is no next step.
                    WelcomeStep nextStep = welcomeSteps.size() > position + 1 ? welcomeSteps.get(position + 1) : null;

                    int visibility = View.VISIBLE;
                    x = startX;

                    // If the next step has no phone, the container follows the swipe to the left.
                    // Example: a 300 px offset gives x = -300.
                    if (nextStep != null && !nextStep.hasPhone()) {
                        x = -positionOffsetPixels;
                    }
                    // A current step without a phone takes precedence over the next-step rule: the
                    // phone is hidden and the container sits at +offset.
                    if (!currentStep.hasPhone()) {
                        x = positionOffsetPixels;
                        visibility = View.GONE;
                    }
                    phone.setVisibility(visibility);
                    phoneContainer.setX(x);

                    // Each page maps to one phone-width image slot. Example: width 400, position
                    // 2, offset 0.25 gives 800 + 100 = 900.
                    int phoneContentWidthPx = scrollDrawingView.getWidth();
                    int scrollPos = position * phoneContentWidthPx + Math.round(phoneContentWidthPx * positionOffset);
                    scrollDrawingView.scrollTo(scrollPos);
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the bar in step with the selected page, counted from 1.
                    welcomeProgressBar.setProgress(position + 1);
                    WelcomeStep currentStep = welcomeSteps.get(position);
                    // Steps that have their own button hide the skip button.
                    skipButton.setVisibility(currentStep.hasButton() ? View.INVISIBLE : View.VISIBLE);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            pager.setAdapter(pageAdapter);
            // The adapter is attached to the pager first, then given its pages.
            pageAdapter.setPages(welcomeSteps);
        }
    }

    @Override
    protected void onDestroy() {
        // Null when the step list was empty and the views were never looked up.
        if (scrollDrawingView != null) {
            scrollDrawingView.cleanup();
        }
        super.onDestroy();
    }

    /**
     * Steps whose image id is 0 add no image to the phone's scroll strip.
     */
    private int getWelcomeStepImagesCount() {
        int ret = 0;
        if (welcomeSteps != null) {
            for (WelcomeStep welcomeStep : welcomeSteps) {
                if (welcomeStep.getImageResourceId() != 0) {
                    ret++;
                }
            }
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_skip:
                // Skipping finishes the wizard the same way a completed wizard does, then reports
                // it to analytics with true.
                onWelcomeComplete();
                livescore.getAnalyticsHelper().welcomeScreenComplete(true);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onWelcomeComplete() {
        // commit writes the flag synchronously, before the next activity starts and IntroActivity
        // can read it later.
        SharedPreferences prefs = livescore.getSharedPreferences();
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("SRLivescoreData_Welcome_Wizard_Initial_Setup", true);
        ed.commit();

        /* Go to matches activity */
        Intent nextActivityIntent = new Intent(this, MatchesActivity.class);
        // NEW_TASK with CLEAR_TASK starts the match list in a fresh task, removing this activity
        // from the back stack.
        nextActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(nextActivityIntent);
        // apply fade effect
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public WelcomeStep getStep(int index) {
        // An index at or past the end returns null instead of throwing.
        return welcomeSteps.size() > index ? welcomeSteps.get(index) : null;
    }
}
