/*
 * Shows one match whose id comes from the launching intent. onCreate detaches the header and
 * starts an asynchronous fetch. On success, setupUI attaches the header with the match, starts
 * match-time tracking that refreshes the header's clock and timeline, and fills the pager and tabs
 * with the provider's panels. A failed fetch or a missing id shows the empty view instead.
 * onResume and onPause mark the match as active or not, and onDestroy releases the call, the
 * tracking, the header and the ads. Team taps open the team screen, and timeline notification taps
 * jump to the notification panel.
 */
package ag.sportradar.android.livescore.matchdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.ads.AdLayout;
import ag.sportradar.android.livescore.base.PanelBuilder;
import ag.sportradar.android.livescore.base.SDKActivity;
import ag.sportradar.android.livescore.base.config.SRLivescoreSettings;
import ag.sportradar.android.livescore.common.ThemeManager;
import ag.sportradar.android.livescore.matchdetails.adapters.MatchDetailsAdapter;
import ag.sportradar.android.livescore.matchdetails.panels.MatchTimeline;
import ag.sportradar.android.livescore.teamdetails.TeamDetailsActivity;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.propertychange.SRPropertyChange;
import ag.sportradar.sdk.responses.SRObjectResponse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;

import java.util.List;

/**
 * Shows one match: the collapsing match header with a tab per panel from the match details data
 * provider. The match is fetched by the id in "sr_args_match_id".
 */
public class MatchDetailsActivity extends SDKActivity implements MatchHeader.MatchHeaderListener,
        MatchTimeline.TimelineListener {

    /**
     * Only the match time is tracked. The same array is passed both to start and to stop tracking,
     * so the same registration is removed.
     */
    private static final ISRTrackableProperty[] TRACKED_PROPERTIES =
            new ISRTrackableProperty[] {SRMatchProperties.OnlyTrackable.MatchTime};

    private MatchHeader header;
    private ViewGroup headerParent;
    private ViewPager viewPager;
    private View loadingView;
    private SREmptyView emptyView;
    private AdLayout adLayout;
    private MatchDetailsAdapter adapter;

    /**
     * -1 means no match. It is used both for a missing extra and for the active id cleared in
     * onPause.
     */
    private int matchId = -1;
    private SRMatchBase match;
    private SRCall<SRObjectResponse<SRMatchBase>> call;

    /**
     * Keeps the header's clock and timeline in step with the running match time.
     */
    private final Callback<SRPropertyChange> matchTimeCallback = new Callback<SRPropertyChange>() {
        // Runs on each match-time change. The header already holds the match here, because
        // tracking only starts in setupUI after setMatch.
        @Override
        public void onSuccess(SRPropertyChange change) {
            header.updateMatchTime();
            header.updateTimeline();
        }

        // Tracking errors are ignored, and the header keeps the last time it showed.
        @Override
        public void onError(Throwable t) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);

        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "match_details");
        }

        // Gives -1 when the extra is missing; requestMatch then shows the empty state without
        // sending a request.
        matchId = getIntent().getIntExtra("sr_args_match_id", -1);
        // Coming back tells the match list to refresh, since favourites may change here.
        setResult(RESULT_OK);

        header = (MatchHeader) findViewById(R.id.match_header);
        // The header records its views' resting positions at its first layout pass, which must
        // come with the match, so it joins the screen in setupUI.
        headerParent = (ViewGroup) header.getParent();
        headerParent.removeView(header);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        loadingView = findViewById(R.id.loadingAnimation);
        emptyView = (SREmptyView) findViewById(R.id.emptyView);
        adLayout = (AdLayout) findViewById(R.id.ad_view);

        Toolbar toolbar = header.getToolbar();
        // When the header has no toolbar, no action bar or up arrow is set up.
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        header.setListener(this);
        header.showSuspensionJerseyNumber(livescore.getMatchDetailsDataProvider().showSuspensionJerseyNumber());
        // Without a ThemeManager instance the header keeps its default look.
        if (ThemeManager.getInstance() != null) {
            header.setTheme(ThemeManager.getInstance().getTheme(getPackageName()));
        }

        initAdView();
        requestMatch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes for the match on screen are not shown.
        livescore.setActiveMatchId(matchId);
        // Before the first response the match is still null, so the first screen view is logged by
        // setupUI. This call covers later returns to the screen.
        if (match != null) {
            livescore.getAnalyticsHelper().screenResumes("Match",
                    match.getTeam1().getName() + " - " + match.getTeam2().getName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the active match with the same -1 that stands for no match.
        livescore.setActiveMatchId(-1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource is released only if it was created, since the screen can close before the
        // match arrives or without any match id.
        if (call != null) {
            call.cancel();
        }
        if (match != null) {
            // Uses the same callback and the same property array that were given to
            // trackProperties.
            match.stopTracking(matchTimeCallback, TRACKED_PROPERTIES);
        }
        if (header != null) {
            header.cleanup();
        }
        if (adLayout != null) {
            adLayout.cleanup();
        }
    }

    private void initAdView() {
        // Either id may be null or empty. With neither set, the ad layout gets no id at all.
        String mopubAdUnitID = SRLivescoreSettings.getInstance().getMopubBannerMatchDetailsFullscreen();
        String publisherAdUnitID = SRLivescoreSettings.getInstance().getDoubleClickPubBannerMatchDetails();

        // MoPub has priority, as on the match list.
        if (mopubAdUnitID != null && !mopubAdUnitID.isEmpty()) {
            adLayout.setMoPubId(mopubAdUnitID);
        } else if (publisherAdUnitID != null && !publisherAdUnitID.isEmpty()) {
            adLayout.setDoubleClickId(publisherAdUnitID);
        }
    }

    private void requestMatch() {
        // With no id there is nothing to fetch, so the empty state shows at once, in no-data or
        // no-connection mode.
        if (matchId == -1) {
            showState(false);
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        // The call is kept in a field so onDestroy can cancel it.
        call = SRMatchBase.getById(matchId);
        call.enqueue(new Callback<SRObjectResponse<SRMatchBase>>() {
            @Override
            public void onSuccess(SRObjectResponse<SRMatchBase> response) {
                // A finishing activity or a response without an object ends in the empty state
                // instead of building panels.
                if (isFinishing() || response.getObject() == null) {
                    showState(false);
                    return;
                }
                match = response.getObject();
                setupUI();
            }

            @Override
            public void onError(Throwable t) {
                showState(false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void setupUI() {
        // The match is set before the header is put back as its parent's first child.
        header.setMatch(match);
        headerParent.addView(header, 0);
        // Logs the first display here, because onResume ran while the match was still null.
        livescore.getAnalyticsHelper().screenResumes("Match",
                match.getTeam1().getName() + " - " + match.getTeam2().getName());
        // Tracking starts only now, so the callback never runs before the header has the match;
        // onDestroy stops it.
        match.trackProperties(matchTimeCallback, TRACKED_PROPERTIES);

        // The panels depend on the match. An empty list leaves the empty view up instead of
        // showing a blank pager.
        List<PanelBuilder> panels = livescore.getMatchDetailsDataProvider().getPanels(match);
        adapter = new MatchDetailsAdapter(getSupportFragmentManager(), panels);
        viewPager.setAdapter(adapter);
        // The tabs are built after the adapter is set, from the same panel list the adapter got.
        header.inflateTabs(this, viewPager, panels);
        // Passing false jumps to the default panel without a scroll animation.
        viewPager.setCurrentItem(adapter.getDefaultPanelPosition(), false);

        showState(!panels.isEmpty());
    }

    /**
     * Always hides the loading view. When ready it shows the pager. Otherwise it shows the empty
     * view, in no-data or no-connection mode depending on the network state at that moment.
     */
    private void showState(boolean ready) {
        loadingView.setVisibility(View.GONE);
        viewPager.setVisibility(ready ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(ready ? View.GONE : View.VISIBLE);
        if (!ready) {
            if (livescore.isConnectedToNetwork()) {
                emptyView.setNoDataMode();
            } else {
                emptyView.setConnectionUnavailableMode();
            }
        }
    }

    // MatchHeader.MatchHeaderListener

    @Override
    public void teamClicked(SRTeamBase team) {
        // Passes the team, its id and the match's season to the team screen. A null team opens
        // nothing.
        if (team != null) {
            Intent teamDetails = new Intent(this, TeamDetailsActivity.class);
            teamDetails.putExtra("sr_args_team", team);
            teamDetails.putExtra("sr_args_team_id", team.getTeamUid());
            teamDetails.putExtra("sr_args_seasonid", match.getSeasonid());
            startActivity(teamDetails);
        }
    }

    // MatchTimeline.TimelineListener

    @Override
    public void onNotificationClickListener() {
        // The adapter stays null until the match has loaded. A negative position means there is no
        // notification panel, and the tap is then ignored; otherwise the pager scrolls there with
        // animation.
        if (adapter != null) {
            int position = adapter.getPanelTypePosition(PanelBuilder.SpecificPanelType.NOTIFICATION);
            if (position >= 0) {
                viewPager.setCurrentItem(position, true);
            }
        }
    }
}
