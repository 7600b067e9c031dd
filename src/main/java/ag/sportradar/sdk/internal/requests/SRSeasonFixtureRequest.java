/*
 * Fetches one season's fixture list and turns its JSON into tournaments and a list of matches
 * sorted by date. The base request supplies mDoc and mDob through parseResponseBase, and
 * parseResponse then reads the data object in a fixed order. Categories come first, then
 * tournaments that look up their category, then matches that look up their tournament, so each
 * pass depends on the maps filled by the one before it. Home teams listed under venues go through
 * SRModelFactory.parseTeam, and their return values are discarded. The finished response is stored
 * in requestResponse and handed out by getResponse.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.responses.SRSeasonFixtureResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The season id builds the URL path, while the tournament id is reported as the content id.
 */
public class SRSeasonFixtureRequest extends SRFishnetRequest<SRSeasonFixtureResponse> {

    private static final Logger logger = LoggerFactory.getLogger(SRSeasonFixtureRequest.class);

    /**
     * Stays null until parseResponse runs with a response that parseResponseBase accepts.
     */
    private SRSeasonFixtureResponse requestResponse;
    private int tournamentId;
    private int seasonId;
    private SRSport sport;

    public SRSeasonFixtureRequest(int tournamentId, int seasonId, SRSport sport) {
        this.tournamentId = tournamentId;
        this.seasonId = seasonId;
        this.sport = sport;
    }

    @Override
    public void parseResponse(JSONObject response) {
        // When the base check fails, requestResponse is left as it was.
        if (super.parseResponseBase(response)) {
            List<SRTournament> allTournaments = new ArrayList<>();
            List<SRMatchBase> fixtureMatches = new ArrayList<>();
            // A single try covers every pass, so a JSONException stops all later passes but still
            // falls through to building the response from whatever was collected.
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                boolean noMatchesYet;
                // An empty "matches" array means there are no fixtures yet, and both result lists
                // stay empty; a missing "matches" key makes data.get throw JSONException instead.
                if (data.get("matches") instanceof JSONArray && ((JSONArray) data.get("matches")).length() == 0)
                    noMatchesYet = true;
                else
                    noMatchesYet = false;
                if (!noMatchesYet) {
                    // Maps category id to category, so each tournament can find its category
                    // through its "_rcid" field.
                    Map<Integer, SRCategory> categoriesMap = new HashMap<Integer, SRCategory>();
                    JSONObject categories = data.getJSONObject("categories");
                    for (int i = 0; i < categories.length(); i++) {
                        // Entries are walked by index over names(), so the order follows the key
                        // list that JSONObject returns.
                        JSONObject categoryJson = categories.getJSONObject(categories.names().getString(i));
                        SRCategory category = new SRCategory(categoryJson, sport);
                        categoriesMap.put(category.getCategoryId(), category);
                    }
                    // Matches find their tournament through this map by the "_tid" value, so the
                    // tournament pass must finish before the match pass starts.
                    HashMap<Integer, SRTournament> tournamentsMap = new LinkedHashMap<Integer, SRTournament>();
                    JSONObject tournaments = data.getJSONObject("tournaments");
                    int i;
                    for (i = 0; i < tournaments.length(); i++) {
                        JSONObject tournamentJson = tournaments.getJSONObject(tournaments.names().getString(i));
                        // An "_rcid" with no matching category gives null here, and the tournament
                        // is built with a null category.
                        SRCategory category = categoriesMap.get(tournamentJson.getInt("_rcid"));
                        SRTournament tournament = new SRTournament(tournamentJson, sport, category);
                        tournamentsMap.put(tournament.getTournamentId(), tournament);
                        allTournaments.add(tournament);
                    }
                    JSONObject matches = data.getJSONObject("matches");
                    for (i = 0; i < matches.length(); i++) {
                        JSONObject matchJson = matches.getJSONObject(matches.names().getString(i));
                        SRTournament tournament = tournamentsMap.get(matchJson.getInt("_tid"));
                        // The match receives both the tournament and the tournament's category,
                        // together with the fixed true flag for parseMatch.
                        SRMatchBase cachedMatch = SRModelFactory.parseMatch(matchJson, mDob, sport, tournament.getCategory(), tournament, true);
                        fixtureMatches.add(cachedMatch);
                    }
                    // Venues are optional, and they are read only when present as an object.
                    if (data.has("venues") && data.get("venues") instanceof JSONObject) {
                        JSONObject venues = data.getJSONObject("venues");
                        for (i = 0; i < venues.length(); i++) {
                            JSONObject venueJson = venues.getJSONObject(venues.names().getString(i));
                            if (venueJson.has("hometeams")) {
                                JSONArray hometeamsJson = venueJson.getJSONArray("hometeams");
                                for (int t = 0; t < hometeamsJson.length(); t++) {
                                    SRModelFactory.parseTeam(hometeamsJson.getJSONObject(t), sport.getSportId());
                                }
                            }
                        }
                    }
                    // Sorts ascending by match date, and Collections.sort is stable, so matches
                    // with equal dates keep their parse order; matches parsed with dates C, A, B
                    // come out as A, B, C.
                    Collections.sort(fixtureMatches, new Comparator<SRMatchBase>() {
                        @Override
                        public int compare(SRMatchBase lhs, SRMatchBase rhs) {
                            return lhs.getMatchDate().compareTo(rhs.getMatchDate());
                        }
                    });
                }
            } catch (JSONException e) {
                logger.error("Exception in SRSeasonFixtureRequest for season {}. Details: {}", seasonId, e.getMessage());
            }
            // Built even after a JSONException, so callers may get partial lists.
            requestResponse = new SRSeasonFixtureResponse(allTournaments, fixtureMatches);
        }
    }

    @Override
    public SRSeasonFixtureResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        // For example, seasonId 123 gives "livescore_season_fixtures/123".
        return "livescore_season_fixtures/" + seasonId;
    }

    @Override
    public String getMainIdent() {
        return "tournament";
    }

    @Override
    public String getSubIdent() {
        return "livescore_season_fixtures";
    }

    @Override
    public int getContentId() {
        return tournamentId;
    }
}
