/*
 * Holds a match's phrases together with an optional match of type T, and hands maxAge to
 * SRResponse.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;

import java.util.List;

/**
 * Text phrases of a match (commentary or fun facts) with the match when the feed sent one,
 * valid for the feed's max age.
 *
 * @param <T> match type
 */
public class SRMatchCommentsResponse<T extends SRMatchBase> extends SRResponse {

    public final T match;
    public final List<SRMatchPhrase> comments;

    /**
     * match may be null when the feed sent none.
     */
    public SRMatchCommentsResponse(T match, List<SRMatchPhrase> comments, int maxAge) {
        super(maxAge);
        this.match = match;
        this.comments = comments;
    }
}
