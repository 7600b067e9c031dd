/*
 * Shows a match's statistics as a list, optionally split into period tabs with an "ALL" tab first.
 * It loads and tracks two match properties, overall statistics and per-period statistics. A change
 * to the overall ones re-renders the list, while a change to the period ones only rebuilds the
 * tabs. renderData picks the overall or selected period's list, then optionally drops all-zero
 * rows, applies the data provider's order and allowed types, removes sport-specific types and
 * hands the result to the adapter. Each tab carries its period key as a tag; a click stores it in
 * selectedPeriod and re-renders, and the rebuilt tabs highlight the tab whose key equals
 * selectedPeriod.
 */
package ag.sportradar.android.livescore.matchdetails.panels;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.BaseFragment;
import ag.sportradar.android.livescore.common.CollectionUtils;
import ag.sportradar.android.livescore.common.TranslationProvider;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.livescore.matchdetails.MatchPanel;
import ag.sportradar.android.livescore.matchdetails.adapters.StatisticsAdapter;
import ag.sportradar.android.livescore.views.SREmptyView;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.enums.SRConstStatistics;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPeriod;
import ag.sportradar.sdk.models.SRMatchStat;
import ag.sportradar.sdk.propertychange.ISRTrackableProperty;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRMatchProperties;
import ag.sportradar.sdk.propertychange.SRPropertyChange;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.functions.Func1;

/**
 * Detailed statistics for the match
 */
public class MatchStatistics extends MatchPanel {

    /**
     * Holds one TextView per tab; the width loop in generateTabs casts every child to TextView, so
     * nothing else may be added here.
     */
    private LinearLayout tabBarLayout;
    private RecyclerView recyclerView;

    private StatisticsAdapter adapter;
    /**
     * Period key of the last rendered list; it starts at -1 so the first click on any tab,
     * including ALL (key 0), differs from it and triggers a render.
     */
    private int selectedTabIdx = -1;
    /**
     * Key of the chosen tab: 0 is ALL, and n is the n-th entry (1-based) of match.getPeriods().
     */
    private int selectedPeriod = 0;
    /**
     * When false, the tab bar stays hidden and only the overall list is shown, because no tab can
     * change selectedPeriod.
     */
    private boolean showByPeriods = true;
    /**
     * Pixel values derived from 50 dp and 5 dp in inflateView; they must be set before
     * generateTabs runs.
     */
    private int minTabWidth;
    private int tabWidthPadding;

    /**
     * Overall statistics changes re-render the list, while period statistics changes only rebuild
     * the tabs; the shown list then stays as it is until the next render.
     */
    private Callback<SRPropertyChange> propertiesToTrackCallback = new Callback<SRPropertyChange>() {
        @Override
        public void onSuccess(SRPropertyChange response) {
            if (response.getProperty().equals(SRMatchProperties.Trackable.Statistics)) {
                renderData(match);
            } else if (response.getProperty().equals(SRMatchProperties.Trackable.PeriodStatistics)) {
                generateTabs();
            }
        }

        @Override
        public void onError(Throwable e) {
            changeState(BaseFragment.PanelState.EMPTY);
        }
    };

    /**
     * Called when the loadable group finishes loading and renders whatever statistics the match
     * holds at that point.
     */
    @Override
    public void onSuccess(Enum[] response) {
        renderData(match);
    }

    @Override
    public void onError(Throwable e) {
        changeState(BaseFragment.PanelState.EMPTY);
    }

    @Override
    protected Callback<SRPropertyChange> getPropertiesToTrackCallback() {
        return propertiesToTrackCallback;
    }

    @Override
    protected SRLoadableGroup<? super SRMatchBase> getPropertiesToLoad() {
        // Both properties are loaded together, so period tabs and the overall list can come from
        // the same load.
        return new SRLoadableGroup<>(SRMatchProperties.Trackable.Statistics, SRMatchProperties.Trackable.PeriodStatistics);
    }

    @Override
    protected ISRTrackableProperty<? super SRMatchBase>[] getPropertiesToTrack() {
        return new ISRTrackableProperty[] {SRMatchProperties.Trackable.Statistics, SRMatchProperties.Trackable.PeriodStatistics};
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the "sr_args_match_statistics_tabs" argument, keeping true when the argument
            // is absent.
            showByPeriods = getArguments().getBoolean("sr_args_match_statistics_tabs", showByPeriods);
        }
    }

    @Override
    protected void inflateView(LayoutInflater inflater, LinearLayout content) {
        minTabWidth = Utils.convertDpToPixels(50, getResources());
        tabWidthPadding = Utils.convertDpToPixels(5, getResources());
        inflater.inflate(R.layout.match_details_statistics, content, true);
        tabBarLayout = ((LinearLayout) content.findViewById(R.id.tab_bar));

        adapter = new StatisticsAdapter(getContext());
        adapter.setHasStableIds(true);
        recyclerView = ((RecyclerView) content.findViewById(R.id.statistics_list));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Builds tabs from any period data the match already holds, before the first render.
        generateTabs();
    }

    @Override
    protected String getPanelName() {
        return "match_details_statistics";
    }

    @Override
    protected void populateEmptyView(SREmptyView emptyView) {
        // For a match that has not started, a "statistics soon" view replaces the generic empty
        // icon and text.
        if (match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED) {
            emptyView.setStatisticsSoonMode();
        } else {
            super.populateEmptyView(emptyView);
            emptyView.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ico_empty_stats));
            emptyView.setContentDescription(getContext().getString(R.string.emptyscreen_general_description));
        }
    }

    @Override
    protected void cleanup() {
        super.cleanup();
        propertiesToTrackCallback = null;
    }

    private void renderData(SRMatchBase<?,?,?> match) {
        if(match == null || adapter == null){
            return;
        }
        List<SRMatchStat> statistics = match.getMatchStatistics();
        // A not-started match counts as empty even if statistics exist; the tab bar is hidden
        // along with the list.
        if(statistics == null || statistics.size() < 1 || adapter == null || match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED) {
            tabBarLayout.setVisibility(View.GONE);
            changeState(BaseFragment.PanelState.EMPTY);
            return;
        }

        // Tabs are rebuilt first, so styleTab highlights the tab whose key equals selectedPeriod;
        // selectedTabIdx is synced afterwards so a click on the same tab does nothing.
        generateTabs();
        if (selectedPeriod != selectedTabIdx) {
            selectedTabIdx = selectedPeriod;
        }
        // If the selected period has no entry, the overall list is used while that period's tab
        // stays highlighted.
        if (selectedPeriod > 0 && match.getMatchPeriodStatistics().get(selectedPeriod) != null) {
            statistics = (List) match.getMatchPeriodStatistics().get(selectedPeriod);
        }

        if (livescore.getMatchDetailsDataProvider().skipZeroStatistics()) {
            statistics = CollectionUtils.filter(statistics, new Func1<SRMatchStat, Boolean>() {
                @Override
                public Boolean call(SRMatchStat stat) {
                    // A row is kept if any of its six values is non-zero; for example, values 0
                    // and 0 with team1StatFor 3 stays.
                    return !(stat.getValueTeam1() == 0 && stat.getValueTeam2() == 0 &&
                            stat.getTeam1StatFor() == 0 && stat.getTeam1StatAgaints() == 0 &&
                            stat.getTeam2StatFor() == 0 && stat.getTeam2StatAgaints() == 0);
                }
            });
        }

        // override order if chosen
        List<SRMatchStat> items = new ArrayList<>();
        // An empty list keeps the incoming order. Otherwise only listed types appear, in
        // wantedStats order, and if a type occurs twice the later stat overwrites the earlier one
        // in the lookup.
        final List<SRConstStatistics> wantedStats = livescore.getMatchDetailsDataProvider().getStatsToShow(match);
        if (wantedStats.isEmpty()) {
            items.addAll(statistics);
        } else {
            HashMap<SRConstStatistics, SRMatchStat> lookup = new HashMap<>();
            for (SRMatchStat stat: statistics) {
                if (wantedStats.contains(stat.getType())) {
                    lookup.put(stat.getType(), stat);
                }
            }
            for (SRConstStatistics stat: wantedStats) {
                if (lookup.containsKey(stat)) {
                    items.add(lookup.get(stat));
                }
            }
        }

        // Filtering or reordering can leave nothing even when raw statistics existed. A period tab
        // then shows an empty list, because the empty state hides the tabs too.
        if (items.isEmpty() && selectedPeriod == 0) {
            changeState(BaseFragment.PanelState.EMPTY);
            return;
        }

        // remove sport specific statistics
        final Map<SRConstSports, List<SRConstStatistics>> removedSportStatistics = livescore.getMatchDetailsDataProvider().removeSportStatistics();

        List<SRMatchStat> filteredStatisticsList = CollectionUtils.filter(items, new Func1<SRMatchStat, Boolean>() {
            @Override
            public Boolean call(SRMatchStat srMatchStat) {
                // A stat is dropped only when its sport has an entry in the map and that entry
                // lists its type.
                return !removedSportStatistics.containsKey(match.getSportId()) || !removedSportStatistics.get(match.getSportId()).contains(srMatchStat.getType());
            }
        });

        // The sport id goes along with the items.
        adapter.setItems(filteredStatisticsList, match.getSportId());
        changeState(BaseFragment.PanelState.READY);
    }

    /**
     * Builds the tab bar from scratch each call; nothing happens when the match has no periods.
     * The TreeMap sorts by key, so ALL (0) comes first and the periods follow in order. The key
     * counts every period, not only those with statistics; periods 1, 2 and 3 with statistics for
     * 1 and 3 give tabs with keys 0, 1 and 3.
     */
    private void generateTabs() {
        if (match.getPeriods() != null) {
            if (!showByPeriods) {
                tabBarLayout.setVisibility(View.GONE);
            } else {
                tabBarLayout.removeAllViews();
                tabBarLayout.setVisibility(View.VISIBLE);
                Map<Integer, String> periodMap = new TreeMap<>();
                periodMap.put(0, livescore.getResources().getString(R.string.general_all)); // add 'ALL' tab

                if (match.getMatchPeriodStatistics() != null) {
                    int idx = 0;
                    for (SRMatchPeriod period : match.getPeriods()) {
                        idx++;
                        if (match.getMatchPeriodStatistics().containsKey(idx)) {
                            String periodName = TranslationProvider.getInstance().getPeriodShortName(match.getSportId(), period, livescore);
                            periodMap.put(idx, periodName);
                        }
                    }
                }

                int idx = 0;
                int maxTextWidth = 0;
                for (Integer periodKey : periodMap.keySet()) {
                    idx++;
                    // The tag is the period key, so a tab shows its own period even when an
                    // earlier period has no statistics.
                    TextView tv = generateTab(periodKey, periodMap.get(periodKey), idx == 1, idx == periodMap.size());
                    if (tv != null) {
                        // Width is measured with the tab's own paint on the map's text.
                        maxTextWidth = Math.max(maxTextWidth, (int)Math.ceil(tv.getPaint().measureText(periodMap.get(periodKey))));
                        tabBarLayout.addView(tv);
                    }
                }
                // For example, text 60 px wide with 10 px padding gives 80 px. Only when this
                // exceeds minTabWidth do all tabs get this shared width; otherwise each keeps
                // minTabWidth.
                int tabWidth = maxTextWidth + 2 * tabWidthPadding;
                if(tabWidth > minTabWidth) {
                    for (int i = 0; i < tabBarLayout.getChildCount(); i ++) {
                        TextView tabView = (TextView) tabBarLayout.getChildAt(i);
                        tabView.setMinWidth(tabWidth);
                    }
                }
            }
        }
    }

    private TextView generateTab(int period, String text, boolean isFirst, boolean isLast) {
        TextView tabItem = null;
        // Without a context no tab is made, and generateTabs skips the null.
        if (getContext() == null) {
            return tabItem;
        }
        tabItem = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A -1 px left margin pulls each tab one pixel over its neighbour's border.
        layoutParams.setMargins(-1, 0, 0, 0);
        tabItem.setLayoutParams(layoutParams);
        tabItem.setMinWidth(minTabWidth);
        tabItem.setGravity(Gravity.CENTER);
        // Horizontal padding is the dp-derived value; vertical padding is 5 raw pixels.
        tabItem.setPadding(tabWidthPadding, 5, tabWidthPadding, 5);
        tabItem.setText(text.toUpperCase());
        tabItem.setTag(period);
        tabItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tabItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the boxed period key that was set with setTag.
                selectedPeriod = (int)view.getTag();
                if (selectedPeriod != selectedTabIdx) {
                    // The tab's list goes through the same filters as the first render, which
                    // also restyles the tabs for the selected one.
                    renderData(match);
                }
            }
        });
        styleTab(tabItem, period == selectedPeriod, isFirst, isLast);
        return tabItem;
    }

    /**
     * Builds a fresh bordered background for each tab. The accent is the theme's colorAccent when
     * it resolves, otherwise app_neutral. A selected tab is filled with the accent and uses app_bg
     * for its text; an unselected tab does the reverse. The radii array holds x/y pairs for the
     * top-left, top-right, bottom-right and bottom-left corners, so the first tab rounds its left
     * side, the last its right side, and a single tab rounds all four.
     */
    private void styleTab(TextView tab, boolean selected, boolean isFirst, boolean isLast) {
        GradientDrawable gd = new GradientDrawable();
        int accentColor = ContextCompat.getColor(getContext(), R.color.app_neutral);
        TypedValue value = new TypedValue();
        if (getContext().getTheme().resolveAttribute(R.attr.colorAccent, value, true)) {
            accentColor = value.data;
        }
        int fillColor = selected ? accentColor : ContextCompat.getColor(getContext(), R.color.app_bg);
        int strokeColor = accentColor;
        gd.setColor(fillColor);
        int roundRadius = Utils.convertDpToPixels(3, getResources());
        float[] borderRadius;
        if (isFirst && isLast) {
            borderRadius = new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius};
        } else if(isFirst) {
            borderRadius = new float[]{roundRadius, roundRadius, 0, 0, 0, 0, roundRadius, roundRadius};
        } else if(isLast) {
            borderRadius = new float[]{0, 0, roundRadius, roundRadius, roundRadius, roundRadius, 0, 0};
        } else {
            borderRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }
        gd.setCornerRadii(borderRadius);
        int strokeWidth = Utils.convertDpToPixels(1, getResources());
        gd.setStroke(strokeWidth, strokeColor);

        //noinspection deprecation
        Utils.setBackgroundDrawable(tab, gd);
        tab.setTextColor(selected ? ContextCompat.getColor(getContext(), R.color.app_bg) : accentColor);
    }
}
