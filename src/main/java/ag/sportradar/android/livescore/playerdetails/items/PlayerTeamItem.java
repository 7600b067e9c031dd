/*
 * Bundles one grid entry: a display label plus the team, that team's statistics and a stat total.
 * All are fixed at construction and read through getters.
 */
package ag.sportradar.android.livescore.playerdetails.items;

import ag.sportradar.sdk.models.SRPlayerStat;
import ag.sportradar.sdk.models.SRPlayerTeamStatistics;
import ag.sportradar.sdk.models.SRTeamBase;

public class PlayerTeamItem {
    private SRTeamBase team;
    private String name;
    /**
     * May be null. The info panel passes a total only for the overall entry or for a team with
     * more than one season.
     */
    private SRPlayerStat total;
    private SRPlayerTeamStatistics teamStats;

    public PlayerTeamItem(String name, SRTeamBase team, SRPlayerTeamStatistics teamStats, SRPlayerStat total) {
        this.name = name;
        this.team = team;
        this.total = total;
        this.teamStats = teamStats;
    }

    public String getName() {
        return name;
    }

    public SRTeamBase getTeam() {
        return team;
    }

    public SRPlayerStat getTotal() {
        return total;
    }

    public SRPlayerTeamStatistics getTeamStats() {
        return teamStats;
    }
}
