/*
 * Holds a player's integer counts keyed by SRConstPlayerStat. The public constructor first seeds
 * zeros for every stat the sport offers through the package-private one, then overwrites them from
 * JSON via a fixed key table. appendStats adds another object's positive counts into this one, and
 * getStat reads with 0 as the default.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstPlayerStat;
import ag.sportradar.sdk.enums.SRConstSports;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class to hold player's statistics.
 *
 */
public class SRPlayerStat extends SRObject {

    private static final long serialVersionUID = 1L;

    /**
     * Insertion order is kept: the sport's default stats come first in getAvailableStats order,
     * and a JSON value for one of them replaces its count without moving it.
     */
    private Map<SRConstPlayerStat, Integer> playerStats = new LinkedHashMap<>();

    /**
     * Class constructor: Parse player's statistics from the provided JSONObject.
     * @param jsonData JSONObject containing statistics.
     * @param sport sport that player plays
     */
    public SRPlayerStat(JSONObject jsonData, SRConstSports sport) {
        // Seeding first means a stat the sport supports but the JSON lacks still reads as an
        // explicit 0.
        this(sport);

        /* Create a map of JSON keys to player stat values. */
        Map<String, SRConstPlayerStat> mapping = new HashMap<String, SRConstPlayerStat>() {
            {
                // The table is rebuilt on each construction as an anonymous HashMap subclass; JSON
                // keys not listed here are ignored, and stats added beyond the sport defaults
                // follow HashMap iteration order.
                put("goals", SRConstPlayerStat.GOALS);
                put("matches", SRConstPlayerStat.NUMBER_OF_MATCHES);
                put("penalties", SRConstPlayerStat.PENALTIES);
                put("substituted_in", SRConstPlayerStat.SUBSTITUTIONS_IN);
                put("substituted_out", SRConstPlayerStat.SUBSTITUTIONS_OUT);
                put("assists", SRConstPlayerStat.ASSISTS);
                put("yellow_cards", SRConstPlayerStat.YELLOW_CARDS);
                put("red_cards", SRConstPlayerStat.RED_CARDS);
                put("yellowred_cards", SRConstPlayerStat.YELLOW_RED_CARDS);
                put("own_goals", SRConstPlayerStat.OWN_GOALS);
                put("goal_points", SRConstPlayerStat.GOAL_POINTS);
                put("started", SRConstPlayerStat.STARTED);
                put("suspension", SRConstPlayerStat.SUSPENSIONS);

                put("shots_on_goal", SRConstPlayerStat.SHOTS_ON_GOAL);
                put("shots_off_goal", SRConstPlayerStat.SHOTS_OFF_GOAL);
                put("breakthroughs", SRConstPlayerStat.BREAKTHROUGHS);
                put("penalties_missed", SRConstPlayerStat.PENALTIES_MISSED);

                put("total_shots", SRConstPlayerStat.TOTAL_SHOTS);
                put("technical_faults", SRConstPlayerStat.TECHNICAL_FAULTS);
                put("disciplinaries", SRConstPlayerStat.DISCIPLINARIES);
                put("breakthrough_shots", SRConstPlayerStat.BREAKTHROUGH_SHOTS);

                put("fastbreak_goals", SRConstPlayerStat.FASTBREAK_GOALS);
                put("fastbreak_shots", SRConstPlayerStat.FASTBREAK_SHOTS);
                put("pivot_goals", SRConstPlayerStat.PIVOT_GOALS);
                put("nine_meter_goals", SRConstPlayerStat.NINE_METER_GOALS);
                put("six_meter_goals", SRConstPlayerStat.SIX_METER_GOALS);
                put("goalkeeper_nine_meter_goals", SRConstPlayerStat.GOALKEEPER_GOALS_9M);
                put("penalty_saves", SRConstPlayerStat.GOALKEEPER_PENALTY_SAVES);
                put("saves", SRConstPlayerStat.GOALKEEPER_SAVES);
                put("goalkeeper_nine_meter_saves", SRConstPlayerStat.GOALKEEPER_SAVES_9M);
                put("goalkeeper_7m_shots_against", SRConstPlayerStat.GOALKEEPER_SHOTS_7M_AGAINST);
                put("goalkeeper_shots_against", SRConstPlayerStat.GOALKEEPER_SHOTS_AGAINST);
                put("goalkeeper_wing_goals", SRConstPlayerStat.GOALKEEPER_WING_GOALS);
                put("goalkeeper_wing_saves", SRConstPlayerStat.GOALKEEPER_WING_SAVES);
                put("minutes_played", SRConstPlayerStat.MINUTES_PLAYED);

                // optInt below stores these as int like the rest, so a fractional value loses its
                // fraction.
                put("saved_percentage", SRConstPlayerStat.GOALKEEPER_SAVES_PERCENTAGE);
                put("shooting_percentage", SRConstPlayerStat.SHOOTING_PERCENTAGE);

                put("blue_cards", SRConstPlayerStat.BLUE_CARDS);
            }
        };


        for (Map.Entry<String, SRConstPlayerStat> entry : mapping.entrySet()) {
            if (jsonData.has(entry.getKey())) {
                // optInt returns 0 when the value is not a number, so a malformed entry still
                // records a 0.
                playerStats.put(entry.getValue(), jsonData.optInt(entry.getKey()));
            }
        }
    }

    /**
     * Initialize default empty statistics object depending on the sport.
     * @param sport object
     */
    SRPlayerStat(SRConstSports sport) {
        for (SRConstPlayerStat stat : SRConstPlayerStat.getAvailableStats(sport)){
            playerStats.put(stat, 0);
        }
    }

    /**
     * Returns a specific player stat
     * @param stat a key from SRConstPlayerStat enum
     * @return value of this stat
     */
    public int getStat(SRConstPlayerStat stat) {
        // Absent keys give 0, so a missing stat cannot be told apart from a recorded zero.
        return (playerStats.containsKey(stat)) ? playerStats.get(stat) : 0;
    }

    /**
     * Returns all available statistics in a map format
     * @return map of (key, value) pairs
     */
    public Map<SRConstPlayerStat, Integer> getAllStats() {
        // The live internal map is returned, so changes made through it alter this object.
        return playerStats;
    }

    /**
     * Package private: Append the results of one {@link SRPlayerStat} to this class.
     *
     * @param stat for appending.
     */
    void appendStats(SRPlayerStat stat) {
        // Keys come from the other object's map; for example, this GOALS 2 plus other GOALS 3
        // gives 5.
        for (SRConstPlayerStat key : stat.getAllStats().keySet()) {
            int currentValue = this.getStat(key);
            int providedValue = stat.getStat(key);

            // Only positive values are added, so a 0 or negative count never changes an entry, and
            // a key this map lacks with value 0 stays absent.
            if (providedValue > 0) {
                playerStats.put(key, currentValue + providedValue);
            }
        }
    }
}
