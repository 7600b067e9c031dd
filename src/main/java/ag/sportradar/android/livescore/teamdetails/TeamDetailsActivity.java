/*
 * Loads one team and turns the data provider's panels for it into icon tabs. onCreate first shows
 * whatever team came in the intent. When an id is known, it fetches the team again and builds the
 * panels from the callback, keeping the intent's team if the fetch fails; without an id it builds
 * them at once. setupPanels is the only place the screen leaves the loading state, and getTeam
 * exposes the same field the squad panel reads. Player taps from squad panels come back through
 * onPlayerClick and open the player screen.
 */
package ag.sportradar.android.livescore.teamdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.PanelBuilder;
import ag.sportradar.android.livescore.base.TabActivity;
import ag.sportradar.android.livescore.playerdetails.PlayerDetailsActivity;
import ag.sportradar.android.livescore.teamdetails.adapters.TeamDetailsAdapter;
import ag.sportradar.android.livescore.teamdetails.panels.TeamSquadPanel;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.SRCall;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamSquadBase;
import ag.sportradar.sdk.responses.SRObjectResponse;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import java.util.List;

/**
 * Shows one team with a tab per panel. The team comes from "sr_args_team" when given and is then
 * fetched by the uid in "sr_args_team_id"; the panels are built once the team is known.
 */
public class TeamDetailsActivity extends TabActivity implements TeamSquadPanel.SquadPanelDelegate,
        OnPlayerClickListener {

    /**
     * Team on screen: it starts as the intent's team and is replaced by the fetched one when the
     * fetch returns an object.
     */
    private SRTeamBase team;
    /**
     * Pending fetch, kept so onDestroy can cancel it; it stays null when no id was known.
     */
    private SRCall<SRObjectResponse<SRTeamBase>> call;
    /**
     * Built in setupPanels, which reads the default panel position from it.
     */
    private TeamDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "team_details");
        }

        team = (SRTeamBase) getIntent().getSerializableExtra("sr_args_team");
        // The id extra wins; without it the passed team's uid is used, and -1 means there is
        // nothing to fetch. Example: only a team with uid 17 passed gives teamId 17, so that team
        // is still reloaded.
        int teamId = getIntent().getIntExtra("sr_args_team_id", team != null ? team.getTeamUid() : -1);
        showTitle();

        if (teamId != -1) {
            changeState(State.LOADING);
            call = SRTeamBase.getById(teamId);
            call.enqueue(new Callback<SRObjectResponse<SRTeamBase>>() {
                @Override
                public void onSuccess(SRObjectResponse<SRTeamBase> response) {
                    // A success without an object keeps the intent's team rather than clearing it.
                    if (response.getObject() != null) {
                        team = response.getObject();
                    }
                    setupPanels();
                }

                @Override
                public void onError(Throwable t) {
                    // The team passed in the intent, if any, is still shown.
                    setupPanels();
                }
            });
        } else {
            setupPanels();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (team != null) {
            // Reports only when a team is already known; a team known only by id is reported from
            // setupPanels instead.
            livescore.getAnalyticsHelper().screenResumes("Team", team.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (call != null) {
            // Cancels the team fetch that is still pending when the screen goes away.
            call.cancel();
        }
    }

    private void showTitle() {
        if (team != null) {
            titleText.setText(team.getName());
            String country = team.getCountry() != null ? team.getCountry().getCountryName() : null;
            subtitleText.setText(country);
            subtitleText.setVisibility(country == null || country.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private void setupPanels() {
        // Callbacks can arrive after the activity began finishing. That case and a team that is
        // still unknown both end in the empty state instead of panels.
        if (isFinishing() || team == null) {
            changeState(State.EMPTY);
            return;
        }
        // Shown again because the fetched team may differ from the intent's.
        showTitle();
        // A team that came only as an id was not there when the screen resumed.
        if (getIntent().getSerializableExtra("sr_args_team") == null) {
            livescore.getAnalyticsHelper().screenResumes("Team", team.getName());
        }

        // The same list backs the adapter and the icon loop below, so tab i and panel i always
        // match.
        List<PanelBuilder> panels = livescore.getTeamDetailsDataProvider().getPanels(team);
        adapter = new TeamDetailsAdapter(getSupportFragmentManager(), panels);
        viewPager.setAdapter(adapter);
        // Few icon tabs, so they share the width.
        centerTabs();
        // The tab count comes from the adapter, which the loop below relies on.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ImageView view = new ImageView(this);
            // mutate() gives this tab its own drawable state, so the tint does not spread to other
            // users of the same icon resource.
            Drawable drawable = ContextCompat.getDrawable(this, panels.get(i).getPanelIcon()).mutate();
            TypedValue typedValue = new TypedValue();
            // Without a resolved accent colour the icon keeps its own colours.
            if (getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true)) {
                drawable.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);
            }
            view.setImageDrawable(drawable);
            tabLayout.getTabAt(i).setCustomView(view);
        }
        // false jumps straight to the default panel without a scroll animation.
        viewPager.setCurrentItem(adapter.getDefaultPanelPosition(), false);

        // An empty panel list shows the empty state instead of blank tabs.
        changeState(panels.isEmpty() ? State.EMPTY : State.READY);
    }

    // TeamSquadPanel.SquadPanelDelegate

    @Override
    public SRTeamBase getTeam() {
        // Returns the field as it stands; setupPanels builds panels only once the field is
        // non-null.
        return team;
    }

    @Override
    public OnPlayerClickListener getOnPlayerClickListener() {
        return this;
    }

    // OnPlayerClickListener

    @Override
    public void onPlayerClick(SRTeamSquadBase team, SRPlayer player) {
        // A null player is ignored, and the squad argument is not used here.
        if (player != null) {
            Intent playerDetails = new Intent(this, PlayerDetailsActivity.class);
            playerDetails.putExtra("sr_args_player", player);
            startActivity(playerDetails);
        }
    }
}
