/*
 * Builds a scrollable vertical stack of match-info sections and refreshes them only after every
 * pending load has reported back. Which sections appear depends on data-provider settings, the
 * sport and whether both teams are tennis teams. For tennis teams, requestData also starts a
 * ground-statistics load for each team and raises the shared numOfCallbacks counter by two. Every
 * success (the match property load, a tracked Head2Head change or a team load) goes through
 * onDataReceived, which counts down and re-renders all sections at zero; any error switches the
 * panel to the empty state. cleanup cancels the team loads and disposes of the sections.
 */
package ag.sportradar.android.livescore.matchdetails.panels;

import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.matchdetails.MatchPanel;
import ag.sportradar.android.livescore.matchdetails.sections.Form;
import ag.sportradar.android.livescore.matchdetails.sections.H2H;
import ag.sportradar.android.livescore.matchdetails.sections.InfoSection;
import ag.sportradar.android.livescore.matchdetails.sections.Section;
import ag.sportradar.android.livescore.matchdetails.sections.TennisCourtTypeStatistics;
import ag.sportradar.android.livescore.matchdetails.sections.TournamentSection;
import ag.sportradar.android.livescore.matchdetails.sections.TournamentTennis;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTeamTennis;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.propertychange.SRPropertyChange;
import ag.sportradar.sdk.propertychange.SRTeamProperties;

import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MatchInfo extends MatchPanel {

    private LinearLayout panel;
    /**
     * Sections in display order: inflateView rebuilds this list, and onDataReceived walks it to
     * push match data into each section.
     */
    private List<Section> sections = new ArrayList<>();

    /**
     * Receives tracked Head2Head changes, which pass through the same countdown in onDataReceived
     * as the initial loads.
     */
    Callback<SRPropertyChange> propertiesToTrackCallback = new Callback<SRPropertyChange>() {
        @Override
        public void onSuccess(SRPropertyChange srPropertyChange) {
            onDataReceived();
        }

        @Override
        public void onError(Throwable t) {
            changeState(BaseFragment.PanelState.EMPTY);
        }
    };

    /**
     * One listener instance serves both tennis teams, so cleanup can cancel both loads by passing
     * this same object.
     */
    private Callback<Enum[]> teamPropertyLoadingListener = new Callback<Enum[]>() {
        @Override
        public void onSuccess(Enum[] enums) {
            onDataReceived();
        }

        @Override
        public void onError(Throwable t) {
            changeState(BaseFragment.PanelState.EMPTY);
        }
    };

    @Override
    public void onSuccess(Enum[] enums) {
        onDataReceived();
    }

    @Override
    public void onError(Throwable t) {
        changeState(BaseFragment.PanelState.EMPTY);
    }

    @Override
    protected Callback<SRPropertyChange> getPropertiesToTrackCallback() {
        return propertiesToTrackCallback;
    }

    @Override
    protected SRLoadableGroup<? super SRMatchBase> getPropertiesToLoad() {
        // Head2Head is loaded here and is also tracked below, so later Head2Head updates trigger
        // another render.
        return new SRLoadableGroup(SRMatchProperties.Trackable.Head2Head, SRMatchProperties.Loadable.Stadium);
    }

    @Override
    protected ISRTrackableProperty<? super SRMatchBase>[] getPropertiesToTrack() {
        return new ISRTrackableProperty[] {SRMatchProperties.Trackable.Head2Head};
    }

    @Override
    protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
        // Removes old views and disposes of old sections first, so inflating again neither
        // duplicates sections nor leaves stale ones running.
        if(panel != null) {
            panel.removeAllViews();
        }

        if(sections != null) {
            for(Section section : sections) {
                section.cleanup();
            }
            sections.clear();
        }

        panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if(livescore.getMatchDetailsDataProvider().showMatchInfoSection()) {
            sections.add(new InfoSection(getActivity(),panel));
        }

        boolean showOnlyNonInternational = livescore.getMatchDetailsDataProvider().onlyShowNonInternationalMatches();
        Form formSection = new Form(getActivity(), panel);
        formSection.setOnlyNonInternational(showOnlyNonInternational);
        sections.add(formSection);

        // Exactly one tournament section is added: TournamentTennis for tennis, TournamentSection
        // otherwise. The flag on TournamentSection is true only for basketball: basketball gives
        // true and football gives false.
        if(match.getSport().getSportId() == SRConstSports.SPORT_TENNIS) {
            TournamentTennis tennisTournamentSection = new TournamentTennis(getActivity(), panel);
            sections.add(tennisTournamentSection);
        }

        // Depends only on both teams being SRTeamTennis, not on the sport id checked above.
        if(areTennisTeams()) {
            TennisCourtTypeStatistics courtTypeStatisticsSection = new TennisCourtTypeStatistics(getActivity(),panel);
            sections.add(courtTypeStatisticsSection);
        }

        if(match.getSport().getSportId() != SRConstSports.SPORT_TENNIS) {
            TournamentSection tournamentSection = new TournamentSection(getActivity(),panel,match.getSportId()== SRConstSports.SPORT_BASKETBALL);
            sections.add(tournamentSection);
        }


        // Head-to-head is always added, last.
        H2H h2hSection = new H2H(getActivity(),panel);
        h2hSection.setShowOnlyNonInternational(showOnlyNonInternational);
        sections.add(h2hSection);

        // Views are attached only after the list is complete, so child order in the panel matches
        // the order of the sections list.
        for(Section section : sections) {
            panel.addView(section.getView());
        }

        NestedScrollView scrollView = new NestedScrollView(getContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        scrollView.addView(panel);

        content.addView(scrollView);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Both team loads report to teamPropertyLoadingListener, so onDataReceived must see two
        // more successes before it renders.
        if(areTennisTeams()) {
            SRTeamTennis tennisTeam1 = (SRTeamTennis) match.getTeam1();
            tennisTeam1.loadProperties(teamPropertyLoadingListener, SRTeamProperties.TennisLoadable.TeamGroundStatistics);

            SRTeamTennis tennisTeam2 = (SRTeamTennis) match.getTeam2();
            tennisTeam2.loadProperties(teamPropertyLoadingListener, SRTeamProperties.TennisLoadable.TeamGroundStatistics);

            // Waiting for multiple team callbacks
            numOfCallbacks += 2;
        }
    }

    @Override
    protected String getPanelName() {
        return "match_details_info";
    }


    @Override
    protected void cleanup() {
        super.cleanup();
        // Cancels with the same listener and property that requestData used, so late team results
        // no longer reach this panel.
        if(areTennisTeams()) {
            SRTeamTennis tennisTeam1 = (SRTeamTennis) match.getTeam1();
            tennisTeam1.cancelLoading(teamPropertyLoadingListener, SRTeamProperties.TennisLoadable.TeamGroundStatistics);

            SRTeamTennis tennisTeam2 = (SRTeamTennis) match.getTeam2();
            tennisTeam2.cancelLoading(teamPropertyLoadingListener, SRTeamProperties.TennisLoadable.TeamGroundStatistics);
        }

        if(panel != null) {
            panel.removeAllViews();
        }

        // Clearing the list means a later onDataReceived has no sections to update until
        // inflateView rebuilds them.
        for(Section section : sections) {
            section.cleanup();
        }
        sections.clear();
    }

    private boolean areTennisTeams() {
        // Returns false while match is still null, so the tennis-only steps are skipped rather
        // than failing.
        return match != null && match.getTeam1() instanceof SRTeamTennis && match.getTeam2() instanceof SRTeamTennis;
    }

    private void onDataReceived() {
        // The guard keeps the counter from going below zero. Once it reaches zero, each later
        // success, such as a tracked Head2Head change, renders at once. For example, with the
        // counter at 3, the first two successes only count down and the third renders.
        if (numOfCallbacks > 0) {
            numOfCallbacks--;
        }
        if (numOfCallbacks == 0) {
            View view;

            for (Section section : sections) {
                // Gives each section the current match and redraws its title before its view is
                // re-attached.
                section.setMatch(match, true);
                section.renderTitle();
                int idx = -1;

                view = section.getView();
                // An attached view is removed and put back at the same child index, so section
                // order is kept. A detached view keeps idx at -1 and is appended at the end.
                if(view.getParent() != null) {
                    idx = panel.indexOfChild(view);
                    panel.removeView(view);
                }

                // re-add the view at its previous position
                if (idx == -1) {
                    panel.addView(view);
                } else {
                    panel.addView(view,idx);
                }
            }

            changeState(BaseFragment.PanelState.READY);
        }
    }


}
