/*
 * Builds one knockout bracket block from JSON: two teams and an optional winner, resolved through
 * a caller-supplied map keyed by team uid, plus the matches nested under "matches". The parent
 * link is set afterwards by SRCupRound, so blocks form a tree across rounds.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.internal.common.SRModelFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRCupBlock extends SRObject {
    private static final Logger logger = LoggerFactory.getLogger(SRCupBlock.class);
    private static final long serialVersionUID = 1L;

    private SRCupBlock parent;
    protected int cupId;
    protected SRTeamBase team1;
    protected SRTeamBase team2;
    protected SRTeamBase winner;
    protected List<SRMatchBase> matches;

    /**
     * teamsMap must hold the teams named by "teamid1", "teamid2" and "winner"; an unknown id
     * yields null rather than an error. The tournament must have a category with a sport, because
     * every match is parsed with them.
     */
    public SRCupBlock(final JSONObject jsonData, final long serverTime, final Map<Integer, SRTeamBase> teamsMap, SRTournamentBase<?> tournament) {
        try {
            this.cupId = jsonData.getInt("id");

            this.team1 = teamsMap.get(jsonData.getInt("teamid1"));

            this.team2 = teamsMap.get(jsonData.getInt("teamid2"));

            // A missing or JSON-null "winner" leaves winner null.
            if (jsonData.has("winner") && !jsonData.isNull("winner")) {
                this.winner = teamsMap.get(jsonData.getInt("winner"));
            }

            this.matches = new ArrayList<SRMatchBase>();

            JSONObject matchesJson = jsonData.getJSONObject("matches");
            // The keys of "matches" are match ids as strings, such as "1234", and a key whose
            // value is not an object is skipped. A non-numeric key throws JSONException, which
            // ends parsing with only the matches read so far.
            for (int i = 0; i < matchesJson.length(); i++) {
                final int matchId = matchesJson.names().getInt(i);

                final JSONObject matchJson = matchesJson.optJSONObject(String.valueOf
                        (matchId));
                if (matchJson != null) {
                    final SRMatchBase m = SRModelFactory.parseMatch(matchJson, serverTime, tournament.getCategory().getSport(), tournament.getCategory(), tournament);
                    this.matches.add(m);
                }
            }
        } catch (final JSONException e) {
            logger.error("Error while parsing SRCupBlock. Details: {}", e.getMessage());
        }
    }

    public int getCupId() {
        return cupId;
    }

    public SRTeamBase getTeam1() {
        return team1;
    }

    public SRTeamBase getTeam2() {
        return team2;
    }

    public SRTeamBase getWinner() {
        return winner;
    }

    public List<SRMatchBase> getMatches() {
        return matches;
    }

    public SRCupBlock getParent() {
        return parent;
    }

    void setParent(final SRCupBlock parent) {
        this.parent = parent;
    }
}
