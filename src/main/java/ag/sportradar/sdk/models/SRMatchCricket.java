/*
 * Extends the generic match model with cricket state parsed from the same JSON: pitch condition, a
 * hotness factor, runs, overs, delivery, dismissals and which team batted last. The constructor
 * reads these after the base constructor and, for an ended match, also sets the final result from
 * the runs. getScoreDescription combines the inherited status, winner and live flag with these
 * fields into a won, initial or following summary. Serialization writes only the match id and
 * resolves back to the cached instance, as SRMatch does.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstCricketScoreDescriptionType;
import ag.sportradar.sdk.enums.SRConstCricketScoreValueType;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.enums.SRConstPitchConditions;
import ag.sportradar.sdk.internal.cache.SRCacheManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRMatchCricket extends SRMatchBase<SRMatchCricket, SRTeam, SRTournament> {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SRMatchCricket.class);

    /**
     * Stays UNKNOWN when the key is absent, null, or not 1, 2 or 3.
     */
    protected SRConstPitchConditions pitchCondition = SRConstPitchConditions.PITCH_CONDITION_UNKNOWN;
    protected double hotnessFactor;
    protected int team1Runs;
    protected int team2Runs;
    protected int overs;
    protected int delivery;
    protected int team1Dismissals;
    protected int team2Dismissals;

    protected SRTeam lastTeam;

    public SRMatchCricket(JSONObject jsonData, long timestamp, SRSport sport, SRCategory category, SRTournament tournament) {
        super(jsonData, timestamp, sport, category, tournament);
        try {
            // Defaults to 0 when "hf" is absent or not numeric.
            hotnessFactor = jsonData.optDouble("hf", 0);

            if (jsonData.has("pitchcondition")) {
                if (!jsonData.isNull("pitchcondition")) {
                    pitchCondition = parsePitchConditions(jsonData.getInt("pitchcondition"));
                }
            }

            // Without a currentstatus object, runs, overs, delivery and dismissals stay 0 and
            // lastTeam stays null.
            JSONObject currentstatus = jsonData.optJSONObject("currentstatus");
            if (currentstatus != null) {
                // Runs come as one "team1:team2" string, e.g. "145:120" gives team1Runs 145 and
                // team2Runs 120; dismissals use the same format.
                String[] runsSplit = currentstatus.getString("runs").split(":");
                team1Runs = Integer.parseInt(runsSplit[0]);
                team2Runs = Integer.parseInt(runsSplit[1]);
                overs = currentstatus.getInt("over");
                delivery = currentstatus.getInt("delivery");
                String[] dismissalsSplit = currentstatus.getString("dismissals").split(":");
                team1Dismissals = Integer.parseInt(dismissalsSplit[0]);
                team2Dismissals = Integer.parseInt(dismissalsSplit[1]);

                // Any value other than "home" selects team 2.
                if (currentstatus.getString("lastteam").equals("home")) {
                    lastTeam = getTeam1();
                } else {
                    lastTeam = getTeam2();
                }
            }

            // Uses the runs just parsed, so an ended match without currentstatus gets a 0:0
            // result.
            if (status.getId() == SRConstMatchStatuses.MATCHSTATUS_ENDED) {
                result = new SRMatchScore(team1Runs, team2Runs);
            }
        } catch (JSONException e) {
            logger.error("JSON parsing error in SRMatchSoccer. Details: {}", e.getMessage());
        }
    }

    private SRConstPitchConditions parsePitchConditions(int pitch) {
        return pitch == 1 ? SRConstPitchConditions.PITCH_CONDITION_BAD : pitch == 2 ? SRConstPitchConditions.PITCH_CONDITION_MEDIUM :
                pitch == 3 ? SRConstPitchConditions.PITCH_CONDITION_GOOD : SRConstPitchConditions.PITCH_CONDITION_UNKNOWN;
    }

    /**
     * Merges current object with passed object.
     *
     * @param match Source object for entry merging.
     */
    @Override
    public void merge(SRMatchCricket match) {
        super.merge(match);
    }

    public SRConstPitchConditions getPitchCondition() {
        return pitchCondition;
    }

    public double getHotnessFactor() {
        return hotnessFactor;
    }

    public int getTeam1Runs() {
        return team1Runs;
    }

    public int getTeam2Runs() {
        return team2Runs;
    }

    public int getOvers() {
        return overs;
    }

    public int getDelivery() {
        return delivery;
    }

    public int getTeam1Dismissals() {
        return team1Dismissals;
    }

    public int getTeam2Dismissals() {
        return team2Dismissals;
    }

    public SRTeamBase getLastTeam() {
        return lastTeam;
    }

    public SRCricketScoreDescription getScoreDescription() {
        SRCricketScoreDescription result = null;

        if (status.getId() == SRConstMatchStatuses.MATCHSTATUS_ENDED) {
            if (winner != null && lastTeam != null) {
                int value;
                SRConstCricketScoreValueType valueType;
                // If the winner batted last, the margin is wickets in hand: e.g. 4 dismissals
                // gives 10 - 4 = 6. Otherwise the winner batted first and won by the run
                // difference, e.g. 250 against 230 gives 20.
                if (winner.equals(lastTeam)) {
                    value = 10 - (winner.equals(team1) ? team1Dismissals : team2Dismissals);
                    valueType = SRConstCricketScoreValueType.WICKET;
                } else {
                    value = Math.abs(team1Runs - team2Runs);
                    valueType = SRConstCricketScoreValueType.RUN;
                }

                result = new SRCricketScoreDescription(winner, value, valueType, SRConstCricketScoreDescriptionType.WON);
            }
        } else if (liveMatch && winner == null) {
            if (lastTeam != null) {
                // If either side has no runs yet, no chase target can be given and value is -1.
                if (team1Runs == 0 || team2Runs == 0) {
                    result = new SRCricketScoreDescription(lastTeam, -1, SRConstCricketScoreValueType.RUN, SRConstCricketScoreDescriptionType.INITIAL);
                } else {
                    int lastRuns = lastTeam.equals(team1) ? team1Runs : team2Runs;
                    int maxRuns = Math.max(team1Runs, team2Runs);
                    // Runs the last-batting team needs to pass the higher total: e.g. team 1 on
                    // 200 and the last team on 150 gives 200 - 150 + 1 = 51.
                    int value = maxRuns - lastRuns + 1;
                    result = new SRCricketScoreDescription(lastTeam, value, SRConstCricketScoreValueType.RUN, SRConstCricketScoreDescriptionType.FOLLOWING);
                }
            }
        }

        return result;
    }

    /**
     * Negative dismissal counts are treated as 0, so the result is at most 10; e.g. 3 dismissals
     * gives 7.
     */
    public int getTeam1Wickets() {
        return 10 - Math.max(0, this.team1Dismissals);
    }

    public int getTeam2Wickets() {
        return 10 - Math.max(0, this.team2Dismissals);
    }

    /**
     * The instance is cached under matchId and only the id is written; readResolve returns the
     * cached SRMatchBase for that id.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        SRCacheManager.getInstance().put(matchId, this);
        oos.writeInt(matchId);
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        matchId = ois.readInt();
    }

    private Object readResolve() throws ObjectStreamException {
        return SRCacheManager.getInstance().get(SRMatchBase.class, matchId);
    }
}
