/*
 * Base for list-style media screens. It keeps the application object on attach, and inflateView
 * adds a RecyclerView using the subclass's adapter, a linear layout manager that subclasses may
 * override, and shared item spacing. Filling the empty view and cleanup do nothing here.
 */
package ag.sportradar.android.livescore.media.fragments;

import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.base.adapters.GenericItemDecoration;
import ag.sportradar.android.livescore.views.SREmptyView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

abstract public class MediaFragment extends BaseFragment {

    /**
     * Upper bound on the number of items the subclasses request from their data providers.
     */
    protected final static int MAX_ITEMS = 90;

    protected SRLivescore livescore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Subclasses reach their data providers through this in onCreate and requestData, so it
        // must be set on attach first.
        livescore = (SRLivescore) context.getApplicationContext();
    }

    @Override
    protected void inflateView(LayoutInflater inflater, LinearLayout fragmentContainer) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(getAdapter());
        recyclerView.addItemDecoration(new GenericItemDecoration(getContext()));

        fragmentContainer.addView(recyclerView);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void populateEmptyView(SREmptyView emptyView) {

    }

    @Override
    protected void cleanup() {

    }

    abstract protected RecyclerView.Adapter getAdapter();
}
