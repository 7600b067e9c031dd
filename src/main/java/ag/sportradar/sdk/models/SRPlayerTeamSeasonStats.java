/*
 * Holds one player's statistics for one season: a total and, when parsed from JSON, a split by
 * team. The JSON constructor parses the player, the total and each entry under "teams", and
 * resolves each team uid through teamsMap. The second constructor sets only season and total,
 * which leaves player and teamStats null.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.common.SRModelFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRPlayerTeamSeasonStats extends SRObject {
    private static final long serialVersionUID = 1;

    private static final Logger logger = LoggerFactory.getLogger(SRPlayerTeamSeasonStats.class);

    protected SRSeason season;
    /**
     * Marked transient, so the player is not serialized and reads back as null after
     * deserialization.
     */
    protected transient SRPlayer player;
    protected SRPlayerStat totalStats;
    protected Map<SRTeamBase, SRPlayerStat> teamStats;


    public SRPlayerTeamSeasonStats(JSONObject jsonData, SRSeason season, Map<Integer, SRTeamBase> teamsMap) {
        this.season = season;

        try {
            // The season must be non-null and carry a sport, because its sport id drives every
            // parse in this constructor.
            player = SRModelFactory.parsePlayer(jsonData.getJSONObject("player"), season.getSport().getSportId(), null);

            totalStats = new SRPlayerStat(jsonData.getJSONObject("total"), season.getSport().getSportId());
            // The map is created only after player and total parse. If either throws, teamStats
            // stays null.
            teamStats = new HashMap<>();

            JSONObject stats = jsonData.getJSONObject("teams");
            for(int i=0; i<stats.length(); i++) {
                int teamUid = stats.names().getInt(i);

                SRPlayerStat playerStats = new SRPlayerStat(stats.getJSONObject(String.valueOf(teamUid)), season.getSport().getSportId());
                // Keys are SRTeamBase objects from teamsMap. A uid missing from the map becomes a
                // null key, so several unknown teams overwrite one another under that single key.
                teamStats.put(teamsMap.get(teamUid), playerStats);
            }
        } catch (JSONException e) {
            logger.error("JSON parsing error in SRPlayerTeamSeason. Details: {}", e.getMessage());
        }
    }

    public SRPlayerTeamSeasonStats(SRSeason season, SRPlayerStat totalStats) {
        this.season = season;
        this.totalStats = totalStats;
    }

    
    public SRSeason getSeason() {
        return season;
    }

    
    public SRPlayer getPlayer() {
        return player;
    }

    
    public Map<SRTeamBase, SRPlayerStat> getTeamStats() {
        return teamStats;
    }

    
    public SRPlayerStat getTotalStatistics() {
        return totalStats;
    }
}
