/*
 * Wraps a match as a list item; the caller picks the view type, so one data class serves several
 * match row layouts.
 */
package ag.sportradar.android.livescore.matchlist.items;

import ag.sportradar.sdk.models.SRMatchBase;

public class DataItemMatch extends DataItem<SRMatchBase> {

    public DataItemMatch(SRMatchBase data, int matchViewType) {
        super(data);
        viewType = matchViewType;
    }
}
