/*
 * Parses one player's statistics JSON into a career total and a list of per-team breakdowns. The
 * constructor parses the player first. It then builds lookup maps of teams and of seasons keyed by
 * id. Only after that does it walk stats.teams, passing each team's seasons object, the matching
 * team and the whole seasons map to SRPlayerTeamStatistics. A JSONException stops parsing at that
 * point and is logged, so the object keeps whatever was filled before it.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.SRModelFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRPlayerStatistics extends SRObject {
    private static final long serialVersionUID = 1;

    private static final Logger logger = LoggerFactory.getLogger(SRPlayerStatistics.class);

    protected List<SRPlayerTeamStatistics> teamStatistics = new ArrayList<>();
    protected SRPlayerStat total;

    
    public SRPlayerStatistics(JSONObject jsonData, SRConstSports sportId) {
        try {
            JSONObject playerJson = jsonData.getJSONObject("player");
            SRPlayer player = SRModelFactory.parsePlayer(playerJson, sportId, null);

            Map<Integer, SRTeamBase> teams = new HashMap<>();

            if (jsonData.has("teams")) {
                JSONObject teamsJson = jsonData.getJSONObject("teams");
                for (int i=0; i<teamsJson.length(); i++) {

                    // JSON object keys are strings. names().getInt converts each key to a number,
                    // and a non-numeric key throws, which ends all remaining parsing.
                    int teamUid = teamsJson.names().getInt(i);

                    JSONObject teamJson = teamsJson.getJSONObject(String.valueOf(teamUid));
                    // Teams are parsed with SPORT_UNKNOWN whatever sportId the caller passed.
                    SRTeamBase team = SRModelFactory.parseTeam(teamJson, SRConstSports.SPORT_UNKNOWN);

                    // The map is keyed by the parsed team's own uid, while the lookup below uses
                    // the JSON key. The two must agree, or the lookup yields null.
                    teams.put(team.getTeamUid(), team);
                }
            }

            Map<Integer, SRSeason> seasons = new HashMap<>();

            if (jsonData.has("seasons")) {
                JSONObject seasonsJson = jsonData.getJSONObject("seasons");
                for (int i=0; i<seasonsJson.length(); i++) {

                    int seasonId = seasonsJson.names().getInt(i);

                    JSONObject seasonJson = seasonsJson.getJSONObject(String.valueOf(seasonId));
                    SRSeason season = new SRSeason(seasonJson, null, null, null);

                    seasons.put(season.getSeasonId(), season);
                }
            }

            if (jsonData.has("stats")) {
                // Stats are only read when "stats" is an object. Any other value leaves total null
                // and teamStatistics empty.
                if (jsonData.get("stats") instanceof JSONObject) {
                    JSONObject statsJson = jsonData.getJSONObject("stats");
                    // "total" is required here. If it is missing, the exception skips every
                    // per-team entry as well.
                    total = new SRPlayerStat(statsJson.getJSONObject("total"), sportId);

                    if (statsJson.has("teams")) {
                        JSONObject teamStatsJson = statsJson.getJSONObject("teams");
                        for (int i = 0; i < teamStatsJson.length(); i++) {
                            int teamUId = teamStatsJson.names().getInt(i);
                            JSONObject teamSeasonsJson = teamStatsJson.getJSONObject(String.valueOf(teamUId)).getJSONObject("seasons");

                            // The full seasons map is handed to every team, so each team's season
                            // ids resolve against the same shared set.
                            teamStatistics.add(new SRPlayerTeamStatistics(teamSeasonsJson, player, teams.get(teamUId), seasons));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only the message is logged, and the partly built object is still returned to the
            // caller.
            logger.error("Error parsing SRPlayerStatistics. Details: {}", e.getMessage());
        }
    }

    
    public List<SRPlayerTeamStatistics> getTeamStatistics() { return teamStatistics; }

    
    public SRPlayerStat getTotal() { return total; }
}
