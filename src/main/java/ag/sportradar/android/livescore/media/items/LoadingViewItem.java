/*
 * Inflates a loading row and wraps it as a media holder whose bind step does nothing, so it can
 * fill a place in a list of media rows without needing any data.
 */
package ag.sportradar.android.livescore.media.items;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.data.media.BaseMediaItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoadingViewItem extends RssViewItem {

    public LoadingViewItem(View layout) {
        super(layout);
    }

    public static LoadingViewItem create(LayoutInflater layoutInflater, ViewGroup parent) {

        View view = layoutInflater.inflate(R.layout.view_listitem_loading, parent, false);

        return new LoadingViewItem(view);
    }

    @Override
    public void populateView(BaseMediaItem data) {
        //do nothing
    }
}
