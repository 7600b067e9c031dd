package ag.sportradar.android.livescore.menu;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.menu.adapters.MenuAdapter;
import ag.sportradar.android.livescore.menu.interfaces.OnMenuDataChangeListener;
import ag.sportradar.android.livescore.menu.items.MenuItem;
import ag.sportradar.android.livescore.views.recyclerview.OnListItemClickListener;
import ag.sportradar.android.livescore.views.recyclerview.RecyclerViewHelper;
import ag.sportradar.android.livescore.views.recyclerview.SimpleDividerItemDecoration;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTournamentBase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TournamentMenu extends BaseMenu implements OnListItemClickListener<MenuItem> {

    /**
     * Kept in step with the adapter's rows, including children inserted under expanded groups, so
     * its indexes match adapter positions.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Children of every group, gathered after each menu load; only these items receive count text.
     */
    private List<MenuItem> firstLevelItems = new ArrayList<>();
    /**
     * Matches from the last full update; partial updates recount from this stored list.
     */
    private List<SRMatchBase> matches = new ArrayList<>();

    private MenuAdapter menuAdapter;

    /**
     * Lets the default selection run once per fragment, on the first delivery that finds a
     * listener.
     */
    private boolean initialLoad = false;

    RecyclerView menuList;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dataProvider.loadSecondLevelMenuItems(null, new OnMenuDataChangeListener() {
            @Override
            public void onMenuDataReady(List<MenuItem> items) {
                // Each delivery replaces menuItems and the adapter's data wholesale.
                menuItems.clear();
                menuItems.addAll(items);
                menuAdapter.setData(menuItems);

                // After the first load select the first item marked as selected by default
                if (listener != null && !initialLoad) {
                    initialLoad = true;
                    // Scans rows in order and stops at the first default-selected item. For a
                    // group, every default-selected child is reported, which may be none or
                    // several.
                    for (int i = 0; i < menuAdapter.getItemCount(); i++) {
                        MenuItem item = menuAdapter.getItem(i);
                        if (item.isSelectedByDefault()) {
                            // If first selected by default item is group let's check it's children
                            if (item.getViewType() == MenuItem.ViewType.GROUP) {
                                List<MenuItem> children = dataProvider.getMenuItemsForGroup(item);
                                for (MenuItem subitem : children)
                                    if (subitem.isSelectedByDefault())
                                        listener.onMenuItemSelected(subitem);
                            } else {
                                listener.onMenuItemSelected(item);
                            }
                            break;
                        }
                    }
                }

                // collect the children of all groups for updating counters
                firstLevelItems.clear();
                // Group children get the counts; passing null as the first argument means no live
                // flags are set here.
                for (MenuItem item : menuItems)
                    if (item.getDataType() == MenuItem.DataType.GROUP)
                        firstLevelItems.addAll(dataProvider.getMenuItemsForGroup(item));

                updateMenuItemCounters(null, firstLevelItems);
                RecyclerViewHelper.updateVisibleItems(menuList);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_menu_tournament, container, false);

        int year = Calendar.getInstance().get(Calendar.YEAR);

        TextView txtVersion = (TextView) rootView.findViewById(R.id.txtAppVersion);
        TextView txtCopyright = (TextView) rootView.findViewById(R.id.txtCopyright);
        txtCopyright.setText(String.format(String.valueOf(getResources().getText(R.string.general_copyright)), year));
        txtVersion.setText(dataProvider.getAppVersion());
        txtVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuVersionClicked();
                }
            }
        });

        LinearLayout userProfileContainer = (LinearLayout) rootView.findViewById(R.id.userProfile);

        userProfileContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuHeaderClicked();
                }
            }
        });


        // The large icon fills the header; otherwise the small icon keeps its own size.
        if (dataProvider.getHeaderIconLarge() != 0) {
            ImageView menuIcon = (ImageView) rootView.findViewById(R.id.menu_icon);
            menuIcon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            menuIcon.setImageResource(dataProvider.getHeaderIconLarge());
        } else if (dataProvider.getHeaderIcon() != 0){
            ImageView menuIcon = (ImageView) rootView.findViewById(R.id.menu_icon);
            menuIcon.setImageResource(dataProvider.getHeaderIcon());
        } else {
            RelativeLayout menuHeader = (RelativeLayout) rootView.findViewById(R.id.menuHeader);
            menuHeader.setVisibility(View.GONE);
        }

        // The color is applied even when the header was hidden above for lack of an icon.
        if (dataProvider.getHeaderColor() != 0){

            RelativeLayout menuHeader = (RelativeLayout) rootView.findViewById(R.id.menuHeader);
            menuHeader.setBackgroundColor(dataProvider.getHeaderColor());
        }

        // A null title hides the whole title row; otherwise a title icon, if one is set, is tinted
        // with the app's primary color.
        if (dataProvider.getTitle() == null){
            LinearLayout titleContainer = (LinearLayout) rootView.findViewById(R.id.title_container);
            titleContainer.setVisibility(View.GONE);
        } else {
            ImageView titleIcon = (ImageView) rootView.findViewById(R.id.imgTitleIcon);
            TextView title = (TextView) rootView.findViewById(R.id.txtMenuTitle);
            title.setText(dataProvider.getTitle());

            if (dataProvider.getTitleIcon() != 0) {
                titleIcon.setImageResource(dataProvider.getTitleIcon());
                titleIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.app_primary));
            } else {
                titleIcon.setVisibility(View.GONE);
            }
        }

        menuAdapter = new MenuAdapter();
        menuAdapter.setListItemClickListener(this);

        // The list is built in code and added to the container, filling it in both directions.
        menuList = new RecyclerView(getActivity());
        menuList.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        menuList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuList.setAdapter(menuAdapter);

        LinearLayout menuListContainer = (LinearLayout) rootView.findViewById(R.id.menu_list_container);
        menuListContainer.addView(menuList);

        return rootView;
    }

    @Override
    public void fullUpdateReceived(List<SRMatchBase> matches, List<SRTournamentBase> tournaments, Throwable exception) {
        // The matches are copied so that later partial updates can recount the same list.
        this.matches.clear();
        this.matches.addAll(matches);

        calculateCounters(this.matches);
        updateMenuItemCounters(null, firstLevelItems);
        RecyclerViewHelper.updateVisibleItems(menuList);
    }

    @Override
    public void partialUpdateReceived(List<SRMatchBase> newMatches, List<SREvent> events, Throwable exception) {
        // Recounts from the stored list and applies the counts the same way as a full update.
        calculateCounters(matches);
        updateMenuItemCounters(null, firstLevelItems);
        RecyclerViewHelper.updateVisibleItems(menuList);
    }

    @Override
    public void onListItemClick(MenuItem item, View view, int position) {
        // Items without a data type ignore clicks entirely, including the listener call.
        if (item.getDataType() == MenuItem.DataType.NONE)
            return;

        // toggle nodes
        if (item.getDataType() == MenuItem.DataType.GROUP) {
            item.setExpanded(!item.isExpanded());
            // Children sit directly below their group. For example, a group at position 3 with two
            // children puts them at 4 and 5, and collapsing it removes two rows starting at 4.
            int startIndex = position + 1;
            List<MenuItem> items = dataProvider.getMenuItemsForGroup(item);

            if (!item.isExpanded()) {
                menuItems.removeAll(items);
                menuAdapter.removeItems(items.size(), startIndex);
            } else {
                menuItems.addAll(startIndex, items);
                menuAdapter.insertItems(items, startIndex);
            }
            // Rebinds the group row so that its new expanded state shows.
            menuAdapter.notifyItemChanged(position);
        }

        // notify listener
        listener.onMenuItemSelected(item);
    }
}
