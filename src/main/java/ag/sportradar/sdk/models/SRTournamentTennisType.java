package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstTennisTournamentType;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A model which contains the information type of the tournament that is related to Tennis.
 * <p>
 * Extends {@link SRObject} to provide specific functionality and information based on policies.
 */
public class SRTournamentTennisType extends SRObject {
    /**
     * If something changes in this object in future releases, serial version UID should be changed also.
     */
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(SRTournamentTennisType.class);

    /**
     * Id of this tournament type. Indicates can a tournament be a singles tournament, doubles or mixed tournament.
     */
    protected SRConstTennisTournamentType id;

    /**
     * Name of this tournament type. Indicates can it be a singles tournament, doubles or mixed tournament.
     */
    protected String name;

    /**
     * Tennis tournament info constructor. Should be instantiated through JSON,
     * which is a retrieved HTTP API response.
     *
     * @param jsonData tennis tournament info {@link JSONObject} data.
     */
    public SRTournamentTennisType(JSONObject jsonData) {
        // A missing _type becomes an empty string, which maps to the UNKNOWN type.
        id = parseTournamentType(jsonData.optString("_type", ""));
        name = jsonData.optString("name", "");
    }

    /**
     * Parse string representation of the tournament type id to corresponding
     * {@link SRConstTennisTournamentType} value.
     *
     * @param type Tournament type id to be parsed.
     * @return One of the {@link SRConstTennisTournamentType}.
     */
    private SRConstTennisTournamentType parseTournamentType(String type) {
        // Matching is exact and case-sensitive; any other value, including "Singles", gives
        // TENNIS_TOURNAMENT_UNKNOWN.
        return type.equals("singles") ? SRConstTennisTournamentType.TENNIS_TOURNAMENT_SINGLES :
                type.equals("doubles") ? SRConstTennisTournamentType.TENNIS_TOURNAMENT_DOUBLES :
                        type.equals("mixed") ? SRConstTennisTournamentType.TENNIS_TOURNAMENT_MIXED :
                                SRConstTennisTournamentType.TENNIS_TOURNAMENT_UNKNOWN;
    }

    /**
     * Get id of this tournament type.
     *
     * @return Id of this tournament type.
     */
    public SRConstTennisTournamentType getId() {
        return id;
    }

    /**
     * Get name of this tournament type.
     *
     * @return Name of this tournament type.
     */
    public String getName() {
        return name;
    }
}
