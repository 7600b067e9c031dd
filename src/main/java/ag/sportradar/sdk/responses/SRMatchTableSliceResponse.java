/*
 * Carries one SRMatchTableComparison, which may be null. The constructor calls no super
 * constructor, so the TTL is SRResponse's unlimited default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRMatchTableComparison;

/**
 * Table positions of a match's two teams, for head to head; null when the feed has none.
 */
public class SRMatchTableSliceResponse extends SRResponse {

    public final SRMatchTableComparison comparisonItem;

    public SRMatchTableSliceResponse(SRMatchTableComparison comparisonItem) {
        this.comparisonItem = comparisonItem;
    }
}
