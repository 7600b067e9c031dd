package ag.sportradar.android.livescore.tournamentdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.TabActivity;
import ag.sportradar.android.livescore.tournamentdetails.adapters.LivetablePagerAdapter;
import ag.sportradar.android.livescore.tournamentdetails.fragments.LivetableFragment;
import ag.sportradar.sdk.models.SRTournament;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Livetable screen
 *
 */
public class LivetableActivity extends TabActivity implements LivetableFragment.LivetableFragmentDelegate {

    private LivetablePagerAdapter adapter;

    private int uniqueTournamentId = 0;
    private List<Integer> tournamentIds = new ArrayList<>();
    private Map<Integer, SRTournament> tournaments = new LinkedHashMap<>();
    private String tournamentTitle=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "live_table");
        }
        parseParams();
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && viewPager != null) {
            livescore.getAnalyticsHelper().screenResumes("Livetable", adapter.getPageTitle(viewPager.getCurrentItem()).toString());
        }
    }

    /**
     * Get arguments passed to this activity from launch intent
     */
    private void parseParams() {
        if (getIntent() != null) {
            // A value of 0 means no unique tournament was given. requestData then falls back to
            // the tournament id list.
            uniqueTournamentId = getIntent().getIntExtra("sr_args_unique_tournamentid", 0);
            tournamentTitle = getIntent().getStringExtra("sr_args_tournament_title");
            if (uniqueTournamentId == 0) {
                Log.w("SRLiveScore", "The activity TopListActivity was initialized without argument. Defaults were set!");
            }
            if (getIntent().hasExtra("sr_args_tournamentids")) {
                // This replaces the empty default list only when the extra is present, so
                // tournamentIds stays non-null unless the extra itself holds null.
                tournamentIds = getIntent().getIntegerArrayListExtra("sr_args_tournamentids");
            }
        } else {
            Log.e("SRLiveScore", "The activity TopListActivity was initialized without argument. Defaults were set!");
        }
    }

    /**
     * Fetch the data, i.e. tournaments for which the livetables will be displayed
     * Tournaments can be passed through the tournament ids argument, or they
     * can be fetched from the unique tournament if the unique tournament id argument
     * is defined.
     * Note: the unique tournament id has precedence
     */
    private void requestData() {
        changeState(State.LOADING);

        // A non-zero unique tournament id takes precedence over any tournament ids that were also
        // passed.
        if (uniqueTournamentId != 0) {
            // unique tournament passed

            // fetch the unique tournament
            SRTournament uniqueTournament = livescore.getAppDataProvider().getTournamentStructure().getUniqueTournamentById(uniqueTournamentId);
            if (uniqueTournament == null) {
                changeState(State.EMPTY);
                return;
            }

            // in case the title was not passed in arguments, create it
            if (tournamentTitle == null) {
                // The built title is "Name, Country", or just the name when the category has no
                // country.
                tournamentTitle = uniqueTournament.getName();
                if (uniqueTournament.getCategory().getCountry() != null) {
                    tournamentTitle = String.format("%1$s, %2$s",
                            tournamentTitle,
                            uniqueTournament.getCategory().getCountry().getCountryName());
                }
            }
            titleText.setText(tournamentTitle);

            tournaments.clear();
            // fetch all tournaments for that unique tournament
            List<SRTournament> seasons = livescore.getAppDataProvider()
                    .getTournamentStructure()
                    .listTournaments(uniqueTournament.getCategory(), uniqueTournament, false);
            for (SRTournament t : seasons) {
                // Only seasons that have a live table become tabs. Other seasons are dropped,
                // which may leave the map empty.
                if (t.hasLiveTable()) {
                    tournaments.put(t.getTournamentId(), t);
                }
            }
            setupUI();
        } else if (tournamentIds.size() > 0) {
            titleText.setText(getResources().getString(R.string.options_menu_livetable));

            tournaments.clear();
            for (Integer tid : tournamentIds) {
                // Ids not found in the tournament structure are skipped. The LinkedHashMap keeps
                // the order of the passed ids, and a repeated id yields only one tab.
                SRTournament tournament = (SRTournament) livescore.getAppDataProvider().getTournamentStructure().getTournamentById(tid);
                if (tournament != null) {
                    tournaments.put(tid, tournament);
                }
            }
            setupUI();
        } else {
            // in this case we don't have any info to display so empty screen
            changeState(State.EMPTY);
        }
    }

    /**
     * After the data (i.e. tournaments are fetched) fill the tabs and the tabs content
     * (each tab content is a separate fragment)
     */
    private void setupUI() {
        // setup the adapter for fragments (tabs)
        adapter = new LivetablePagerAdapter(getSupportFragmentManager(), tournaments.values(), getApplicationContext());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                livescore.getAnalyticsHelper().screenResumes("Livetable", adapter.getPageTitle(position).toString());
            }
        });

        // With a single tournament the tab strip is hidden, but the pager and tabs are still set
        // up below.
        if (tournaments.size() == 1) {
            // if we have only one tournament, show without tabs
            centerTabs();
            tabLayout.setVisibility(View.GONE);
        }

        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Custom tab views must be applied after setupWithViewPager, because that call
            // recreates the tabs.
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        // No matching tournaments gives the empty state even though the adapter is already
        // installed.
        changeState(tournaments.size() == 0 ? State.EMPTY : State.READY);
    }

    @Override
    public SRTournament getTournament(int tournamentId) {
        // Fragments look up their tournament by id. The result is null for ids that were not
        // loaded.
        return tournaments.get(tournamentId);
    }
}
