package ag.sportradar.android.livescore.base.adapters;

import ag.sportradar.android.livescore.views.recyclerview.SimpleDividerItemDecoration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider for the app's vertical lists: the theme's list divider between rows, none after the
 * last row.
 */
public class GenericItemDecoration extends SimpleDividerItemDecoration {

    public GenericItemDecoration(Context context) {
        super(context);
    }

    @Override
    protected boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && parent.getAdapter() != null
                && position < parent.getAdapter().getItemCount() - 1;
    }
}
