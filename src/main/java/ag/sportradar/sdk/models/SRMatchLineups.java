package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstMatchOfficialType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.SRModelFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lineup of one team parsed from a feed node. The lists are set to empty before parsing, so they
 * are never null after construction, even on a parse error.
 */
public class SRMatchLineups extends SRObject {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SRMatchLineups.class);

    /**
     * Formation.
     */
    protected String formation = "";

    /**
     * Complete list of starting lineup players.
     */
    protected List<SRPlayer> startingLineup;

    /**
     * List of team substitutes.
     */
    protected List<SRPlayer> substitutes;

    /**
     * List of team officials.
     */
    protected List<SRMatchOfficial> officials;

    /**
     * Team coach.
     */
    protected SRPlayer manager;

    /**
     * Indicates whether this object represents a lineup or a potential lineup.
     */
    protected boolean potencial;

    /**
     * Class constructor which parses match lineups details.
     *
     * @param lineupData Json node with lineups.
     * @param playerList Json node with list of players that have occurred in lineups.
     * @param sportId    Sport id.
     */
    public SRMatchLineups(JSONObject lineupData, JSONObject playerList, SRConstSports sportId) {
        // Any JSONException stops parsing where it occurred. Fields filled before that point keep
        // their values, and the rest stay empty or default.
        try {
            startingLineup = new ArrayList<SRPlayer>();
            substitutes = new ArrayList<SRPlayer>();
            officials = new ArrayList<>();

            // optJSONObject returns null if the key is absent or is not an object. Both the
            // formation and the players lookups guard against that null.
            final JSONObject lineup = lineupData.optJSONObject("startinglineup");
            if (lineup != null && lineup.has("formation")) {
                formation = lineup.getString("formation");
            }

            JSONArray players;
            if (lineup != null && lineup.has("players")) {
                players = lineup.getJSONArray("players");
                for (int i = 0; i < players.length(); i++) {
                    final JSONObject lineupPlayer = players.getJSONObject(i);
                    final String playerId = lineupPlayer.getString("playerid");
                    // Lineup entries hold only an id and a shirt number. Full player data is
                    // looked up in playerList by that id, so a missing id throws and ends the
                    // whole parse.
                    final SRPlayer player = SRModelFactory.parsePlayer(playerList.getJSONObject(playerId), sportId, null);
                    // optInt yields 0 when the shirt number is absent.
                    player.setShirtNumber(lineupPlayer.optInt("shirtnumber"));
                    startingLineup.add(player);
                }
            }

            if (lineupData.has("substitutes")) {
                players = lineupData.getJSONArray("substitutes");
                for (int i = 0; i < players.length(); i++) {
                    final JSONObject lineupPlayer = players.getJSONObject(i);
                    final String playerId = lineupPlayer.getString("playerid");
                    final SRPlayer player = SRModelFactory.parsePlayer(playerList.getJSONObject(playerId), sportId, null);
                    player.setShirtNumber(lineupPlayer.optInt("shirtnumber"));
                    substitutes.add(player);
                }
            }

            final JSONObject managerJson = lineupData.optJSONObject("manager");
            if (managerJson != null) {
                // The manager is parsed with an unknown sport rather than sportId.
                manager = SRModelFactory.parsePlayer(managerJson, SRConstSports.SPORT_UNKNOWN, null);
            }

            // The officials field may be absent, null or a non-array. Only an array replaces the
            // empty default list.
            if (lineupData.has("officials") && !lineupData.isNull("officials") && lineupData.get("officials") instanceof JSONArray) {
                officials = parseOfficials(lineupData.getJSONArray("officials"));
            }
        } catch (JSONException e) {
            logger.error("Error while parsing match lineup. Details: {}", e.getMessage());
        }
    }

    /**
     * Class constructor which parses match lineups details.
     *
     * @param lineupData Json node with lineups.
     * @param playerList Json node with list of players that have occurred in lineups.
     * @param sportId    Sport id.
     * @param manager    Team coach.
     * @param isPotential Indicates whether this is potential lineup.
     */
    public SRMatchLineups(JSONObject lineupData, JSONObject playerList, SRConstSports sportId, SRPlayer manager, boolean isPotential) {
        // The manager given here replaces any manager parsed from lineupData, even when it is
        // null.
        this(lineupData, playerList, sportId);
        this.manager = manager;
        this.potencial = isPotential;
    }

    /**
     * Gets team coach.
     *
     * @return Team coach.
     */
    public SRPlayer getManager() {
        return manager;
    }

    /**
     * Gets formation.
     *
     * @return Formation.
     */
    public String getFormation() {
        return formation;
    }

    /**
     * Gets list of team substitutes.
     *
     * @return List of team substitutes.
     */
    public List<SRPlayer> getSubstitutes() {
        return substitutes;
    }

    /**
     * Gets complete list of team lineup players.
     *
     * @return Complete list of team lineup players.
     */
    public List<SRPlayer> getStartingLineup() {
        return startingLineup;
    }

    /**
     * Gets indicator of whether this object represents a lineup or a potential lineup.
     *
     * @return Indicator of whether this object represents a lineup or a potential lineup.
     */
    public boolean isPossibleLineup() {
        return potencial;
    }

    /**
     * Gets list of team officials.
     */
    public List<SRMatchOfficial> getOfficials() {
        return officials;
    }

    /**
     * Builds officials from an array. Entries that are not objects, or whose officialtype does not
     * name a SRConstMatchOfficialType constant, are dropped without logging.
     */
    private List<SRMatchOfficial> parseOfficials(JSONArray officialsArray) {
        List<SRMatchOfficial> result = new ArrayList<SRMatchOfficial>();
        for (int i = 0; i < officialsArray.length(); i++) {
            JSONObject officialJson = officialsArray.optJSONObject(i);
            if (officialJson != null) {
                SRPlayer player = new SRPlayer(officialJson);
                String officialTypeString = officialJson.optString("officialtype", "");
                SRConstMatchOfficialType officialType = null;

                try {
                    // valueOf throws for an unknown or empty name. That is caught, leaving
                    // officialType null so the entry is skipped.
                    officialType = SRConstMatchOfficialType.valueOf(officialTypeString);
                } catch (Throwable t) {

                }
                if (officialType != null) {
                    SRMatchOfficial official = new SRMatchOfficial(player, officialType);
                    result.add(official);
                }
            }
        }
        return result;
    }
}
