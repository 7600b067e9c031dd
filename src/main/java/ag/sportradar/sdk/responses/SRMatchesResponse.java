/*
 * Generic holder for a list of matches of any SRMatchBase subtype. getMatches returns the same
 * list reference the constructor received, and the TTL is the unlimited default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRMatchBase;

import java.util.List;

/**
 * A list of matches, such as a team's last or next matches or previous meetings of two teams.
 *
 * @param <T> match type
 */
public class SRMatchesResponse<T extends SRMatchBase> extends SRResponse {

    private final List<T> matches;

    public SRMatchesResponse(List<T> matches) {
        this.matches = matches;
    }

    public List<T> getMatches() {
        return matches;
    }
}
