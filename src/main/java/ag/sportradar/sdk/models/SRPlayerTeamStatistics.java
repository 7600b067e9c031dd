/*
 * Combines one player's statistics for one team across seasons. Each JSON key is a season id. Its
 * stats become an SRPlayerTeamSeasonStats tied to the season looked up in seasonsMap, and the same
 * stats are also folded into a running total.
 */
package ag.sportradar.sdk.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRPlayerTeamStatistics extends SRObject {
    private static final long serialVersionUID = 1;

    private static final Logger logger = LoggerFactory.getLogger(SRPlayerTeamStatistics.class);

    protected SRTeamBase team;
    protected List<SRPlayerTeamSeasonStats> seasons;
    protected SRPlayerStat total;

    public SRPlayerTeamStatistics(JSONObject jsonData, SRPlayer player, SRTeamBase team, Map<Integer, SRSeason> seasonsMap) {
        this.team = team;
        try {
            seasons = new ArrayList<>();
            // The total starts empty for the team's sport. Each season's stats are then merged
            // into it through appendStats, in key order.
            total = new SRPlayerStat(team.getSportId());

            for (int i = 0; i < jsonData.length(); i++) {
                int seasonId = jsonData.names().getInt(i);
                JSONObject teamSeasonStatsJson = jsonData.getJSONObject(String.valueOf(seasonId));

                SRPlayerStat seasonStats = new SRPlayerStat(teamSeasonStatsJson, team.getSportId());
                total.appendStats(seasonStats);

                // If a season id is absent from seasonsMap, the entry is stored with a null
                // season.
                seasons.add(new SRPlayerTeamSeasonStats(seasonsMap.get(seasonId), seasonStats));
            }
        } catch (JSONException e) {
            logger.error("JSON parsing error in SRPlayerTeamStatistics. Details: {}", e.getMessage());
        }
    }

    
    public SRTeamBase getTeam() { return team; }

    
    public List<SRPlayerTeamSeasonStats> getSeasons() { return seasons; }

    
    public SRPlayerStat getTotal() {return total; }
}
