/*
 * Sports and esports keyed by integer id, each with three flags: individual, suspensible and
 * service sport. A static map built after all constants exist lets parse turn a feed id into a
 * constant. The id also serves as the cache identity through ISRCacheIdent.getIdent, so getSportId
 * and getIdent return the same number.
 */
package ag.sportradar.sdk.enums;

import ag.sportradar.sdk.interfaces.ISRCacheIdent;

import java.util.HashMap;
import java.util.Map;

public enum SRConstSports implements ISRCacheIdent {
    /**
     * The three booleans are, in order, isIndividualSport, isSuspensibleSport and isServiceSport.
     * For example, SPORT_TENNIS (true, false, true) is individual and a service sport but not
     * suspensible.
     */
    SPORT_UNKNOWN (-1, false, false, false),
    SPORT_SOCCER (1, false, false, false),
    SPORT_BASKETBALL (2, false, false, false),
    SPORT_BASEBALL (3, false, false, false),
    SPORT_ICE_HOCKEY (4, false, true, false),
    SPORT_TENNIS (5, true, false, true),
    SPORT_HANDBALL (6, false, true, false),
    SPORT_FLOORBALL (7, false, false, false),
    SPORT_MOTORSPORT (11, true, false, false),
    SPORT_RUGBY (12, false, true, false),
    SPORT_AUSSIE_RULES (13, false, true, false),
    SPORT_BANDY (15, false, true, false),
    SPORT_AMERICAN_FOOTBALL (16, false, false, false),
    SPORT_SNOOKER (19, true, false, false),
    SPORT_TABLE_TENNIS (20, true, false, true),
    SPORT_CRICKET (21, false, false, false),
    SPORT_DARTS (22, true, false, false),
    SPORT_VOLLEYBALL (23, false, false, true),
    SPORT_FIELD_HOCKEY (24, false, true, false),
    SPORT_WATERPOLO (26, false, true, false),
    SPORT_FUTSAL (29, false, false, false),
    SPORT_BADMINTON (31, true, false, true),
    SPORT_BEACH_VOLLEY (34, false, false, true),
    SPORT_SOFTBALL (54, false, false, false),

    ESPORT_COUNTER_STRIKE (109, false, false, false),
    ESPORT_LEAGUE_OF_LEGENDS (110, false, false, false),
    ESPORT_DOTA (111, false, false, false),
    ESPORT_STARCRAFT (112, false, false, false);


    /**
     * Sized from the constant count and filled in the static block after every constant is
     * constructed. All ids here are distinct, so each constant, including SPORT_UNKNOWN at -1,
     * gets its own entry.
     */
    private static final Map<Integer, SRConstSports> map = new HashMap<>(SRConstSports.values().length);
    static
    {
        for (SRConstSports sportEnum : SRConstSports.values()) {
            map.put(sportEnum.val, sportEnum);
        }
    }
    private int val;
    private boolean isIndividualSport;
    private boolean isSuspensibleSport;
    private boolean isServiceSport;

    SRConstSports(int val, boolean isIndividualSport, boolean isSuspensibleSport, boolean isServiceSport) {
        this.val = val;
        this.isIndividualSport = isIndividualSport;
        this.isSuspensibleSport = isSuspensibleSport;
        this.isServiceSport = isServiceSport;
    }

    public int getSportId() {
        return val;
    }

    @Override
    public int getIdent() {
        return val;
    }

    public boolean isIndividual() {
        return isIndividualSport;
    }

    public boolean isSuspensibleSport() {
        return isSuspensibleSport;
    }

    public boolean isServiceSport() {
        return isServiceSport;
    }

    /**
     * An unmapped id such as 8 falls back to SPORT_UNKNOWN instead of null, so parse(8) and
     * parse(-1) return the same constant. Unlike SRConstMatchStatuses.parse, nothing is logged.
     */
    public static SRConstSports parse(int sportId) {
        SRConstSports value = map.get(sportId);
        if (value == null) {
            value = SRConstSports.SPORT_UNKNOWN;
        }
        return value;
    }
}
