/*
 * Maps the integer match-status codes from the feed to named constants and back. The static block
 * fills a code-to-constant map when the class initializes, parse reads that map and falls back to
 * MATCHSTATUS_UNKNOWN, and getVal returns a constant's code. getPeriodNumber turns period, half,
 * set, quarter and extra-period statuses into an ordinal from 1 to 5, and every other status into
 * 0. The map is not changed after class initialization.
 */
package ag.sportradar.sdk.enums;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum SRConstMatchStatuses {

    /**
     * Codes are not contiguous, so neither declaration order nor ordinal() matches a code. Code
     * -10 is the constant that parse returns for codes with no entry.
     */
    MATCHSTATUS_UNKNOWN (-10),
    MATCHSTATUS_NOT_STARTED (0),
    MATCHSTATUS_FIRST_PERIOD (1),
    MATCHSTATUS_SECOND_PERIOD (2),
    MATCHSTATUS_THIRD_PERIOD (3),
    MATCHSTATUS_FOURTH_PERIOD (4),
    MATCHSTATUS_FIFTH_PERIOD (5),
    MATCHSTATUS_FIRST_HALF (6),
    MATCHSTATUS_SECOND_HALF (7),
    MATCHSTATUS_FIRST_SET (8),
    MATCHSTATUS_SECOND_SET (9),
    MATCHSTATUS_THIRD_SET (10),
    MATCHSTATUS_FOURTH_SET (11),
    MATCHSTATUS_FIFTH_SET (12),
    MATCHSTATUS_FIRST_QUARTER (13),
    MATCHSTATUS_SECOND_QUARTER (14),
    MATCHSTATUS_THIRD_QUARTER (15),
    MATCHSTATUS_FOURTH_QUARTER (16),
    MATCHSTATUS_GOLDEN_SET (17),
    MATCHSTATUS_STARTED (20),
    MATCHSTATUS_PAUSED (30),
    MATCHSTATUS_HALFTIME (31),
    MATCHSTATUS_AWAITING_EXTRA_TIME (32),
    MATCHSTATUS_EXTRA_TIME_HALFTIME (33),
    MATCHSTATUS_AWAITING_PENALTIES (34),
    MATCHSTATUS_AWAITING_PENALTIES_ICE_HOCKEY (35),
    MATCHSTATUS_OVERTIME (40),
    MATCHSTATUS_FIRST_EXTRA (41),
    MATCHSTATUS_SECOND_EXTRA (42),
    MATCHSTATUS_PENALTIES (50),
    MATCHSTATUS_PENALTIES_NOT_SOCCER (51),
    MATCHSTATUS_PENALTIES_ICE_HOCKEY (52),
    MATCHSTATUS_POSTPONED (60),
    MATCHSTATUS_START_DELAYED (61),
    MATCHSTATUS_CANCELLED (70),
    MATCHSTATUS_GAME_1 (71),
    MATCHSTATUS_GAME_2 (72),
    MATCHSTATUS_GAME_3 (73),
    MATCHSTATUS_GAME_4 (74),
    MATCHSTATUS_GAME_5 (75),
    MATCHSTATUS_GAME_6 (76),
    MATCHSTATUS_GAME_7 (77),
    MATCHSTATUS_INTERRUPTED (80),
    MATCHSTATUS_SUSPENDED (81),
    MATCHSTATUS_ABANDONED (90),
    MATCHSTATUS_WALKOVER (91),
    MATCHSTATUS_RETIRED (92),
    MATCHSTATUS_WALKOVER_PLAYER1_WON (93),
    MATCHSTATUS_WALKOVER_PLAYER2_WON (94),
    MATCHSTATUS_PLAYER1_RETIRED (95),
    MATCHSTATUS_PLAYER2_RETIRED (96),
    MATCHSTATUS_DEFAULTED (97),
    MATCHSTATUS_ONLY_RESULT (99),
    MATCHSTATUS_ENDED (100),
    MATCHSTATUS_AFTER_EXTRA_TIME (110),
    MATCHSTATUS_AFTER_PENALTIES (120),
    MATCHSTATUS_AFTER_PENALTIES_NOT_SOCCER (121),
    MATCHSTATUS_AFTER_PENALTIES_ICE_HOCKEY (125),
    MATCHSTATUS_AGS (130),
    MATCHSTATUS_FIRST_BREAK (301),
    MATCHSTATUS_SECOND_BREAK (302),
    MATCHSTATUS_THIRD_BREAK (303),
    MATCHSTATUS_FOURTH_BREAK (304),
    MATCHSTATUS_SNOOKER_BREAK (445),
    /**
     * This constant and the next share code 501. The map keeps only the later one, so parse(501)
     * returns MATCHSTATUS_FIRST_INNINGS_HOME_TEAM, while getVal of either constant returns 501.
     */
    MATCH_STATUSES_FIRST_INNINGS_HOME_TEAM (501),
    MATCHSTATUS_FIRST_INNINGS_HOME_TEAM (501),
    MATCHSTATUS_FIRST_INNINGS_AWAY_TEAM (502),
    MATCHSTATUS_SECOND_INNINGS_HOME_TEAM (503),
    MATCHSTATUS_SECOND_INNINGS_AWAY_TEAM (504),
    MATCHSTATUS_AWAITING_SUPER_OVER (505),
    MATCHSTATUS_SUPER_OVER_HOME_TEAM (506),
    MATCHSTATUS_SUPER_OVER_AWAY_TEAM (507),
    MATCHSTATUS_AFTER_SUPER_OVER (508),
    MATCHSTATUS_INNINGS_BREAK (509),
    MATCHSTATUS_SUPER_OVER_BREAK (510),
    MATCHSTATUS_LUNCH_BREAK (511),
    MATCHSTATUS_TEA_BREAK (512),
    MATCHSTATUS_STUMPS (513);


    /**
     * Keyed by each constant's code. The static block below fills it only after all constants are
     * constructed, because a constructor runs before this static field is initialized and so
     * cannot register the constant here.
     */
    private static final Map<Integer, SRConstMatchStatuses> map = new HashMap<>();
    private static final Logger logger = LoggerFactory.getLogger(SRConstMatchStatuses.class);

    static
    {
        for (SRConstMatchStatuses matchStatusEnum : SRConstMatchStatuses.values()) {
            // For a duplicate code, put replaces the earlier entry, so the constant declared last
            // wins.
            map.put(matchStatusEnum.val, matchStatusEnum);
        }
    }

    /**
     * Looks the code up in the map. An unmapped code such as 999 is logged at debug level and
     * yields MATCHSTATUS_UNKNOWN, so callers never get null. For example, parse(31) gives
     * MATCHSTATUS_HALFTIME.
     */
    public static SRConstMatchStatuses parse(int statusCode) {
        SRConstMatchStatuses matchStatusEnum = map.get(statusCode);
        if (matchStatusEnum == null) {
            logger.debug("Unknown match status received, status code {}", statusCode);
            matchStatusEnum = SRConstMatchStatuses.MATCHSTATUS_UNKNOWN;
        }
        return matchStatusEnum;
    }

    /**
     * The ordinal follows the constant, not its code: MATCHSTATUS_FIRST_SET has code 8 but returns
     * 1, and MATCHSTATUS_FOURTH_SET (code 11) returns 4. MATCHSTATUS_HALFTIME, breaks, games,
     * innings and end states fall to the default, so 0 means the status carries no period number.
     */
    public int getPeriodNumber() {
        switch (this){
            case MATCHSTATUS_FIRST_PERIOD:
            case MATCHSTATUS_FIRST_SET:
            case MATCHSTATUS_FIRST_HALF:
            case MATCHSTATUS_FIRST_QUARTER:
            // MATCHSTATUS_EXTRA_TIME_HALFTIME is grouped with the first periods and returns 1.
            case MATCHSTATUS_EXTRA_TIME_HALFTIME:
            case MATCHSTATUS_FIRST_EXTRA:
                return 1;
            case MATCHSTATUS_SECOND_PERIOD:
            case MATCHSTATUS_SECOND_SET:
            case MATCHSTATUS_SECOND_HALF:
            case MATCHSTATUS_SECOND_QUARTER:
            case MATCHSTATUS_SECOND_EXTRA:
                return 2;
            case MATCHSTATUS_THIRD_PERIOD:
            case MATCHSTATUS_THIRD_SET:
            case MATCHSTATUS_THIRD_QUARTER:
                return 3;
            case MATCHSTATUS_FOURTH_PERIOD:
            case MATCHSTATUS_FOURTH_QUARTER:
            case MATCHSTATUS_FOURTH_SET:
                return 4;
            case MATCHSTATUS_FIFTH_PERIOD:
            case MATCHSTATUS_FIFTH_SET:
                return 5;
            default:
                return 0;
        }
    }


    /**
     * Feed code for the constant, set once in the constructor and read by the static map fill and
     * by getVal.
     */
    private int val;
    SRConstMatchStatuses(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

}
