/*
 * Binds MenuItem entries to a single sport row layout showing a name, an icon and a live
 * indicator. The indicator image is passed to the constructor and applied to every holder when it
 * is created. Binding hides the whole row when the item has no data payload, and otherwise fills
 * it in and shows the indicator only for live sports.
 */
package ag.sportradar.android.livescore.menu.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.menu.items.MenuItem;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewItemsAdapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class SportsAdapter extends BaseRecyclerViewItemsAdapter<SportsAdapter.ItemView, MenuItem> {

    /**
     * Drawable id used as the live indicator image in every row. It is read only when a holder is
     * created.
     */
    private int indicatorResId;

    public SportsAdapter(int indicatorResId) {
        this.indicatorResId = indicatorResId;
    }

    @Override
    public ItemView onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ItemView(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_listitem_sport, parent, false));
    }

    @Override
    public void doBindViewHolder(ItemView holder, int position) {

        MenuItem viewData = getItem(position);

        // An item without data keeps its space but shows nothing. INVISIBLE, not GONE, keeps the
        // grid or list layout stable.
        if (viewData.getData() == null) {
            holder.title.setVisibility(View.INVISIBLE);
            holder.icon.setVisibility(View.INVISIBLE);
            holder.liveIndicator.setVisibility(View.INVISIBLE);
        } else {
            holder.title.setText(viewData.getTitle());
            holder.title.setVisibility(View.VISIBLE);

            // Only ids above -1 replace the drawable, so an item with icon -1 keeps whatever image
            // the holder already holds.
            if (viewData.getIcon() > -1) {
                holder.icon.setImageResource(viewData.getIcon());
            }
            holder.icon.setVisibility(View.VISIBLE);
            // Unlike the empty-data case, a non-live sport uses GONE, so the indicator gives up
            // its space.
            holder.liveIndicator.setVisibility(viewData.isLive() ? View.VISIBLE : View.GONE);
        }
    }

    public class ItemView extends BaseRecyclerViewHolder {

        public TextView  title;
        public ImageView icon;
        public ImageView liveIndicator;


        public ItemView(View v) {
            super(v);
            this.title = (TextView) v.findViewById(R.id.sport_name);
            title.setTextColor(ContextCompat.getColor(v.getContext(), R.color.app_text));

            this.icon = (ImageView) v.findViewById(R.id.sportIcon);
            icon.setColorFilter(ContextCompat.getColor(v.getContext(), R.color.app_menu_icons));

            this.liveIndicator = (ImageView) v.findViewById(R.id.sportLiveIcon);
            // Each holder gets the adapter's indicator image once, so binding only toggles its
            // visibility.
            this.liveIndicator.setImageResource(indicatorResId);


        }
    }
}
