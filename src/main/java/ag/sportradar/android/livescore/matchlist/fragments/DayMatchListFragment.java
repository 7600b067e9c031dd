/*
 * Shows one day's matches for one sport, split into a favourites section, favourite tournaments
 * and other tournaments. onCreate reads the day offset and sport from the arguments; requestData
 * then replaces any SRMatchList with a new one for that day, using this fragment both as the
 * callback and as the filter. filterMatch keeps only matches of the stored sport,
 * fullUpdateReceived replaces the stored matches, and refreshMatches turns them into adapter items
 * and sets the panel state. cleanup destroys the match list so it stops delivering updates.
 */
package ag.sportradar.android.livescore.matchlist.fragments;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.SRLivescoreSettings;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.livescore.matchlist.items.DataItem;
import ag.sportradar.android.livescore.matchlist.items.DataItemBanner;
import ag.sportradar.android.livescore.matchlist.items.DataItemGroup;
import ag.sportradar.android.livescore.matchlist.items.DataItemMatch;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.interfaces.ISRMatchListCallback;
import ag.sportradar.sdk.interfaces.ISRMatchListFilter;
import ag.sportradar.sdk.models.SREvent;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.models.SRTournamentTennis;

import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment used to display relevant matches for a specific day.
 *
 */
public class DayMatchListFragment extends MatchListFragment implements ISRMatchListCallback, ISRMatchListFilter {

    /**
     * Day argument
     */
    public static final String EXTRA_TIME = "extra_time";

    /**
     * Day argument
     */
    public static final String EXTRA_DAYS_FROM_TODAY = "extra_days_from_today";

    /**
     * Sport Id argument
     */
    public static final String EXTRA_SPORT_ID = "extra_sport_id";

    /**
     * Day being shown, taken from EXTRA_TIME or the current time.
     */
    private Calendar date;

    /**
     * Offset used as both start and end of the requested window, so exactly one day is loaded.
     */
    private int daysFromToday;
    private int sportID;
    private SRMatchList matchList;

    /**
     * Matches from the last full update; only fullUpdateReceived writes it and sortAndGroupMatches
     * reads it.
     */
    private List<SRMatchBase> matches = new ArrayList<>();

    /**
     * Loads the list of matches for the configured day.
     */
    @Override
    protected void requestData() {
        changeState(PanelState.LOADING);

        // The previous list is destroyed first so only one feed calls back into this fragment.
        if (matchList != null) {
            matchList.destroy();
            matchList = null;
        }

        matchList = new SRMatchList(this, this, daysFromToday, daysFromToday);
    }

    @Override
    protected void cleanup() {
        super.cleanup();

        if (matchList != null) {
            matchList.destroy();
            matchList = null;
        }
    }

    /**
     * Loads basic data, like day and sport for which the matches are displayed.
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen key is only set when Crashlytics has an instance.
        if(Crashlytics.getInstance() != null) {
            Crashlytics.setString("current_screen", "match_list_calendar");
        }

        date = Calendar.getInstance();
        // Defaults used when the fragment has no arguments: today, offset 0, unknown sport.
        daysFromToday = 0;
        sportID = SRConstSports.SPORT_UNKNOWN.getSportId();

        if (getArguments() != null) {
            // Each missing key falls back on its own: now, offset 0, unknown sport.
            date.setTimeInMillis(getArguments().getLong(EXTRA_TIME, new Date().getTime()));
            daysFromToday = getArguments().getInt(EXTRA_DAYS_FROM_TODAY, 0);
            sportID = getArguments().getInt(EXTRA_SPORT_ID, SRConstSports.SPORT_UNKNOWN.getSportId());
        } else {
            Log.e("SRLiveScore", "The fragment DayMatchListFragment was initialized without argument. Defaults were set!");
        }
    }

    /**
     * Re-groups and re-shows the items on resume
     */
    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds items from the stored matches without touching the panel state.
        List<DataItem> items = sortAndGroupMatches();
        recyclerViewAdapter.setAdapterDataAndCloseKeyboard(items, getActivity());
    }

    /**
     * Re-sorts and groups data items by matches
     */
    public void refreshMatches() {
        List<DataItem> items = sortAndGroupMatches();
        recyclerViewAdapter.setAdapterDataAndCloseKeyboard(items, getActivity());
        // A banner counts as an item, so a banner with no matches still gives READY.
        changeState(items.size() > 0 ? PanelState.READY : PanelState.EMPTY);
    }

    /**
     * Adds group headers and sorts the groups alphabetically if no feed sorting is set
     */
    private List<DataItem> sortAndGroupMatches() {
        // Matches are sorted into three buckets: favourite matches and teams, favourite
        // tournaments, and other tournaments. Each bucket keeps its groups' first-seen order.
        // Groups are then sorted only when feed sorting is off, and the whole list is flattened
        // into headers followed by their match items.
        List<DataItem> items = new ArrayList<>(matches.size());
        DataItemGroup group;
        List<DataItem> groupItems;

        DataItemGroup favouriteMatchesAndTeamsGroup = null;
        List<DataItem> favouriteMatchesAndTeams = new ArrayList<>();

        List<DataItemGroup> sortedFavoriteTournaments = new ArrayList<>();
        Map<Integer, DataItemGroup> favouriteTournaments = new HashMap<>();
        List<Integer> favouriteTournamentsIds = new ArrayList<>();
        Map<DataItemGroup, List<DataItem>> favouriteTournamentItems = new HashMap<>();

        List<DataItemGroup> sortedOtherTournaments = new ArrayList<>();
        Map<Integer, DataItemGroup> otherTournaments = new HashMap<>();
        List<Integer> otherTournamentsIds = new ArrayList<>();
        Map<DataItemGroup, List<DataItem>> otherTournamentItems = new HashMap<>();

        for (SRMatchBase match : matches) {

            // A match counts as a favourite if its id or either team's uid is a favourite; such
            // matches go only into the favourites section, never into a tournament group.
            if (livescore.getFavoriteMatches().contains(match.getMatchId()) || livescore.getFavoriteTeams().contains(match.getTeam1().getTeamUid()) || livescore.getFavoriteTeams().contains(match.getTeam2().getTeamUid())) {
                // favourite matches / favourite teams
                if(favouriteMatchesAndTeamsGroup == null) {
                    // Created lazily with the first favourite match's date; its total is set from
                    // the list size later.
                    favouriteMatchesAndTeamsGroup = new DataItemGroup(null, getResources().getString(R.string.matchlist_favorites), null, true, true, null, true, match.getMatchDate());
                }
                favouriteMatchesAndTeams.add(new DataItemMatch(match, Utils.getMatchViewType(match)));
                if(match.isLiveMatch()) favouriteMatchesAndTeamsGroup.partialCount++;
            } else {

                // Groups are keyed by tournament id, but favourite status is checked against the
                // unique tournament id.
                int tournamentId = match.getTournament().getTournamentId();
                int favoriteId = match.getUniqueTournamentId();

                if (favouriteTournaments.containsKey(tournamentId)) {
                    // belongs to favourite tournament
                    group = favouriteTournaments.get(tournamentId);
                    groupItems = favouriteTournamentItems.get(group);
                } else if (otherTournaments.containsKey(tournamentId)) {
                    // belongs to other tournament
                    group = otherTournaments.get(tournamentId);
                    groupItems = otherTournamentItems.get(group);
                } else {
                    // new group
                    String imageTag;
                    // The flag tag is the tennis tournament's own country when present, else the
                    // category's country, else "_eu".
                    if (match.getTournament() instanceof SRTournamentTennis && ((SRTournamentTennis) match.getTournament()).getCountry() != null) {
                        imageTag = ((SRTournamentTennis) match.getTournament()).getCountry().getCountryCode();
                    } else {
                        if (match.getTournament().getCategory().getCountry() == null) {
                            imageTag = "_eu";
                        } else {
                            imageTag = match.getTournament().getCategory().getCountry().getCountryCode();
                        }
                    }

                    String country;
                    // Without a country the category name serves as the label.
                    if(match.getTournament().getCategory().getCountry() == null) {
                        country = match.getTournament().getCategory().getName();
                    }
                    else {
                        country = match.getTournament().getCategory().getCountry().getCountryName();
                    }

                    // New groups keep the expansion state the adapter remembers; favourite
                    // tournaments are forced open below.
                    boolean isSectionExpanded = recyclerViewAdapter.isTournamentSectionExpanded(match.getTournamentId());

                    group = new DataItemGroup(match.getTournament(), match.getTournament().getName(), country, true, isSectionExpanded, imageTag, false, match.getMatchDate());
                    groupItems = new ArrayList<>();


                    // The id lists record first-seen order, which is the feed order kept when feed
                    // sorting is on.
                    if (livescore.getFavoriteTournaments().contains(favoriteId)) {
                        group.isExpanded = true;
                        favouriteTournaments.put(tournamentId, group);
                        favouriteTournamentsIds.add(tournamentId);
                        favouriteTournamentItems.put(group, groupItems);
                    } else {
                        otherTournaments.put(tournamentId, group);
                        otherTournamentsIds.add(tournamentId);
                        otherTournamentItems.put(group, groupItems);
                    }
                }

                // totalCount counts all matches in the group, partialCount only the live ones.
                group.totalCount++;
                if (match.isLiveMatch()) group.partialCount++;
                groupItems.add(new DataItemMatch(match, Utils.getMatchViewType(match)));
            }
        }

        for(Integer k : favouriteTournamentsIds) {
            sortedFavoriteTournaments.add(favouriteTournaments.get(k));
        }
        for(Integer k : otherTournamentsIds) {
            sortedOtherTournaments.add(otherTournaments.get(k));
        }

        // With feed sorting off, both tournament lists are sorted by
        // Utils.GROUP_ALPHABETICAL_COMPARATOR.
        if (!SRLivescoreSettings.getInstance().useFeedSorting()) {
            Collections.sort(sortedFavoriteTournaments, Utils.GROUP_ALPHABETICAL_COMPARATOR);
            Collections.sort(sortedOtherTournaments, Utils.GROUP_ALPHABETICAL_COMPARATOR);
        }

        // When no bucket has anything, the list holds at most the banner.
        if(!favouriteMatchesAndTeams.isEmpty() || !sortedFavoriteTournaments.isEmpty() || !sortedOtherTournaments.isEmpty()) {

            // The favourites part is shown when there are favourites, when the first match is
            // null, or when it is tennis; otherwise a single "no favourites today" text item takes
            // its place. Here matches is non-empty, since some bucket was filled.
            if(!favouriteMatchesAndTeams.isEmpty() || !sortedFavoriteTournaments.isEmpty()
                    || matches.get(0) == null || matches.get(0).getSportId() == SRConstSports.SPORT_TENNIS) {

                if (favouriteMatchesAndTeamsGroup != null && !favouriteMatchesAndTeams.isEmpty()) {
                    // partialCount was counted per live match above; only the total is filled in
                    // here.
                    favouriteMatchesAndTeamsGroup.totalCount = favouriteMatchesAndTeams.size();

                    items.add(favouriteMatchesAndTeamsGroup);
                    items.addAll(favouriteMatchesAndTeams);
                }

                for (DataItemGroup groupObj : sortedFavoriteTournaments) {
                    items.add(groupObj);
                    items.addAll(favouriteTournamentItems.get(groupObj));
                }
            }
            else {
                items.add(new DataItem(getResources().getString(R.string.matchlist_nofavoritestoday)));
            }

            // The header text depends on the second match's sport, so with a single match the
            // generic text is used.
            if(!sortedOtherTournaments.isEmpty()) {

                if(matches.size() > 1 && matches.get(1).getSportId() == SRConstSports.SPORT_TENNIS) {
                    items.add(new DataItem(getResources().getString(R.string.matchlist_othertournaments_tennis)));
                }
                else {
                    items.add(new DataItem(getResources().getString(R.string.matchlist_othertournaments)));
                }

                for (DataItemGroup groupObj : sortedOtherTournaments) {
                    items.add(groupObj);
                    items.addAll(otherTournamentItems.get(groupObj));
                }
            }
        }

        // The banner goes first, ahead of all headers, when the provider has a drawable above -1.
        if(matchesDataProvider != null && matchesDataProvider.getTopBannerDrawable() > -1) {
            items.add(0, new DataItemBanner(matchesDataProvider, DataItem.VIEW_TYPE_BANNER));
        }

        return items;
    }

    // ISRMatchListCallback

    @Override
    public void fullUpdateReceived(List<SRMatchBase> matches, List<SRTournamentBase> tournaments, Throwable error) {
        // The stored list is replaced wholesale; the error argument is not read.
        this.matches.clear();
        this.matches.addAll(matches);

        refreshMatches();
    }

    @Override
    public void partialUpdateReceived(List<SRMatchBase> matches, List<SREvent> events, Throwable error) {

    }

    // ISRMatchListFilter

    @Override
    public boolean filterMatch(SRMatchBase match) {
        // Only matches of the sport from the arguments reach this fragment.
        return match.getSport().getSportId().getSportId() == sportID;
    }
}
