/*
 * Chooses the row holder class and the layout it inflates from the item's view type: either the
 * plain top-list row or the card row.
 */
package ag.sportradar.android.livescore.tournamentdetails.items;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.adapters.GenericListAdapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class TournamentListItemFactory implements GenericListAdapter.GenericListViewFactory<TopListView> {

    @Override
    public TopListView createViewHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        TopListView viewItem = null;
        switch (type){
            case TopListItem.VIEW_ITEM_TOPLIST:
                viewItem = new TopListView(inflater.inflate(R.layout.listitem_toplist,parent,false));
                break;
            case TopListItem.VIEW_ITEM_TOPLIST_CARDS:
                viewItem = new TopListCardView(inflater.inflate(R.layout.listitem_toplist_cards,parent,false));
                break;
        }
        // Any view type other than the two constants falls through the switch and yields null.
        return viewItem;
    }
}
