/*
 * Creates holders for news rows. create inflates the default news layout, and createWithLayout
 * inflates a caller's layout. Binding comes from MediaViewItem, so any layout needs the views it
 * looks up.
 */
package ag.sportradar.android.livescore.media.items;

import ag.sportradar.android.livescore.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RssViewItem extends MediaViewItem {

    public RssViewItem(View layout) {
        super(layout);
    }

    public static RssViewItem create(LayoutInflater layoutInflater, ViewGroup parent) {
        return createWithLayout(layoutInflater, parent, R.layout.view_listitem_news);
    }

    public static RssViewItem createWithLayout(LayoutInflater layoutInflater, ViewGroup parent, int layout) {
        View view = layoutInflater.inflate(layout, parent, false);
        return new RssViewItem(view);
    }
}
