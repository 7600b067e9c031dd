/*
 * Holds a list of integer model ids. getIdList returns the same list reference that was passed in,
 * and the TTL stays at the unlimited default.
 */
package ag.sportradar.sdk.responses;

import java.util.List;

/**
 * List of model ids (matches, tournaments or teams), e.g. the favourites or subscriptions of the
 * user.
 */
public class SRModelIdsResponse extends SRResponse {

    private final List<Integer> idList;

    public SRModelIdsResponse(List<Integer> idList) {
        this.idList = idList;
    }

    public List<Integer> getIdList() {
        return idList;
    }
}
