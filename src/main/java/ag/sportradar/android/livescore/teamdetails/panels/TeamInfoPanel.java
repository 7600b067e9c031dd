/*
 * Shows a team's info section and a horizontal strip of its upcoming and past matches, filled once
 * the SDK has loaded a set of team properties. inflateView builds the match adapter, picks a
 * tennis or squad info section from the team's runtime type, and picks the property group by sport
 * id. requestData then asks the team to load that group with this panel as callback. Both
 * onSuccess and onError rebuild the match list and refresh the section, so the panel reaches READY
 * even after a failed load. cleanup cancels with the same group, so inflateView must have run
 * before either requestData or cleanup.
 */
package ag.sportradar.android.livescore.teamdetails.panels;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.common.MatchHelper;
import ag.sportradar.android.livescore.teamdetails.adapters.TeamMatchesAdapter;
import ag.sportradar.android.livescore.teamdetails.sections.TeamInfoBaseSection;
import ag.sportradar.android.livescore.teamdetails.sections.TeamInfoSection;
import ag.sportradar.android.livescore.teamdetails.sections.TeamInfoTennisSection;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTeam;
import ag.sportradar.sdk.models.SRTeamSquadBase;
import ag.sportradar.sdk.models.SRTeamTennis;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRTeamProperties;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeamInfoPanel extends BaseTeamPanel implements Callback<Enum[]> {


	/**
	 * Group loaded for non-tennis teams: last and next matches plus manager, tournaments, jersey
	 * and stadium.
	 */
	private static final SRLoadableGroup<? super SRMatchBase> LISTENING_PROPERTIES_GROUP = new
			SRLoadableGroup<>(SRTeamProperties.BaseLoadable.LastMatches, SRTeamProperties.BaseLoadable.NextMatches, SRTeamProperties.TeamLoadable.Manager, SRTeamProperties.TeamLoadable.Tournaments, SRTeamProperties.TeamLoadable.TeamJersey, SRTeamProperties.TeamLoadable.Stadium);

	/**
	 * Tennis group: the same match lists plus the player's ranking, career and personal details
	 * and image.
	 */
	private static final SRLoadableGroup<? super SRMatchBase> TENNIS_LISTENING_PROPERTIES_GROUP = new
			SRLoadableGroup<>(SRTeamProperties.BaseLoadable.LastMatches, SRTeamProperties.BaseLoadable.NextMatches,
			SRTeamProperties.TennisLoadable.Ranking, SRTeamProperties.TennisLoadable.SinglesRank, SRTeamProperties.TennisLoadable.DoublesRank, SRTeamProperties.TennisLoadable.Points,
			SRTeamProperties.TennisLoadable.TurnedPro, SRTeamProperties.TennisLoadable.AgeStartedPlaying, SRTeamProperties.TennisLoadable.AgeTurnedPro,
			SRTeamProperties.TennisLoadable.PreferredHand, SRTeamProperties.TennisLoadable.BirthDate, SRTeamProperties.TennisLoadable.Height, SRTeamProperties.TennisLoadable.Weight,
			SRTeamProperties.TennisLoadable.CoachName, SRTeamProperties.TennisLoadable.FavouriteSurface, SRTeamProperties.TennisLoadable.PlayerImage);

	/**
	 * Held per instance, so each panel loads and cancels its own group.
	 */
	private SRLoadableGroup propertiesToLoad;

	private TeamMatchesAdapter adapter;
	private TeamInfoBaseSection teamInfoSection;
	private RecyclerView lastMatchesRecyclerView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Crashlytics.getInstance() != null) {
			Crashlytics.setString("current_screen", "team_details_info");
		}
	}

	@Override
	protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
		layoutInflater.inflate(R.layout.team_details_panel_info, content, true);

		adapter = new TeamMatchesAdapter(getActivity(), delegate.getTeam(), delegate.getTeam() instanceof SRTeam);
		lastMatchesRecyclerView = (RecyclerView) content.findViewById(R.id.team_last_matches_recycler);
		// With reverseLayout true, position 0 sits at the end of the horizontal strip and later
		// positions run back toward its start.
		lastMatchesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
		lastMatchesRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		lastMatchesRecyclerView.setAdapter(adapter);

		ViewGroup sectionContainer = (ViewGroup) content.findViewById(R.id.team_info_section_container);
		// The tennis type is checked first; a team that is neither SRTeamTennis nor
		// SRTeamSquadBase gets no section, and updateUI skips it in that case.
		teamInfoSection = delegate.getTeam() instanceof SRTeamTennis ?
				new TeamInfoTennisSection(getActivity(), sectionContainer, (SRTeamTennis) delegate.getTeam()) : delegate.getTeam() instanceof SRTeamSquadBase
				? new TeamInfoSection(getActivity(), sectionContainer, (SRTeamSquadBase) delegate.getTeam()) : null;
		if (teamInfoSection != null) {
			sectionContainer.addView(teamInfoSection.getView());
		}

		// The group is chosen by sport id rather than by runtime type, and a null team falls back
		// to the non-tennis group.
		propertiesToLoad = delegate.getTeam() != null && delegate.getTeam().getSportId() == SRConstSports.SPORT_TENNIS
				? TENNIS_LISTENING_PROPERTIES_GROUP : LISTENING_PROPERTIES_GROUP;
	}

	@Override
	protected void requestData() {
		changeState(PanelState.LOADING);
		delegate.getTeam().loadProperties(this, propertiesToLoad);
	}

	@Override
	protected void cleanup() {
		// Must pass the same group instance that requestData loaded so the matching load is
		// cancelled.
		delegate.getTeam().cancelLoading(this, propertiesToLoad);
		propertiesToLoad = null;
		super.cleanup();
	}

	private void updateUI() {

		// Example: next matches A, B, C (none live) and played past matches D, E give the list C,
		// B, A, D, E, with the initial scroll at index 2, which holds A, the first entry of
		// getNextMatches.
		List<SRMatchBase> all = new ArrayList<>();

		//First add upcoming matches
		List<SRMatchBase> nextMatches = new ArrayList<>();
		if (delegate.getTeam().getNextMatches() != null) {
			List<SRMatchBase> allNextMatches = delegate.getTeam().getNextMatches();
			for (SRMatchBase match : allNextMatches) {
				// Live matches are left out of both halves of the list.
				if (!match.isLiveMatch()) {
					nextMatches.add(match);
				}
			}
		}
		Collections.reverse(nextMatches);
		all.addAll(nextMatches);

		//Initial scroll position is the last upcoming match
		int scrollToPosition = all.size();
		// With no upcoming matches the scroll target stays 0, which is then the first past match.
		if (scrollToPosition > 0) {
			scrollToPosition--;
		}

		//Add past matches
		if (delegate.getTeam().getLastMatches() != null) {
			List<SRMatchBase> lastMatches = delegate.getTeam().getLastMatches();
			for (int i = 0; i < lastMatches.size(); i++) {
				// A past match is kept only if MatchHelper reports it as played and it is not
				// live.
				if (MatchHelper.wasMatchPlayed(lastMatches.get(i)) && !lastMatches.get(i).isLiveMatch()) {
					all.add(lastMatches.get(i));
				}
			}
		}

		adapter.setMatches(all);
		// The whole data set is invalidated because the list is rebuilt from scratch on every
		// call.
		adapter.notifyDataSetChanged();
		lastMatchesRecyclerView.scrollToPosition(scrollToPosition);
		// teamInfoSection is null if the team is neither tennis nor squad type.
		if (teamInfoSection != null) {
			teamInfoSection.update(true);
		}

		changeState(PanelState.READY);
	}

	@Override
	public void onSuccess(Enum[] enums) {
		updateUI();
	}

	/**
	 * Errors show whatever the team already has.
	 */
	@Override
	public void onError(Throwable t) {
		updateUI();
	}

}
