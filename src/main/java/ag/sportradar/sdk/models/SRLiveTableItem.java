/*
 * Turns one JSON row of a live league table into a typed model: a sorted map from table-column
 * enum to integer, plus the row's team and an optional promotion/relegation marker. All parsing
 * happens in the constructor, which copies each known key that is present. An absent key therefore
 * leaves no map entry at all. The getters only hand out the state parsed there. A JSONException
 * stops parsing at the failing key and is logged rather than thrown, so a partly filled item is
 * still constructed.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstLiveTableItemType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.SRModelFactory;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRLiveTableItem extends SRObject {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(SRLiveTableItem.class);

    /**
     * Keyed by column type; TreeMap orders entries by the enum's declaration order, so iteration
     * follows that order rather than insertion order. Only keys found in the JSON get an entry, so
     * a missing value must be handled as distinct from zero.
     */
    protected Map<SRConstLiveTableItemType, Integer> values = new TreeMap<>();
    /**
     * Set by SRModelFactory from the "team" object; stays null if that key is missing or an
     * earlier key failed to parse.
     */
    protected SRTeamBase team;
    /**
     * Null unless the JSON has a "promotion" object.
     */
    protected SRPromotionRelegation promotionRelegation;

    /**
     * sportId is only passed through to team parsing.
     */
    public SRLiveTableItem(JSONObject jsonData, SRConstSports sportId) {
        try {
            // Each block below uses has() then getInt(), so a present key with a non-integer value
            // throws and skips every later key, including the team.
            if (jsonData.has("pos")) {
                values.put(SRConstLiveTableItemType.POSITION, jsonData.getInt("pos"));
            }
            if (jsonData.has("posHome")) {
                values.put(SRConstLiveTableItemType.POSITION_HOME, jsonData.getInt("posHome"));
            }
            if (jsonData.has("posAway")) {
                values.put(SRConstLiveTableItemType.POSITION_AWAY, jsonData.getInt("posAway"));
            }
            if (jsonData.has("total")) {
                values.put(SRConstLiveTableItemType.MATCHES_PLAYED, jsonData.getInt("total"));
            }
            if (jsonData.has("home")) {
                values.put(SRConstLiveTableItemType.MATCHES_PLAYED_HOME, jsonData.getInt("home"));
            }
            if (jsonData.has("away")) {
                values.put(SRConstLiveTableItemType.MATCHES_PLAYED_AWAY, jsonData.getInt("away"));
            }
            if (jsonData.has("winTotal")) {
                values.put(SRConstLiveTableItemType.WIN_TOTAL, jsonData.getInt("winTotal"));
            }
            if (jsonData.has("winHome")) {
                values.put(SRConstLiveTableItemType.WIN_HOME, jsonData.getInt("winHome"));
            }
            if (jsonData.has("winAway")) {
                values.put(SRConstLiveTableItemType.WIN_AWAY, jsonData.getInt("winAway"));
            }
            if (jsonData.has("drawTotal")) {
                values.put(SRConstLiveTableItemType.DRAW_TOTAL, jsonData.getInt("drawTotal"));
            }
            if (jsonData.has("drawHome")) {
                values.put(SRConstLiveTableItemType.DRAW_HOME, jsonData.getInt("drawHome"));
            }
            if (jsonData.has("drawAway")) {
                values.put(SRConstLiveTableItemType.DRAW_AWAY, jsonData.getInt("drawAway"));
            }
            if (jsonData.has("lossTotal")) {
                values.put(SRConstLiveTableItemType.LOSS_TOTAL, jsonData.getInt("lossTotal"));
            }
            if (jsonData.has("lossHome")) {
                values.put(SRConstLiveTableItemType.LOSS_HOME, jsonData.getInt("lossHome"));
            }
            if (jsonData.has("lossAway")) {
                values.put(SRConstLiveTableItemType.LOSS_AWAY, jsonData.getInt("lossAway"));
            }
            if (jsonData.has("goalsForTotal")) {
                values.put(SRConstLiveTableItemType.GOALS_FOR_TOTAL, jsonData.getInt("goalsForTotal"));
            }
            if (jsonData.has("goalsForHome")) {
                values.put(SRConstLiveTableItemType.GOALS_FOR_HOME, jsonData.getInt("goalsForHome"));
            }
            if (jsonData.has("goalsForAway")) {
                values.put(SRConstLiveTableItemType.GOALS_FOR_AWAY, jsonData.getInt("goalsForAway"));
            }
            if (jsonData.has("goalsAgainstTotal")) {
                values.put(SRConstLiveTableItemType.GOALS_AGAINST_TOTAL, jsonData.getInt("goalsAgainstTotal"));
            }
            if (jsonData.has("goalsAgainstHome")) {
                values.put(SRConstLiveTableItemType.GOALS_AGAINST_HOME, jsonData.getInt("goalsAgainstHome"));
            }
            if (jsonData.has("goalsAgainstAway")) {
                values.put(SRConstLiveTableItemType.GOALS_AGAINST_AWAY, jsonData.getInt("goalsAgainstAway"));
            }
            if (jsonData.has("goalDiffTotal")) {
                values.put(SRConstLiveTableItemType.GOALS_DIFF, jsonData.getInt("goalDiffTotal"));
            }
            if (jsonData.has("maxPointsTotal")) {
                values.put(SRConstLiveTableItemType.MAX_POINTS_TOTAL, jsonData.getInt("maxPointsTotal"));
            }

            // Points use optInt instead, so a present but non-numeric value becomes -1 instead of
            // aborting the parse; the -1 default is only stored when the key exists.
            int pointsTotal = jsonData.optInt("pointsTotal", -1);
            int pointsHome = jsonData.optInt("pointsHome", -1);
            int pointsAway = jsonData.optInt("pointsAway", -1);

            if (jsonData.has("pointsTotal")) {
                // Values below -1 are clamped to -1: e.g. -5 is stored as -1, while -1, 0 and 12
                // pass through unchanged.
                values.put(SRConstLiveTableItemType.POINTS_TOTAL, pointsTotal < -1 ? -1 : pointsTotal);
            }
            if (jsonData.has("pointsHome")) {
                values.put(SRConstLiveTableItemType.POINTS_HOME, pointsHome < -1 ? -1 : pointsHome);
            }
            if (jsonData.has("pointsAway")) {
                values.put(SRConstLiveTableItemType.POINTS_AWAY, pointsAway < -1 ? -1 : pointsAway);
            }
            if (jsonData.has("changeTotal")) {
                values.put(SRConstLiveTableItemType.CHANGE_TOTAL, jsonData.getInt("changeTotal"));
            }
            if (jsonData.has("changeHome")) {
                values.put(SRConstLiveTableItemType.CHANGE_HOME, jsonData.getInt("changeHome"));
            }
            if (jsonData.has("changeAway")) {
                values.put(SRConstLiveTableItemType.CHANGE_AWAY, jsonData.getInt("changeAway"));
            }

            // getJSONObject throws when "team" is absent, which lands in the catch below with team
            // left null but the already parsed map entries kept.
            team = SRModelFactory.parseTeam(jsonData.getJSONObject("team"), sportId);

            if (jsonData.has("promotion")) {
                promotionRelegation = new SRPromotionRelegation(jsonData.getJSONObject("promotion"));
            }
        } catch (JSONException e) {
            // Only the message is logged; the exception is swallowed so construction never fails
            // on bad JSON.
            logger.error("Error parsing SRLiveTableItem, details: {}", e.getMessage());
        }
    }

    public SRTeamBase getTeam() {
        return team;
    }

    /**
     * Returns the internal map itself, so changes made by the caller alter this item.
     */
    public Map<SRConstLiveTableItemType, Integer> getValues() {
        return values;
    }

    public SRPromotionRelegation getPromotionRelegation() {
        return promotionRelegation;
    }
}
