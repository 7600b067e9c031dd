/*
 * Hosts a list of group headers and match rows fed by a MatchListAdapter, with subclasses
 * supplying the data through requestData. Clicks on rows pass through the adapter's listener to
 * the activity delegate, which is set on attach and cleared on detach. Rows start their live
 * tracking when they attach to the window and stop it when they detach or when cleanup runs. While
 * the fragment is resumed, a self-reposting runnable redraws the visible rows.
 */
package ag.sportradar.android.livescore.matchlist.fragments;

import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.matchlist.MatchesDataProvider;
import ag.sportradar.android.livescore.matchlist.adapters.MatchListAdapter;
import ag.sportradar.android.livescore.matchlist.items.ListItemBase;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.android.livescore.views.recyclerview.RecyclerViewHelper;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchOdd;
import ag.sportradar.sdk.models.SRMatchOddOutcome;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base for the match list pages: a list of group headers and match rows whose clicks go to the
 * hosting activity. The visible rows are redrawn every second so live times keep counting.
 */
public abstract class MatchListFragment extends BaseFragment
        implements MatchListAdapter.MatchListListener, MatchListAdapter.FilterAdapterDelegate {

    /**
     * Milliseconds between redraws of the visible rows.
     */
    private static final long REFRESH_INTERVAL = 1000;

    /**
     * Created along with the fragment, so subclasses can configure it in onCreate before any view
     * exists. This fragment is both its click listener and its filter delegate.
     */
    protected MatchListAdapter recyclerViewAdapter = new MatchListAdapter(this, this);
    protected MatchesDataProvider matchesDataProvider;
    protected RecyclerView recyclerView;

    private MatchListFragmentDelegate delegate;
    /**
     * Bound to the looper of the thread that creates the fragment, so the redraws run on that
     * thread.
     */
    private final Handler refreshHandler = new Handler();
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            RecyclerViewHelper.updateVisibleItems(recyclerView);
            // Reposts itself after each pass, so one post from onResume keeps it running until
            // onPause or cleanup removes it.
            refreshHandler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the hosting activity cannot take the clicks.
        if (!(getActivity() instanceof MatchListFragmentDelegate)) {
            throw new ClassCastException("The parent activity must implement MatchListFragmentDelegate");
        }
        delegate = (MatchListFragmentDelegate) getActivity();
        // Taken at attach, so subclasses can use the provider from onCreate on.
        matchesDataProvider = livescore.getMatchesDataProvider();
    }

    @Override
    public void onDetach() {
        delegate = null;
        super.onDetach();
    }

    @Override
    protected void inflateView(LayoutInflater inflater, LinearLayout container) {
        // The list is built in code and fills the container given by the base class.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerViewAdapter);
        // Rows are redrawn every second, which must not fade them in and out.
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Rows start tracking their live data while on screen and stop once scrolled away.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Only ListItemBase holders are set up; holders of other types are left alone.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof ListItemBase) {
                    ((ListItemBase) holder).setup();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof ListItemBase) {
                    ((ListItemBase) holder).cleanup();
                }
            }
        });
        container.addView(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first redraw comes one interval after resume.
        refreshHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void populateEmptyView(SREmptyView emptyView) {
    }

    @Override
    protected void cleanup() {
        // Stops the redraws and gives every row still on screen the same cleanup it would get on
        // detaching.
        refreshHandler.removeCallbacks(refreshRunnable);
        if (recyclerView != null) {
            // getChildCount covers only the rows currently laid out, which are the ones set up
            // through the attach callback.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof ListItemBase) {
                    ((ListItemBase) holder).cleanup();
                }
            }
        }
    }

    // MatchListAdapter.MatchListListener

    @Override
    public void matchClicked(SRMatchBase match) {
        // Clicks arriving after detach are dropped, since the delegate is null by then.
        if (delegate != null) {
            delegate.matchClicked(match);
        }
    }

    @Override
    public void matchOddsClicked(SRMatchBase match, SRMatchOdd matchOdd, SRMatchOddOutcome oddOutcome) {
        if (delegate != null) {
            delegate.matchOddsClicked(match, matchOdd, oddOutcome);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // Puts the row at the top edge with offset 0 instead of only scrolling it into view. Other
        // layout managers get no scroll.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    // MatchListAdapter.FilterAdapterDelegate

    @Override
    public void adapterFinishedDisplayingData(int dataItemsSize, boolean liveFilter, String filter) {
        // Subclasses set the panel state themselves when their data arrives.
    }

    /**
     * Implemented by the activity hosting match lists; receives the clicks on match rows.
     */
    public interface MatchListFragmentDelegate {

        void matchClicked(SRMatchBase match);

        void matchOddsClicked(SRMatchBase match, SRMatchOdd matchOdd, SRMatchOddOutcome outcome);
    }
}
