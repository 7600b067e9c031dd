/*
 * Maps statistic keys from match data onto enum constants, and tells callers which value type each
 * statistic carries. Each constant holds one or more numeric ids, an optional child id (0 when
 * absent) and a default value type. parse routes a key by its shape: digit strings go to
 * parseFromInt, which scans the constants in declaration order and takes the first whose ids or
 * child id match, while other strings go through a fixed switch in parseFromString.
 * isPeriodStatistics answers a separate question from the same data, accepting numeric keys equal
 * to some child id or text keys listed in PERIOD_KEYS. getValueType then picks the type per sport.
 */
package ag.sportradar.sdk.enums;

import ag.sportradar.sdk.internal.SRUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Declaration order matters: parseFromInt returns the first constant that matches, so where two
 * constants share an id, the earlier one wins.
 */
public enum SRConstStatistics {

    /**
     * Fallback for unmatched keys from both parse paths. Its id -1 also matches a numeric key
     * "-1", and its null value type is what getValueType returns for it.
     */
    STATISTICS_UNKNOWN			(				-1,		null),
    /**
     * The array form lets one constant answer to several ids: "40", "1086" and the child id "1627"
     * all parse to yellow cards.
     */
    STATISTICS_YELLOW_CARDS		(new Integer[]{ 40,  1086},		SRConstMatchStatValueType.NUMBER, 1627),
    STATISTICS_YELLOW_RED_CARDS			(               45,		SRConstMatchStatValueType.NUMBER),
    STATISTICS_RED_CARDS        (new Integer[]{ 50,  1087},		SRConstMatchStatValueType.NUMBER, 1628),
    STATISTICS_SUBSTITUTIONS    (               60,		SRConstMatchStatValueType.NUMBER),
    STATISTICS_BALL_POSSESSION  (               110,	SRConstMatchStatValueType.PERCANTAGE, 1199),
    STATISTICS_FREE_KICKS       (               120,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_GOAL_KICKS       (               121,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_THROW_INS        (               122,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_OFFSIDES         (               123,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_CORNER_KICKS     (               124,	SRConstMatchStatValueType.NUMBER, 1634),
    STATISTICS_SHOT_ON_TARGET   (               125,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_SHOT_OFF_TARGET  (               126,	SRConstMatchStatValueType.NUMBER),
    /**
     * Its type is NUMBER by default but becomes EXTENDED for handball; see getValueType.
     */
    STATISTICS_SAVES            (               127,	SRConstMatchStatValueType.NUMBER, 1706),
    STATISTICS_FOULS            (               129,	SRConstMatchStatValueType.NUMBER, 1182),
    STATISTICS_ACES             (               130,	SRConstMatchStatValueType.NUMBER, 1518),
    STATISTICS_DOUBLE_FAULTS    (               132,	SRConstMatchStatValueType.NUMBER, 1525),
    STATISTICS_MAX_POINTS       (               134,	SRConstMatchStatValueType.NUMBER, 1194),
    STATISTICS_WON_POINTS       (               136,	SRConstMatchStatValueType.NUMBER, 1523),
    STATISTICS_FIRST_SERVE_POINTS_WON(			137,	SRConstMatchStatValueType.EXTENDED, 1529),
    STATISTICS_FIRST_SERVE_SUCCESSFUL(			1189,	SRConstMatchStatValueType.EXTENDED, 1524),
    STATISTICS_BREAK_POINTS_WON		(			139,	SRConstMatchStatValueType.EXTENDED, 1526),

    STATISTICS_SERVING_POINTS	(               141,	SRConstMatchStatValueType.EXTENDED, 1520),
    STATISTICS_BREAK_POINTS     (				142,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_MAX_GAMES    	(				143,	SRConstMatchStatValueType.NUMBER, 1531),
    STATISTICS_SERVER_GAMES     (				145,	SRConstMatchStatValueType.EXTENDED, 1527),
    STATISTICS_INJURIES 		(				158,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_SHOTS_BLOCKED 	(				172,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_DANGEROUS_ATTTACK(				1029,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_BALL_SAFE        (               1030,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_FREE_THROWS_SCORED(              1065,	SRConstMatchStatValueType.EXTENDED, 1191),
    STATISTICS_REBOUNDS			(               1067,	SRConstMatchStatValueType.NUMBER, 1192),
    /**
     * parseFromInt redirects this constant to STATISTICS_PENALTIES for any sport other than
     * handball, whether the key matched 1068 or the child id 1635.
     */
    STATISTICS_SEVEN_METERS_SCORED(              1068,	SRConstMatchStatValueType.EXTENDED, 1635),
    STATISTICS_2_MINUTES_PENALTIES(              1070,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_GOALS_IN_POWERPLAY(               1072,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_GOALS_SHORT_HANDED(               1073,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_ATTACK_SUCCESS   (				1074,	SRConstMatchStatValueType.EXTENDED),
    STATISTICS_POWERPLAYS       (				1075,	SRConstMatchStatValueType.NUMBER),
    STATISTICS_SERVICE_ERRORS	(				1077,	SRConstMatchStatValueType.NUMBER, 1519),
    STATISTICS_TIMEOUTS			(				1098,	SRConstMatchStatValueType.NUMBER, 1193),
    /**
     * Shares child id 1635 with STATISTICS_SEVEN_METERS_SCORED, which is declared earlier, so a
     * key of 1635 never stops here directly. That key reaches this constant only through the
     * non-handball redirect in parseFromInt, while keys 161 and 1099 land here directly.
     */
    STATISTICS_PENALTIES        (new Integer[]{ 161, 1099},	SRConstMatchStatValueType.EXTENDED, 1635),
    STATISTICS_ATTACK			(               1126,	SRConstMatchStatValueType.NUMBER),
    /**
     * A one-element array behaves exactly like the int constructors.
     */
    STATISTICS_TIEBREAKS_WON    (new Integer[]{1188},        SRConstMatchStatValueType.NUMBER, 1528),
    STATISTICS_SECOND_SERVE_SUCCESSFUL        (1745,    SRConstMatchStatValueType.EXTENDED, 1746),
    STATISTICS_SECOND_SERVE_POINTS_WON        (138,    SRConstMatchStatValueType.EXTENDED, 1530),
    STATISTICS_RECEIVER_POINTS_WON            (1410,    SRConstMatchStatValueType.EXTENDED, 1522),
    STATISTICS_COMEBACK_TO_WIN                (1617, SRConstMatchStatValueType.NUMBER, 1618),
    STATISTICS_BIGGEST_LEAD                   (1619, SRConstMatchStatValueType.NUMBER, 1620),
    STATISTICS_TRIES                          (1638, SRConstMatchStatValueType.NUMBER),
    STATISTICS_CONVERSIONS                    (1640, SRConstMatchStatValueType.NUMBER),
    STATISTICS_DROP_GOALS                     (1643, SRConstMatchStatValueType.NUMBER),
    STATISTICS_LINEOUTS     				  (1644, SRConstMatchStatValueType.EXTENDED, 1645),
    STATISTICS_SCRUMS  						  (1646, SRConstMatchStatValueType.EXTENDED, 1647),
    STATISTICS_PENALTY_TRIES                  (1649, SRConstMatchStatValueType.NUMBER),
    STATISTICS_PENALTY_GOALS                  (1650, SRConstMatchStatValueType.NUMBER),
    STATISTICS_PENALTIES_CONCEDED             (1652, SRConstMatchStatValueType.NUMBER, 1653),
    STATISTICS_TIME_SPENT_IN_LEAD             (1654, SRConstMatchStatValueType.NUMBER, 1655),
    STATISTICS_LEAD_CHANGES                   (1661, SRConstMatchStatValueType.NUMBER, 1662),
    STATISTICS_BLUE_CARDS                     (1974, SRConstMatchStatValueType.NUMBER, 1975),

    /**
     * Constants in this block have no child id, so isPeriodStatistics never accepts them as
     * numbers. Their text keys are resolved by parseFromString.
     */
    STATISTICS_GOAL_ATTEMPTS(				        100500, SRConstMatchStatValueType.NUMBER),
    STATISTICS_SHOOTING_EFFICIENCY(				    100501, SRConstMatchStatValueType.EXTENDED),
    STATISTICS_GOALS_7M(						    100502, SRConstMatchStatValueType.NUMBER),
    STATISTICS_FIELD_GOALS(				    	    100503, SRConstMatchStatValueType.NUMBER),
    STATISTICS_FASTBREAK_GOALS(				        100504, SRConstMatchStatValueType.NUMBER),
    STATISTICS_WING_GOALS(				    	    100505, SRConstMatchStatValueType.NUMBER),
    STATISTICS_RIGHT_WING_GOALS(					100506, SRConstMatchStatValueType.NUMBER),
    STATISTICS_LEFT_WING_GOALS(			    	    100507, SRConstMatchStatValueType.NUMBER),
    STATISTICS_PIVOT_GOALS(				    	    100508, SRConstMatchStatValueType.NUMBER),
    STATISTICS_GOALS_9M(				    	    100509, SRConstMatchStatValueType.NUMBER),
    STATISTICS_STEALS(				    	        100510, SRConstMatchStatValueType.NUMBER),
    STATISTICS_TECHNICAL_FAULTS(				    100511, SRConstMatchStatValueType.NUMBER),
    STATISTICS_GOALS_6M(					        100512, SRConstMatchStatValueType.NUMBER),
    STATISTICS_SHOTS(				    	        100513, SRConstMatchStatValueType.NUMBER),
    STATISTICS_SHOTS_7M(						    100514, SRConstMatchStatValueType.NUMBER),
    STATISTICS_GOALS_SHORT_HANDED_PERCENT(          100515, SRConstMatchStatValueType.EXTENDED),
    STATISTICS_GOALS_POWERPLAY_PERCENT(             100516, SRConstMatchStatValueType.EXTENDED),
    STATISTICS_GOALS(					            100517, SRConstMatchStatValueType.NUMBER),
    STATISTICS_SHOTS_PIVOT(		  		            100518, SRConstMatchStatValueType.NUMBER),
    STATISTICS_SHOTS_9M(				      	    100519, SRConstMatchStatValueType.NUMBER),
    STATISTICS_SHOTS_FASTBREAK(						100520, SRConstMatchStatValueType.NUMBER),
    STATISTICS_GOALS_BREAKTHROUGH(       			100521, SRConstMatchStatValueType.NUMBER),
    STATISTICS_SAVES_7M(					        100522, SRConstMatchStatValueType.NUMBER),


    /**
     * Besides their numeric ids, these three are also reached through the text keys twopointers,
     * threepointers and successattempts in parseFromString.
     */
    STATISTICS_GAMES_TWO_POINTERS(300500, SRConstMatchStatValueType.EXTENDED, 1197),
    STATISTICS_GAMES_THREE_POINTERS(300501, SRConstMatchStatValueType.EXTENDED, 1198),
    STATISTICS_GAMES_SUCCSESS_ATTEMPTS(300502, SRConstMatchStatValueType.NUMBER),

    STATISTICS_GAMES_WON(500500, SRConstMatchStatValueType.NUMBER),

    /**
     * parseFromString handles only the period forms of the text keys in this group, such as
     * totalwinnersperiod. The bare names fall through to STATISTICS_UNKNOWN.
     */
    STATISTICS_TOTAL_WINNERS					(131		,SRConstMatchStatValueType.NUMBER),
    STATISTICS_FOREHAND_WINNERS				    (2029		,SRConstMatchStatValueType.NUMBER),
    STATISTICS_BACKHAND_WINNERS				    (2030		,SRConstMatchStatValueType.NUMBER),
    STATISTICS_NET_POINTS_WON				    (2031		,SRConstMatchStatValueType.EXTENDED),
    STATISTICS_FORCED_ERRORS					(2032		,SRConstMatchStatValueType.NUMBER),
    STATISTICS_UNFORCED_ERRORS				    (133		,SRConstMatchStatValueType.NUMBER),
    STATISTICS_FASTEST_1ST_SERVE				(2033		,SRConstMatchStatValueType.NUMBER),
    STATISTICS_AVERAGE_1ST_SERVE				(2035		,SRConstMatchStatValueType.NUMBER),
    STATISTICS_FASTEST_2ST_SERVE				(2034		,SRConstMatchStatValueType.NUMBER),
    STATISTICS_AVERAGE_2ST_SERVE				(2036		,SRConstMatchStatValueType.NUMBER),
    STATISTICS_CHALLENGES_REMAINING			    (2037	    ,SRConstMatchStatValueType.NUMBER)
    ;

    /**
     * Text keys that isPeriodStatistics treats as per-period statistics. Lookup is an exact,
     * case-sensitive List.contains, which is a linear scan over this list.
     */
    private static final List<String> PERIOD_KEYS = Arrays.asList(
                "gameswonperiod",
                "successattemptsperiod",
                "freekicksperiod",
                "goalkicksperiod",
                "throwinsperiod",
                "offsidesperiod",
                "shotsonperiod",
                "shotsoffperiod",
                "savesperiod",
                "foulsperiod",
                "yellowredcardsperiod",
                "injuriesperiod",
                "substitutionsperiod",
                "goalattemptsperiod",
                "ballsafeperiod",
                "attackperiod",
                "dangerousperiod",
                "suspensionsperiod",
                "goalspowerplayperiod",
                "goalsshorthandedperiod",
                "attacksperiod",
                "shootingefficiencyperiod",
                "goals7mperiod",
                "goalsfieldperiod",
                "goalsfastbreakperiod",
                "goalswingperiod",
                "goalswingrperiod",
                "goalswinglperiod",
                "goalspivotperiod",
                "goals9mperiod",
                "stealsperiod",
                "technicalfaultsperiod",
                "goals6mperiod",
                "shotsperiod",
                "goalsshorthandedpercentperiod",
                "goalspowerplaypercentperiod",
                "goalsperiod",
                "shotspivotperiod",
                "shots9mperiod",
                "shotsfastbreakperiod",
                "goalsbreakthroughperiod",
                "shotofftargetperiod",
                "saves7mperiod",
                "totalwinnersperiod",
                "forehandwinnersperiod",
                "backhandwinnersperiod",
                "netpointswonperiod",
                "forcederrorsperiod",
                "unforcederrorsperiod",
                "fastest1stserveperiod",
                "average1stserveperiod",
                "fastest2ndserveperiod",
                "average2ndserveperiod"
    );


    /**
     * Ids this constant answers to in parseFromInt. The array passed to the constructor is stored
     * as is.
     */
    private Integer[] vals;
    /**
     * Type returned by getValueType unless a sport-specific case overrides it. It is null only for
     * STATISTICS_UNKNOWN.
     */
    private SRConstMatchStatValueType defaultValueType;
    /**
     * Second id matched by parseFromInt and the only id isPeriodStatistics tests numerically. It
     * is 0 when the constant was declared without one.
     */
    private int childId;


    /**
     * Delegates with childId 0, so constants built this way have no child id.
     */
    SRConstStatistics(int val, SRConstMatchStatValueType defaultValueType) {
        this(new Integer[]{val}, defaultValueType, 0);
    }

    SRConstStatistics(int val, SRConstMatchStatValueType defaultValueType, int childId) {
        this(new Integer[]{val}, defaultValueType, childId);
    }

    /**
     * Target of both shorter constructors; the array and values are assigned without any copying
     * or checks.
     */
    SRConstStatistics(Integer[] vals, SRConstMatchStatValueType defaultValueType, int childId) {
        this.vals = vals;
        this.defaultValueType = defaultValueType;
        this.childId = childId;
    }


    /**
     * Resolves the value type for this statistic in the given sport. Only STATISTICS_SAVES varies:
     * saves in SPORT_HANDBALL yield EXTENDED, while saves in any other sport, or with a null
     * sport, yield NUMBER.
     */
    public SRConstMatchStatValueType getValueType(SRConstSports sport) {
        final SRConstMatchStatValueType type;
        // New sport-specific overrides go in this switch as extra cases. Every other constant
        // falls to its default type.
        switch (this) {

            case STATISTICS_SAVES:
                type = sport == SRConstSports.SPORT_HANDBALL ? SRConstMatchStatValueType.EXTENDED : defaultValueType;
                break;
            default:
                type = defaultValueType;
                break;
        }
        return type;
    }

    /**
     * Returns true when key names a per-period statistic. A numeric key must equal some constant's
     * child id: "1627" (yellow cards) is accepted, but "40" is not. Any other key must appear in
     * PERIOD_KEYS. key must be non-null, since matches is called on it.
     */
    public static boolean isPeriodStatistics(String key) {
        boolean result = true;
        // Same numeric test as parse: an optional minus sign, digits, and an optional decimal
        // fraction.
        boolean isNumeric = key.matches("-?\\d+(\\.\\d+)?");
        if (isNumeric) {
            // Integer.valueOf throws NumberFormatException for a digit string too large for an
            // int.
            int intKey = Integer.valueOf(key);
            for (SRConstStatistics constStat : SRConstStatistics.values()) {
                // The first child id match returns true at once, and no further checks run.
                if (constStat.childId == intKey) {
                    return result;
                }
            }
        }
        // Numeric keys with no child id match also land here. Since PERIOD_KEYS holds no digit
        // strings, they end up false.
        if (!PERIOD_KEYS.contains(key)) {
            result = false;
        }
        return result;
    }

    /**
     * Entry point for converting a key to a constant. It returns STATISTICS_UNKNOWN rather than
     * null when nothing matches, and sportId affects only numeric keys.
     */
    public static SRConstStatistics parse(String key, SRConstSports sportId)  {
        boolean isNumeric = key.matches("-?\\d+(\\.\\d+)?");

        // Digit strings are looked up by id and everything else by text. A numeric key is never
        // checked against the text switch, so "1068" and "goals7m" follow different rules.
        return isNumeric? parseFromInt(Integer.valueOf(key), sportId) : parseFromString(key);

    }

    /**
     * Linear scan over values() in declaration order, where a key matches through any entry of
     * vals or through childId. Example: key 1068 for a non-handball sport matches
     * STATISTICS_SEVEN_METERS_SCORED and is returned as STATISTICS_PENALTIES, while the same key
     * with SPORT_HANDBALL returns STATISTICS_SEVEN_METERS_SCORED.
     */
    private static SRConstStatistics parseFromInt(Integer key, SRConstSports sportId) {
        SRConstStatistics result = STATISTICS_UNKNOWN;

        for (SRConstStatistics statistics : SRConstStatistics.values()) {

            // The childId == key comparison unboxes key. Constants without a child id have childId
            // 0, so key 0 matches STATISTICS_UNKNOWN, the first such constant.
            if (SRUtils.contains(statistics.vals, key) || statistics.childId == key) {
                // outside handball the seven meters id stands for penalties
                boolean isSoccerPenalties =  statistics == STATISTICS_SEVEN_METERS_SCORED &&
                            sportId != SRConstSports.SPORT_HANDBALL;

                // A null sportId also counts as non-handball here, so it takes the penalties
                // branch.
                result = isSoccerPenalties ? STATISTICS_PENALTIES : statistics;
                // The break keeps the first match, so later constants sharing the id are never
                // considered.
                break;
            }
        }

        return result;
    }

    /**
     * Exact, case-sensitive match on fixed text keys. Many statistics accept both a bare key and
     * its period form, but some accept only one. For example, "freekicksperiod" maps to free kicks
     * while "freekicks" yields STATISTICS_UNKNOWN, and "twopointers" has no period form.
     */
    private static SRConstStatistics parseFromString(String key) {
        SRConstStatistics result;
        switch (key) {
            case "goalattempts":
            case "goalattemptsperiod":
                result = STATISTICS_GOAL_ATTEMPTS;
                break;
            case "freekicksperiod":
                result = STATISTICS_FREE_KICKS;
                break;
            case "goalkicksperiod":
                result = STATISTICS_GOAL_KICKS;
                break;
            case "throwinsperiod":
                result = STATISTICS_THROW_INS;
                break;
            case "offsidesperiod":
                result = STATISTICS_OFFSIDES;
                break;
            case "shotsonperiod":
                result = STATISTICS_SHOT_ON_TARGET;
                break;
            // Shot off target has three text keys: this one, plus shotofftarget and
            // shotofftargetperiod further down.
            case "shotsoffperiod":
                result = STATISTICS_SHOT_OFF_TARGET;
                break;
            case "savesperiod":
                result = STATISTICS_SAVES;
                break;
            case "foulsperiod":
                result = STATISTICS_FOULS;
                break;
            case "yellowredcardsperiod":
                result = STATISTICS_YELLOW_RED_CARDS;
                break;
            case "injuriesperiod":
                result = STATISTICS_INJURIES;
                break;
            case "substitutionsperiod":
                result = STATISTICS_SUBSTITUTIONS;
                break;
            case "ballsafeperiod":
                result = STATISTICS_BALL_SAFE;
                break;
            // attackperiod maps to STATISTICS_ATTACK, whereas attacksperiod below maps to attack
            // success.
            case "attackperiod":
                result = STATISTICS_ATTACK;
                break;
            case "dangerousperiod":
                result = STATISTICS_DANGEROUS_ATTTACK;
                break;
            case "gameswon":
            case "gameswonperiod":
                result = STATISTICS_GAMES_WON;
                break;
            case "twopointers":
                result = STATISTICS_GAMES_TWO_POINTERS;
                break;
            case "threepointers":
                result = STATISTICS_GAMES_THREE_POINTERS;
                break;
            case "successattempts":
            case "successattemptsperiod":
                result = STATISTICS_GAMES_SUCCSESS_ATTEMPTS;
                break;
            // The suspensions key resolves to the two-minute penalties constant.
            case "suspensionsperiod":
                result = STATISTICS_2_MINUTES_PENALTIES;
                break;
            case "goalspowerplayperiod":
                result = STATISTICS_GOALS_IN_POWERPLAY;
                break;
            case "goalsshorthandedperiod":
                result = STATISTICS_GOALS_SHORT_HANDED;
                break;
            case "attacksperiod":
                result = STATISTICS_ATTACK_SUCCESS;
                break;
            case "shootingefficiency":
            case "shootingefficiencyperiod":
                result = STATISTICS_SHOOTING_EFFICIENCY;
                break;
            case "goals7m":
            case "goals7mperiod":
                result = STATISTICS_GOALS_7M;
                break;
            case "goalsfield":
            case "goalsfieldperiod":
                result = STATISTICS_FIELD_GOALS;
                break;
            case "goalsfastbreak":
            case "goalsfastbreakperiod":
                result = STATISTICS_FASTBREAK_GOALS;
                break;
            case "goalswing":
            case "goalswingperiod":
                result = STATISTICS_WING_GOALS;
                break;
            case "goalswingr":
            case "goalswingrperiod":
                result = STATISTICS_RIGHT_WING_GOALS;
                break;
            case "goalswingl":
            case "goalswinglperiod":
                result = STATISTICS_LEFT_WING_GOALS;
                break;
            case "goalspivot":
            case "goalspivotperiod":
                result = STATISTICS_PIVOT_GOALS;
                break;
            case "goals9m":
            case "goals9mperiod":
                result = STATISTICS_GOALS_9M;
                break;
            case "steals":
            case "stealsperiod":
                result = STATISTICS_STEALS;
                break;
            case "technicalfaults":
            case "technicalfaultsperiod":
                result = STATISTICS_TECHNICAL_FAULTS;
                break;
            case "goals6m":
            case "goals6mperiod":
                result = STATISTICS_GOALS_6M;
                break;
            case "shots":
            case "shotsperiod":
                result = STATISTICS_SHOTS;
                break;
            // shots7m has no period variant here, unlike saves7m.
            case "shots7m":
                result = STATISTICS_SHOTS_7M;
                break;
            case "goalsshorthandedpercent":
            case "goalsshorthandedpercentperiod":
                result = STATISTICS_GOALS_SHORT_HANDED_PERCENT;
                break;
            case "goalspowerplaypercent":
            case "goalspowerplaypercentperiod":
                result = STATISTICS_GOALS_POWERPLAY_PERCENT;
                break;
            case "goals":
            case "goalsperiod":
                result = STATISTICS_GOALS;
                break;
            case "shotspivot":
            case "shotspivotperiod":
                result = STATISTICS_SHOTS_PIVOT;
                break;
            case "shots9m":
            case "shots9mperiod":
                result = STATISTICS_SHOTS_9M;
                break;
            case "shotsfastbreak":
            case "shotsfastbreakperiod":
                result = STATISTICS_SHOTS_FASTBREAK;
                break;
            case "goalsbreakthrough":
            case "goalsbreakthroughperiod":
                result = STATISTICS_GOALS_BREAKTHROUGH;
                break;
            case "saves7m":
            case "saves7mperiod":
                result = STATISTICS_SAVES_7M;
                break;
            case "shotofftarget":
            case "shotofftargetperiod":
                result = STATISTICS_SHOT_OFF_TARGET;
                break;
            case "totalwinnersperiod":
                result = STATISTICS_TOTAL_WINNERS;
                break;
            case "forehandwinnersperiod":
                result = STATISTICS_FOREHAND_WINNERS;
                break;
            case "backhandwinnersperiod":
                result = STATISTICS_BACKHAND_WINNERS;
                break;
            case "netpointswonperiod":
                result = STATISTICS_NET_POINTS_WON;
                break;
            case "forcederrorsperiod":
                result = STATISTICS_FORCED_ERRORS;
                break;
            case "unforcederrorsperiod":
                result = STATISTICS_UNFORCED_ERRORS;
                break;
            case "fastest1stserveperiod":
                result = STATISTICS_FASTEST_1ST_SERVE;
                break;
            case "average1stserveperiod":
                result = STATISTICS_AVERAGE_1ST_SERVE;
                break;
            case "fastest2ndserveperiod":
                result = STATISTICS_FASTEST_2ST_SERVE;
                break;
            case "average2ndserveperiod":
                result = STATISTICS_AVERAGE_2ST_SERVE;
                break;
            // Unlisted keys, including the bare forms of period-only keys, give
            // STATISTICS_UNKNOWN.
            default:
                result = STATISTICS_UNKNOWN;
        }
        return result;
    }
}
