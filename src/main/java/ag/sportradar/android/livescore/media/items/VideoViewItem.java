/*
 * Creates holders for video rows from the video layout; binding is inherited from MediaViewItem,
 * so that layout needs the same four views.
 */
package ag.sportradar.android.livescore.media.items;

import ag.sportradar.android.livescore.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VideoViewItem extends MediaViewItem {

    public VideoViewItem(View layout) {
        super(layout);
    }

    public static VideoViewItem create(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.view_listitem_video, parent, false);
        return new VideoViewItem(view);
    }
}
