/*
 * Holds a table's rows and hands maxAge to SRResponse.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRLiveTableItem;

import java.util.List;

/**
 * Rows of a tournament's live or season table, valid for the feed's max age.
 */
public class SRLiveTableResponse extends SRResponse {

    public final List<SRLiveTableItem> liveTableItems;

    public SRLiveTableResponse(List<SRLiveTableItem> liveTableItems, int maxAge) {
        // maxAge goes only to SRResponse; this class keeps no field of its own for it.
        super(maxAge);
        this.liveTableItems = liveTableItems;
    }
}
