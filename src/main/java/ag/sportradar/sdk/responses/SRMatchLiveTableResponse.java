/*
 * Wraps the live table rows of a match; the constructor does not call super, so SRResponse's
 * default applies and getTTLSeconds reports Long.MAX_VALUE.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRLiveTableItem;

import java.util.List;

/**
 * Rows of the live table a match belongs to.
 */
public class SRMatchLiveTableResponse extends SRResponse {

    public final List<SRLiveTableItem> liveTableItems;

    public SRMatchLiveTableResponse(List<SRLiveTableItem> liveTableItems) {
        this.liveTableItems = liveTableItems;
    }
}
