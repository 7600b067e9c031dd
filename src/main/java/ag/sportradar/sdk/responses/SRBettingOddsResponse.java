/*
 * Carries one day's pre-match odds, keyed first by match id and then by odd type.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.enums.SRConstMatchOddType;
import ag.sportradar.sdk.models.SRMatchOdd;

import java.util.Map;

/**
 * Pre-match odds of one day: match id to that match's odds by odd type.
 */
public class SRBettingOddsResponse extends SRResponse {

    public final Map<Integer, Map<SRConstMatchOddType, SRMatchOdd>> preMatchesOdds;

    /**
     * The map is stored as passed, without a copy.
     */
    public SRBettingOddsResponse(Map<Integer, Map<SRConstMatchOddType, SRMatchOdd>> preMatchesOdds) {
        this.preMatchesOdds = preMatchesOdds;
    }
}
