/*
 * Wraps a top-list data item as a list entry and limits its view type to the two row kinds the
 * factory can build, starting as the plain row.
 */
package ag.sportradar.android.livescore.tournamentdetails.items;

import ag.sportradar.android.livescore.base.adapters.items.BaseGenericListItem;
import ag.sportradar.android.livescore.tournamentdetails.TopListDataItem;

public class TopListItem extends BaseGenericListItem<TopListDataItem> {

    public static final int VIEW_ITEM_TOPLIST = 10;
    public static final int VIEW_ITEM_TOPLIST_CARDS = 20;

    public TopListItem(TopListDataItem data) {
        super(data);
        this.viewType = VIEW_ITEM_TOPLIST;
    }

    @Override
    public void setViewType(int viewType) {
        // Any other value is ignored and the current type is kept.
        if(viewType == VIEW_ITEM_TOPLIST || viewType == VIEW_ITEM_TOPLIST_CARDS)
            this.viewType = viewType;
    }
}
