/*
 * Builds the per-surface win statistics of the two players in a tennis match and hands them to a
 * Statistics instance that wraps this section's content. populateView walks every tennis ground
 * type and looks up each player's statistic for that surface. It emits one item whenever at least
 * one of the two players has data. The surface of the tournament is highlighted and the other
 * surfaces are drawn in the background. If the tournament's surface is unknown, every item is
 * neutral. It returns false when either team is not a tennis team, when the tournament is not a
 * tennis tournament, or when no surface has data.
 */
package ag.sportradar.android.livescore.matchdetails.sections;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.SRMatchStatsView;
import ag.sportradar.sdk.enums.SRConstTennisGroundType;
import ag.sportradar.sdk.models.SRTeamGroundStatistic;
import ag.sportradar.sdk.models.SRTeamTennis;
import ag.sportradar.sdk.models.SRTennisGroundType;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.models.SRTournamentTennis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tennis court type statistics section
 * <p>
 * Displays the tennis court statistics container
 */
public class TennisCourtTypeStatistics extends Section {
    /**
     * Wraps the section content, which the constructor casts to LinearLayout, so the layout's root
     * content must be one.
     */
    private Statistics statisticsSection;

    public TennisCourtTypeStatistics(Context context, ViewGroup parent) {
        super(context, R.layout.view_ui_section_tennis_court_type_statistics, parent);
        this.statisticsSection = new Statistics((LinearLayout) content);
    }

    @Override
    protected boolean populateView(boolean animate) {
        if (match.getTeam1() instanceof SRTeamTennis && match.getTeam2() instanceof SRTeamTennis) {
            SRTournamentBase tournament = match.getTournament();
            if (!(tournament instanceof SRTournamentTennis)) {
                return false;
            } else {
                SRTennisGroundType tournamentGroundType = ((SRTournamentTennis) tournament).getGroundType();

                SRTeamTennis team1 = ((SRTeamTennis) match.getTeam1());
                SRTeamTennis team2 = ((SRTeamTennis) match.getTeam2());

                List<SRMatchStatsView.StatisticItemData> statsDataList = new ArrayList<>();
                // Walks the surfaces in enum declaration order, so on the first update the rows
                // appear in that order.
                for (SRConstTennisGroundType groundType : SRConstTennisGroundType.values()) {
                    SRTeamGroundStatistic team1Stat = findStatisticOfType(team1.getTeamGroundStatistics(), groundType);
                    SRTeamGroundStatistic team2Stat = findStatisticOfType(team2.getTeamGroundStatistics(), groundType);

                    // A surface is listed when either player has data. The missing side is filled
                    // with zeros by createStatisticTeamData.
                    if (team1Stat != null || team2Stat != null) {
                        SRMatchStatsView.StatisticItemData itemData = new SRMatchStatsView.StatisticItemData();
                        // The display name comes from whichever statistic exists, with team1
                        // checked first.
                        itemData.name = team1Stat != null ? team1Stat.getGroundType().getName() : team2Stat.getGroundType().getName();
                        // The type string is the key Statistics uses to reuse this surface's row
                        // across updates.
                        itemData.type = groundType.toString();
                        // For example, with a clay tournament the clay row is highlighted and the
                        // grass row is drawn at half opacity. When the tournament has no surface,
                        // or its surface has no type, all rows are neutral.
                        if (tournamentGroundType != null && tournamentGroundType.getType() != null) {
                            itemData.displayType = (groundType == tournamentGroundType.getType())
                                    ? Statistics.STAT_DISPLAY_TYPE_HIGHLIGHTED
                                    : Statistics.STAT_DISPLAY_TYPE_BACKGROUND;
                        } else {
                            itemData.displayType = Statistics.STAT_DISPLAY_TYPE_NEUTRAL;
                        }
                        itemData.team1 = createStatisticTeamData(team1Stat);
                        itemData.team2 = createStatisticTeamData(team2Stat);

                        statsDataList.add(itemData);
                    }
                }

                if (statsDataList.size() == 0) {
                    return false;
                }

                statisticsSection.update(statsDataList);
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public String getSectionTitle() {
        return content.getContext().getResources().getString(R.string.tournament_tennis_court_statistics);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns the first statistic whose surface type matches. It returns null for a null list or
     * when nothing matches.
     */
    private SRTeamGroundStatistic findStatisticOfType(List<SRTeamGroundStatistic> teamGroundStatistics, SRConstTennisGroundType type) {
        if (teamGroundStatistics != null) {
            for (SRTeamGroundStatistic statistic : teamGroundStatistics) {
                if (statistic.getGroundType().getType() == type) {
                    return statistic;
                }
            }
        }

        return null;
    }

    private SRMatchStatsView.StatisticTeamItemData createStatisticTeamData(SRTeamGroundStatistic teamStat) {
        SRMatchStatsView.StatisticTeamItemData teamItemData = new SRMatchStatsView.StatisticTeamItemData();
        // Rounds the win percentage to the nearest int, so 66.7 becomes 67. displayValue is that
        // number followed by the percentage string, and titleDisplayValue is won/total, such as
        // "2/3". A null statistic gives 0 and "0/0".
        teamItemData.value = teamStat != null ? (int) Math.round(teamStat.getMatchesWonPercentage()) : 0;
        teamItemData.displayValue = teamItemData.value + content.getResources().getString(R.string.general_percentage);
        teamItemData.titleDisplayValue = (teamStat != null ? teamStat.getMatchesWon() : 0) + "/" + (teamStat != null ? teamStat.getTotalMatches() : 0);
        return teamItemData;
    }
}
