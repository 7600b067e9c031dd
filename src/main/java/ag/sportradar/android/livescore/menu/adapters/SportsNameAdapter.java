/*
 * Shows each MenuItem's title as a single text row. The inflated layout root is the TextView
 * itself, and binding only copies the title into it.
 */
package ag.sportradar.android.livescore.menu.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.menu.items.MenuItem;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewHolder;
import ag.sportradar.android.livescore.views.recyclerview.BaseRecyclerViewItemsAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SportsNameAdapter extends BaseRecyclerViewItemsAdapter<SportsNameAdapter.SportsNameItem, MenuItem> {

    @Override
    public SportsNameItem onCreateViewHolder(ViewGroup parent, int viewType) {

        return new SportsNameItem(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_menu_title, parent, false));
    }

    @Override
    public void doBindViewHolder(SportsNameItem holder, int position) {
        holder.title.setText(getItem(position).getTitle());
    }

    /**
     * Static because it uses nothing from the adapter instance.
     */
    static class SportsNameItem extends BaseRecyclerViewHolder {
        public TextView title;


        public SportsNameItem(View v) {
            super(v);
            // The root view is cast directly, so the view_menu_title layout must be a bare
            // TextView.
            this.title = (TextView) v;
        }
    }
}
