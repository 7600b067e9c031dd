/*
 * Shows one statistics top list, chosen by a category and a type from the fragment arguments, as
 * rows of a generic list. requestData pulls the entries from the host activity, which must
 * implement TopListDataProvider. It groups them by value from highest to lowest, wraps each in a
 * TopListItem carrying its own view type, and hands the list to the adapter. requestData never
 * sets a loading state; it goes straight to ready or empty from what the provider returns. Tapping
 * a row opens player details or team details depending on what the entry holds.
 */
package ag.sportradar.android.livescore.tournamentdetails.fragments;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.base.adapters.GenericItemDecoration;
import ag.sportradar.android.livescore.base.adapters.GenericListAdapter;
import ag.sportradar.android.livescore.base.adapters.items.BaseGenericListItem;
import ag.sportradar.android.livescore.playerdetails.PlayerDetailsActivity;
import ag.sportradar.android.livescore.teamdetails.TeamDetailsActivity;
import ag.sportradar.android.livescore.tournamentdetails.TopListDataItem;
import ag.sportradar.android.livescore.tournamentdetails.items.TopListItem;
import ag.sportradar.android.livescore.tournamentdetails.items.TournamentListItemFactory;
import ag.sportradar.android.livescore.views.SREmptyView;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fragment that is used to display a top list.
 * <p/>
 * <br><br>
 * IMPORTANT: The parent activity must implement the {@link TopListFragment.TopListDataProvider} interface.
 */
public class TopListFragment extends BaseFragment {

    // Local and saved data
    ///////////////////////////////////////////////////////////////////////////

    private int type;
    /**
     * Read from the arguments, like type: -1 when the key is missing, 0 when there are no
     * arguments at all.
     */
    private int category;

    private GenericListAdapter adapter;

    private TopListDataProvider dataProvider;
    private RecyclerView recyclerView;


    // Base Fragment implementation
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void inflateView(LayoutInflater layoutInflater, LinearLayout content) {
        // The factory builds each row's view from the view type that requestData sets on every
        // item.
        adapter = new GenericListAdapter(new TournamentListItemFactory());
        adapter.setClickListener(new GenericListAdapter.GenericListClickListener<TopListItem>() {
            @Override
            public void onGenericItemClicked(TopListItem item) {
                TopListDataItem itemData = item.getData();

                // The player is checked first, so an entry with both a player and a team opens
                // player details, and an entry with neither ignores the tap.
                if (itemData.player != null) {
                    Intent playerIntent = new Intent(getActivity(), PlayerDetailsActivity.class);
                    // The player object itself is passed as the extra, while a team is passed only
                    // by its uid.
                    playerIntent.putExtra("sr_args_player", itemData.player);
                    startActivity(playerIntent);
                } else if (itemData.team != null) {
                    Intent teamIntent = new Intent(getActivity(), TeamDetailsActivity.class);
                    teamIntent.putExtra("sr_args_team_id", itemData.team.getTeamUid());
                    startActivity(teamIntent);
                }
            }
        });

        // Built in code and appended to content rather than inflated from a layout.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GenericItemDecoration(getContext()));

        content.addView(recyclerView);
    }

    @Override
    protected void requestData() {
        List<TopListDataItem> dataList = dataProvider.getTopListData(category, type);
        // no top list data available - show EMPTY result
        if (dataList == null || dataList.size() < 1) {
            changeState(PanelState.EMPTY);
            return;
        }

        List<BaseGenericListItem> items = new ArrayList<>();
        // Grouping reorders the entries. Values 3, 7, 3, 9 come out as 9, 7, 3, 3, and equal
        // values keep the provider's order within their group.
        Map<Integer, List<TopListDataItem>> map = groupItemsByValue(dataList);
        for (Map.Entry<Integer, List<TopListDataItem>> entry : map.entrySet()) {
            for (TopListDataItem itemData : entry.getValue()) {
                // Each item is mutated in place, which changes the provider's own objects.
                // playerIndex is always reset to -1.
                itemData.playerIndex = -1;
                TopListItem item = new TopListItem(itemData);
                item.setViewType(itemData.viewType);
                items.add(item);
            }
        }

        adapter.setItems(items);
        // Every entry lands in exactly one group, so items is as long as dataList. After the empty
        // check above, this therefore gives READY.
        changeState((items.size() > 0) ? PanelState.READY : PanelState.EMPTY);
    }

    private Map<Integer, List<TopListDataItem>> groupItemsByValue(List<TopListDataItem> dataList) {
        // Negating compareTo makes the TreeMap iterate its keys from highest to lowest.
        Map<Integer, List<TopListDataItem>> map = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                // descending order of values
                return -(lhs.compareTo(rhs));
            }
        });

        for (TopListDataItem item : dataList) {
            // The TreeMap looks keys up through its comparator, so equal values share one list,
            // which is created on first sight.
            if (map.get(item.value) == null) {
                map.put(item.value, new ArrayList<TopListDataItem>());
            }
            map.get(item.value).add(item);
        }

        return map;
    }

    @Override
    protected void populateEmptyView(SREmptyView emptyView) {
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ico_empty_nonetwork);
        // SRC_IN keeps the icon's shape and paints it entirely in the secondary text color.
        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.app_text_secondary), PorterDuff.Mode.SRC_IN);

        emptyView.setIcon(icon);
    }

    @Override
    protected void cleanup() {
        // requestData calls the provider directly, so there is no pending load to cancel; only the
        // host reference is dropped.
        dataProvider = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Make sure the TopListFragment is hosted within an Activity that implements TopListDataProvider.
        if (!(getActivity() instanceof TopListDataProvider)) {
            // Thrown while attaching, so a host without the provider fails before any data is
            // requested.
            throw new ClassCastException("The parent activity of the TopListFragment must implement the TopListFragmentDelegate interface!");
        }

        dataProvider = (TopListDataProvider) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "top_list_fragment");
        }

        setHasOptionsMenu(true);

        // read arguments
        if (getArguments() != null) {
            // The -1 defaults apply only when arguments exist; without arguments both fields stay
            // 0.
            type = getArguments().getInt("sr_args_statistics_type", -1);
            category = getArguments().getInt("sr_args_statistics_context", -1);
        } else {
            Log.e("SRLiveScore", "The fragment TopListFragment was initialized without argument. Defaults were set!");
        }
    }

    /***
     * Interface that should be implemented by the parent Activity in order to provide
     * the data that should be displayed in the TopListFragment.
     */
    public interface TopListDataProvider {
        /**
         * Fetches the TopListData for the given category and type.
         *
         * @return The input data to create the data model of this fragment. Return null if there is no data available.
         */
        List<TopListDataItem> getTopListData(int category, int type);
    }

}
