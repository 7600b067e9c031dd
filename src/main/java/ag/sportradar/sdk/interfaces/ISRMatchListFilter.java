package ag.sportradar.sdk.interfaces;

import ag.sportradar.sdk.models.SRMatchBase;

/**
 * Chooses the matches an SRMatchList hands to its callback.
 */
public interface ISRMatchListFilter {

    /**
     * @return true to keep the match
     */
    boolean filterMatch(SRMatchBase match);
}
