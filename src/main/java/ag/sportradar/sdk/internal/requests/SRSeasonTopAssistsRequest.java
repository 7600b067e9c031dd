/*
 * Fetches a season's top-player ranking and acts as the base for the other top-stat requests,
 * which change only the URL path and sub ident. parseResponse first builds the season, then a map
 * of teams keyed by team uid, then one SRPlayerTeamSeasonStats per entry in "players". Each player
 * entry receives the season and the team map so it can resolve its team. The season and seasonId
 * fields are protected so that subclasses can use them.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRPlayerTeamSeasonStats;
import ag.sportradar.sdk.models.SRSeason;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.responses.SRSeasonTopStatsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRSeasonTopAssistsRequest extends SRFishnetRequest<SRSeasonTopStatsResponse> {

    private static final Logger logger = LoggerFactory.getLogger(SRSeasonTopAssistsRequest.class);

    private SRSeasonTopStatsResponse requestResponse;
    /**
     * Set by parseResponse and kept on the instance after parsing, and it is also the season
     * placed in the response.
     */
    protected SRSeason season;
    protected int seasonId;
    private SRSport sport;
    private SRCategory category;
    private SRTournament tournament;

    public SRSeasonTopAssistsRequest(int seasonId, SRSport sport, SRCategory category, SRTournament tournament) {
        this.seasonId = seasonId;
        this.sport = sport;
        this.category = category;
        this.tournament = tournament;

    }

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            // Stays null if the season or team parsing throws before the list is created, and the
            // response then carries a null list.
            List<SRPlayerTeamSeasonStats> playerStats = null;
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                // The "season" key is required, because getJSONObject throws when it is missing
                // and the team and player parsing are then both skipped.
                season = new SRSeason(data.getJSONObject("season"), sport, category, tournament);

                Map<Integer, SRTeamBase> teamsMap = new HashMap<Integer, SRTeamBase>();
                JSONObject teamsJson = data.optJSONObject("teams");
                // names() returns null for an empty object, so this check covers both a missing
                // "teams" key and an empty one.
                if (teamsJson != null && teamsJson.names() != null) {
                    for (int i = 0; i < teamsJson.names().length(); i++) {
                        // Each key must parse as an int, or getInt throws; the key is then turned
                        // back into a string, so "42" becomes 42 and is looked up as "42".
                        int teamUid = teamsJson.names().getInt(i);
                        JSONObject teamJson = teamsJson.getJSONObject(String.valueOf(teamUid));
                        SRTeamBase team = SRModelFactory.parseTeam(teamJson, sport.getSportId());
                        // The map key is the uid that parseTeam reads from the team itself, not
                        // the JSON key.
                        teamsMap.put(team.getTeamUid(), team);
                    }
                }

                playerStats = new ArrayList<SRPlayerTeamSeasonStats>();
                JSONArray players = data.optJSONArray("players");
                if (players != null) {
                    for (int i = 0; i < players.length(); i++) {
                        JSONObject playerSeasonStats = players.getJSONObject(i);
                        SRPlayerTeamSeasonStats playerTeamSeason = new SRPlayerTeamSeasonStats(playerSeasonStats, season, teamsMap);
                        playerStats.add(playerTeamSeason);
                    }
                }
            } catch (JSONException e) {
                logger.error("Exception in SRSeasonTopAssistsRequest for season {}. Details: {}", seasonId, e.getMessage());
            }
            // Built even after a logged exception, so season or playerStats may be null or
            // incomplete.
            requestResponse = new SRSeasonTopStatsResponse(season, playerStats);
        }
    }

    @Override
    public SRSeasonTopStatsResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        return "stats_season_topassists/" + seasonId;
    }

    @Override
    public String getMainIdent() {
        return "tournament";
    }

    @Override
    public String getSubIdent() {
        return "stats_season_topassists";
    }

    @Override
    public int getContentId() {
        // The content id comes from the tournament passed in, so this call needs a non-null
        // tournament.
        return tournament.getTournamentId();
    }
}
