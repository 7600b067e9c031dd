/*
 * Builds the tabs of a tournament match pager from grouped match data, either one tab per round or
 * one tab per calendar month, and gives each page a TournamentMatchListFragment. setData clears
 * and rebuilds the tab list, which getCount, getTabView, getDefaultPagePosition and
 * getDataForPosition all read, so it has to run before the pager asks for pages. cleanup empties
 * the same list. getDefaultPagePosition opens the pager on the tab holding the earliest match that
 * is still to be played.
 */
package ag.sportradar.android.livescore.matchlist.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.Configuration;
import ag.sportradar.android.livescore.matchlist.fragments.TournamentMatchListFragment;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.helper.SRFixtureStructureGroup;
import ag.sportradar.sdk.models.SRCupBlock;
import ag.sportradar.sdk.models.SRCupRound;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRObject;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TournamentMatchListPagerAdapter extends MatchListPagerAdapter
{
    /**
     * One pager tab: the three strings shown in its tab view, the date span used for ordering and
     * for deciding whether the tab is over, and the matches it lists.
     */
    private static class TournamentTab
    {
        public String text;
        public String title;
        public String subtitle;
        public Date startDate;
        public Date endDate;

        public List<SRMatchBase> matches;

        public TournamentTab(String text, String title, String subtitle, Date startDate, Date endDate, List<SRMatchBase> matches)
        {
            this.text = text;
            this.title = title;
            this.subtitle = subtitle;
            this.startDate = startDate;
            this.endDate = endDate;
            this.matches = matches;
        }
    }


    /**
     * Formats both ends of a round's date range, using a pattern from resources and the configured
     * locale.
     */
    private final SimpleDateFormat roundDate;
    /**
     * Subtitle given to every round tab; month tabs get an empty subtitle.
     */
    private String roundText = "";

    private List<TournamentTab> tabs = new ArrayList<>();

    private int sportId;
    /**
     * Set by setData and passed to every fragment that getItem creates.
     */
    private TournamentMatchListFragment.GroupBy groupBy;

    public TournamentMatchListPagerAdapter(@NonNull FragmentManager fm, @NonNull Context context, int sportId,
                                           @NonNull TabCreator tabCreator)
    {
        super(fm, context, tabCreator);

        this.sportId = sportId;

        roundDate = new SimpleDateFormat(context.getResources().getString(R.string.matchlist_toolbar_dateformat), Configuration.getInstance().getLocale());
        roundText = context.getResources().getString(R.string.toolbar_tournament_round);
    }

    @Override @NonNull
    public View getTabView(int position)
    {
        TournamentTab tab = tabs.get(position);
        return createTabView(tab.text, tab.title, tab.subtitle, false);
    }

    @Override
    public int getDefaultPagePosition() {

        long currentTime = new Date().getTime();

        long earliestMatchStart = Long.MAX_VALUE;
        // Starts at the last tab, or 0 when there are no tabs, so this is the result when no tab
        // holds an open match.
        int earliestIdx = Math.max(tabs.size() - 1, 0);

        for(int i = 0; i < tabs.size(); i++) {

            TournamentTab tab = tabs.get(i);

            boolean isEnded;

            // A tab whose end date is already past is skipped, even if some of its matches are not
            // marked ended.
            isEnded = currentTime - tab.endDate.getTime() > 0;

            if(!isEnded && tab.matches != null) {
                for (SRMatchBase match : tab.matches) {
                    // Ended and postponed matches are ignored; the strict comparison below keeps
                    // the earlier tab on ties. Example: tab 1 has a match today at 18:00 and tab 2
                    // one tomorrow at 15:00, so 1 is returned.
                    if (!match.isEndedMatch() && match.getStatus().getId() != SRConstMatchStatuses.MATCHSTATUS_POSTPONED) {
                        final long startTime = match.getMatchDate().getTime();

                        if (startTime < earliestMatchStart) {
                            earliestMatchStart = startTime;
                            earliestIdx = i;
                        }
                    }
                }
            }
        }

        return earliestIdx;
    }

    @Override
    public Fragment getItem(int position)
    {
        TournamentMatchListFragment tournamentFragment = new TournamentMatchListFragment();
        Bundle data = new Bundle();
        // The page position, not a tournament id, is stored under this key.
        data.putInt("sr_args_tournamentid", position);
        data.putInt("sr_args_sportid", sportId);
        data.putSerializable("sr_args_tournament_group_by", groupBy);
        tournamentFragment.setArguments(data);

        return tournamentFragment;
    }

    @Override
    public int getCount()
    {
        return tabs.size();
    }

    @Override
    public void cleanup()
    {
        super.cleanup();

        tabs.clear();
    }

    public void setData(@NonNull List<SRObject> groups, @NonNull Map<SRObject, List<SRMatchBase>> allMatches,
                        TournamentMatchListFragment.GroupBy groupBy)
    {
        this.groupBy = groupBy;
        // Clearing first makes each call replace the tabs rather than add to them.
        tabs.clear();

        // Any other grouping leaves the tab list empty.
        if(groupBy == TournamentMatchListFragment.GroupBy.ROUND) {
            for (SRObject g : groups) {
                // Fixture groups take their matches from allMatches, which yields null when the
                // group has no entry; cup rounds collect matches from their blocks instead.
                // Objects of other types get no tab.
                if (g instanceof SRFixtureStructureGroup) {
                    SRFixtureStructureGroup round = (SRFixtureStructureGroup) g;
                    // The title reads "start - end" in upper case; the subtitle is the round text.
                    tabs.add(new TournamentTab(round.getName(), String.format("%s - %s", roundDate.format(round.getDate()), roundDate.format(round.getEndDate())).toUpperCase(), roundText,
                            round.getDate(), round.getEndDate(), allMatches.get(round)));
                } else if (g instanceof SRCupRound) {
                    SRCupRound round = (SRCupRound) g;

                    List<SRMatchBase> matches = new ArrayList<>();
                    for (SRCupBlock block : round.getBlocks()) {
                        matches.addAll(block.getMatches());
                    }

                    tabs.add(new TournamentTab(round.getName(), String.format("%s - %s", roundDate.format(round.getStartDate()), roundDate.format(round.getEndDate())).toUpperCase(), roundText,
                            round.getStartDate(), round.getEndDate(), matches));
                }
            }
        }
        else if(groupBy == TournamentMatchListFragment.GroupBy.MONTH) {
            // Maps a year-plus-month-name key to the match list of that month's tab.
            Map<String, List<SRMatchBase>> matches = new HashMap<>();

            Calendar cal;
            for(SRObject key : allMatches.keySet()) {
                for(SRMatchBase m : allMatches.get(key)) {

                    // A fresh calendar per match, since the day of month is changed below to
                    // compute the tab's bounds.
                    cal = Calendar.getInstance();
                    cal.setTime(m.getMatchDate());

                    String year = "" + cal.get(Calendar.YEAR);
                    String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

                    String matchGroupKey = String.format("%1$s%2$s", year, month);
                    List<SRMatchBase> groupMatches;


                    if(!matches.containsKey(matchGroupKey)) {
                        groupMatches = new ArrayList<>();
                        matches.put(matchGroupKey, groupMatches);

                        // The bounds are the first and last day of the match's month, keeping the
                        // time of day of the first match found for that month.
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        Date startDate = cal.getTime();

                        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date endDate = cal.getTime();

                        tabs.add(new TournamentTab(month, year, "", startDate, endDate, groupMatches));
                    }
                    else {
                        groupMatches = matches.get(matchGroupKey);
                    }

                    groupMatches.add(m);
                }
            }

            // Tabs are created in the order matches are met, and HashMap key order is not
            // chronological, so they are sorted by start date.
            Collections.sort(tabs, new Comparator<TournamentTab>() {
                @Override
                public int compare(TournamentTab lhs, TournamentTab rhs) {
                    return lhs.startDate.compareTo(rhs.startDate);
                }
            });
        }
    }

    public List<SRMatchBase> getDataForPosition(int position)
    {
        // A position beyond the last tab yields an empty list instead of throwing.
        return tabs.size() > position ? tabs.get(position).matches : new ArrayList<SRMatchBase>();
    }
}
