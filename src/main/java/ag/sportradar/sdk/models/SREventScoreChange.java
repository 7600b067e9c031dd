/*
 * Score change event: the constructor reads the scorer, points, point type, a bitmask of flags,
 * the score after the change and any assisting players. getPlayers combines scorer and assistants,
 * and merge lets a later copy of the event supply a scorer. Parsing runs in one try block, so the
 * first JSONException leaves all later fields at their defaults.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstEventFlag;
import ag.sportradar.sdk.enums.SRConstEventTypes;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.internal.interfaces.ISRPlayerAwareEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventScoreChange extends SREvent implements ISRPlayerAwareEvent {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SREventScoreChange.class);

    protected SRPlayer scorer;

    protected int points;
    protected SRConstEventTypes pointType;
    /**
     * Bitmask of SRConstEventFlag values OR-ed together in the constructor; 0 means no flag
     * applies.
     */
    protected int flags;
    protected SRMatchScore result;
    protected List<SRPlayer> assistants;

    public SREventScoreChange(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            if (jsonData.has("scorer")) {
                // optJSONObject returns null for a non-object scorer value, which is then skipped
                // without an exception.
                JSONObject scorerObject = jsonData.optJSONObject("scorer");
                if(scorerObject != null) {
                    scorer = SRModelFactory.parsePlayer(scorerObject,
                            match!=null?match.sportId:SRConstSports.SPORT_UNKNOWN,null);
                }

            }
            // Missing "points" gives 1 and missing "pointtype" gives EVENTTYPE_UNKNOWN.
            this.points = jsonData.optInt("points", 1);
            this.pointType = SRConstEventTypes.parseEventType(jsonData.optInt("pointtype",
                SRConstEventTypes.EVENTTYPE_UNKNOWN.getVal()));

            this.flags = 0;
            // Post and bar flags are set by key presence alone, whatever the value, while owngoal,
            // penalty and header need a true value; getBoolean throws on a non-boolean value and
            // stops the rest of parsing.
            if (jsonData.has("post"))
                flags |= SRConstEventFlag.EVENT_FLAG_POST;

            if (jsonData.has("owngoal") && jsonData.getBoolean("owngoal"))
                flags |= SRConstEventFlag.EVENT_FLAG_OWN_GOAL;

            if (jsonData.has("penalty") && jsonData.getBoolean("penalty"))
                flags |= SRConstEventFlag.EVENT_FLAG_PENALTY;

            if (jsonData.has("header") && jsonData.getBoolean("header"))
                flags |= SRConstEventFlag.EVENT_FLAG_HEAD;

            if (jsonData.has("bar"))
                flags |= SRConstEventFlag.EVENT_FLAG_BAR;

            // Penalty goal or miss flags apply only to penalty-shot events; other statuses add no
            // flag. For example, "penalty": true with status "miss" gives EVENT_FLAG_PENALTY |
            // EVENT_FLAG_PENALTY_MISS.
            if (this.getTypeId() == SRConstEventTypes.EVENTTYPE_PENALTY_SHOT && jsonData.has("status")) {
                String shotStatus = jsonData.getString("status");

                if ("goal".equals(shotStatus)) {
                    flags |= SRConstEventFlag.EVENT_FLAG_PENALTY_GOAL;
                } else if ("miss".equals(shotStatus)) {
                    flags |= SRConstEventFlag.EVENT_FLAG_PENALTY_MISS;
                }
            }

            if (jsonData.has("result")) {
                this.result = new SRMatchScore(jsonData.getJSONObject("result"));
            }

            if (jsonData.has("assists")) {
                JSONArray assistsArray = jsonData.getJSONArray("assists");

                this.assistants = new ArrayList<SRPlayer>();
                // Each element must be a JSON object; a non-object element throws and leaves only
                // the assistants added so far.
                for (int i = 0; i < assistsArray.length(); i++) {
                    JSONObject playerJson = assistsArray.getJSONObject(i);

                    SRConstSports sports = match != null ? match.sportId : SRConstSports.SPORT_UNKNOWN;
                    this.assistants.add(SRModelFactory.parsePlayer(playerJson,sports, null));
                }
            }
        } catch (JSONException e) {
            logger.error("Error while parsing SREventSoccerGoal. Details: {}", e.getMessage());
        }

    }

    /**
     * @return the scorer
     */
    public SRPlayer getScorer() {
        return this.scorer;
    }

    /**
     * @return the points that are scored
     */
    public int getPoints() {
        return this.points;
    }

    /**
     * @return the current result
     */
    public SRMatchScore getResult() {
        return this.result;
    }

    /**
     * @return flags for this score change event
     */
    public int getFlags() {
        return this.flags;
    }

    /**
     * @return assistants of the goal
     */
    public List<SRPlayer> getAssistants() {
        return this.assistants;
    }

    /**
     * Returns a array list of players involved into event
     *
     * @return players involved into event
     */
    @Override
    public SRPlayer[] getPlayers() {
        List<SRPlayer> result = new ArrayList<SRPlayer>();
        if (scorer != null) {
            result.add(scorer);
        }
        if (assistants != null) {
            result.addAll(assistants);
        }
        // Scorer first, then assistants in JSON order: a scorer with two assistants gives three
        // entries, and with neither the method returns null rather than an empty array.
        return result.isEmpty() ? null : result.toArray(new SRPlayer[0]);
    }

    @Override
    public boolean merge(SREvent event) {
        // The base merge runs first but its return value is not used, so the result reports only
        // whether the scorer changed.
        super.merge(event);
        boolean changed = false;
        if (event instanceof SREventScoreChange) {
            SREventScoreChange scoreChangeEvent = (SREventScoreChange) event;
            // A null incoming scorer never clears the current one; only a non-null scorer not
            // equal to the current one replaces it.
            if(scoreChangeEvent.scorer!=null && !scoreChangeEvent.scorer.equals(this.scorer)) {
                scorer = scoreChangeEvent.scorer;
                changed = true;
            }
        }
        return changed;
    }

}
