/*
 * Binds one media item to a list row. The constructor looks up the title, description, date and
 * thumbnail views once. populateView then fills them each time a recycled holder gets a new item:
 * HTML in title and description is shown as plain text, and the publish date is formatted in the
 * configured locale. The thumbnail is either loaded or hidden.
 */
package ag.sportradar.android.livescore.media.items;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.Configuration;
import ag.sportradar.android.livescore.common.ImageLoader;
import ag.sportradar.android.livescore.data.media.BaseMediaItem;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class MediaViewItem extends BaseRecyclerViewHolder {

    /**
     * Built once when the class loads, with the locale Configuration returns at that moment; all
     * holders share this instance.
     */
    protected static final SimpleDateFormat DAY_FORMATTER = new SimpleDateFormat("dd. MMMM yyyy", Configuration.getInstance().getLocale());

    private final TextView title;
    private final TextView description;
    private final TextView date;
    private final ImageView imageView;

    public MediaViewItem(View layout) {
        super(layout);
        this.title = (TextView) layout.findViewById(R.id.txtTitle);
        this.description = (TextView) layout.findViewById(R.id.txtDescription);
        this.date = (TextView) layout.findViewById(R.id.txtDate);
        this.imageView = (ImageView) layout.findViewById(R.id.imgThumb);
    }

    public View getView() {
        return itemView;
    }

    public void populateView(BaseMediaItem data) {
        // A null publish date writes an empty string, so a recycled row never keeps the previous
        // item's date.
        String dateTxt = "";
        if (data.getPublishDate() != null)
            dateTxt = DAY_FORMATTER.format(data.getPublishDate());
        date.setText(dateTxt);

        title.setText(String.valueOf(Html.fromHtml(data.getTitle())));
        description.setText(String.valueOf(Html.fromHtml(data.getDescription())));

        // Clears the previous picture before any load starts; with a null URL neither branch runs,
        // so visibility stays as the last bind left it.
        imageView.setImageDrawable(null);

        // "empty" marks items that have no thumbnail at all
        if (data.getThumbnailUrl() != null && !data.getThumbnailUrl().equals("empty")) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(imageView, data.getThumbnailUrl());
        } else if (data.getThumbnailUrl() != null && data.getThumbnailUrl().equals("empty")){
            // Hidden here for items without a thumbnail; the branch above shows it again when a
            // recycled holder binds an item that has one.
            imageView.setVisibility(View.GONE);
        }
    }
}
