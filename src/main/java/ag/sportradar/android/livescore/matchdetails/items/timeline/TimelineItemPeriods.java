/*
 * Builds a per-period score overview from three rows in the item's layout: a header row and one
 * row for each team. init looks up each row's score container, name text and serve icon and hands
 * them to the row objects, with the serve icon image picked from the item's sport. populateView
 * then fills all three rows from the same match and uses the match's own sport to decide whether
 * the two team rows show a serve icon. The event, phrase, point-flow group and shootout arguments
 * are not read here.
 */
package ag.sportradar.android.livescore.matchdetails.items.timeline;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.tennismatchoverview.MatchOverviewHeaderRow;
import ag.sportradar.android.livescore.views.tennismatchoverview.MatchOverviewTeamRow;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRPenaltyShootout;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class TimelineItemPeriods extends TimelineItem {

	private MatchOverviewHeaderRow headerRow;
	private MatchOverviewTeamRow team1Row;
	private MatchOverviewTeamRow team2Row;

	/**
	 * Sports whose team rows keep a serve icon; any other match sport seen in populateView hides
	 * it.
	 */
	private List<SRConstSports> serveIconSports = Arrays.asList(
			SRConstSports.SPORT_TENNIS,
			SRConstSports.SPORT_BEACH_VOLLEY,
			SRConstSports.SPORT_VOLLEYBALL,
			SRConstSports.SPORT_TABLE_TENNIS,
			SRConstSports.SPORT_BADMINTON);

	public TimelineItemPeriods(View itemView, SRConstSports sportId) {
		super(itemView, sportId);
	}

	@Override
	protected void init(View itemView) {
		View headerLayout = itemView.findViewById(R.id.match_overview_header);
		this.headerRow = new MatchOverviewHeaderRow(
				findPeriodScoresContainer(headerLayout),
				findTeamName(headerLayout),
				findServeIcon(headerLayout));

		View team1Layout = itemView.findViewById(R.id.match_overview_team_1);
		this.team1Row = new MatchOverviewTeamRow(
				findPeriodScoresContainer(team1Layout),
				findTeamName(team1Layout),
				findServeIcon(team1Layout));

		View team2Layout = itemView.findViewById(R.id.match_overview_team_2);
		this.team2Row = new MatchOverviewTeamRow(
				findPeriodScoresContainer(team2Layout),
				findTeamName(team2Layout),
				findServeIcon(team2Layout));
	}

	@Override
	public void populateView(SRMatchBase matchBase, SREvent event,
							 SRMatchPhrase currentPhrase, SRPointFlowStructureGroup group,
							 SRPenaltyShootout penaltyShootout) {
		headerRow.populateView(matchBase);
		team1Row.populateView(matchBase.getTeam1(), matchBase);
		team2Row.populateView(matchBase.getTeam2(), matchBase);

		// Visibility follows the match's sport, while the icon image was chosen in init from the
		// item's sport. For example, a tennis match passes false, so both team rows may show the
		// icon, and a sport outside the list passes true. The header row's icon is never touched
		// here.
		setServeIconHidden(!serveIconSports.contains(matchBase.getSportId()));
	}

	private void setServeIconHidden(boolean hidden) {
		team1Row.setServeIconHidden(hidden);
		team2Row.setServeIconHidden(hidden);
	}

	private LinearLayout findPeriodScoresContainer(View layout){
		return (LinearLayout) layout.findViewById(R.id.period_scores_container);
	}

	private TextView findTeamName(View layout){
		return (TextView) layout.findViewById(R.id.match_overview_team_name);
	}

	private View findServeIcon(View layout){
		ImageView serveIcon = (ImageView) layout.findViewById(R.id.match_overview_serve_icon);

		// Any sport not listed below keeps whatever image the layout already gives the icon.
		if(sport == SRConstSports.SPORT_TENNIS || sport == SRConstSports.SPORT_TABLE_TENNIS){
			serveIcon.setImageResource(R.drawable.ico_tennis);
		}else if(sport == SRConstSports.SPORT_BADMINTON){
			serveIcon.setImageResource(R.drawable.ico_badminton);
		}else if(sport == SRConstSports.SPORT_BEACH_VOLLEY || sport == SRConstSports.SPORT_VOLLEYBALL){
			serveIcon.setImageResource(R.drawable.ico_voleyball);
		}

		return serveIcon;
	}
}
