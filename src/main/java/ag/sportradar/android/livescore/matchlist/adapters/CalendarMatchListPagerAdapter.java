/*
 * Builds a fifteen-page day pager for one sport, running from seven days before today to seven
 * days after, with today as the default page. The constructor fills `dates` once with shifted
 * `Calendar` values, and `getTabView` and `getItem` read them back by page position. `getItem`
 * creates a `DayMatchListFragment` for the day and records it in `referenceMap`, so the base
 * class's `refreshMatchList` can reach it. `destroyItem` removes the fragment from `referenceMap`
 * again.
 */
package ag.sportradar.android.livescore.matchlist.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.Configuration;
import ag.sportradar.android.livescore.matchlist.fragments.DayMatchListFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarMatchListPagerAdapter extends MatchListPagerAdapter {

    /**
     * Index of today's page, and also the number of pages after today; `DAYS_BEFORE` reuses it, so
     * the range is symmetric around position 7.
     */
    private static final int TODAY = 7;
    private static final int DAYS_BEFORE = TODAY;

    private static final SimpleDateFormat DAY_FORMATTER = new SimpleDateFormat("dd", Configuration.getInstance().getLocale());
    private static final SimpleDateFormat DAY_NAME_FORMATTER = new SimpleDateFormat("EEE", Configuration.getInstance().getLocale());

    /**
     * Sized 7 + 7 + 1 = 15, and keyed by page position 0 to 14.
     */
    private SparseArray<Calendar> dates = new SparseArray<>(DAYS_BEFORE + TODAY + 1);
    private String todayText = "";

    private int sportId;

    public CalendarMatchListPagerAdapter(@NonNull FragmentManager fm, @NonNull Context context, int sportId, @NonNull TabCreator tabCreator) {
        super(fm, context, tabCreator);
        this.sportId = sportId;

        int counter = 0;

        // Offset i runs from -7 to 7 while counter runs from 0 to 14, so i = -7 lands at position
        // 0 and i = 0 lands at position 7; each Calendar keeps the current time of day and only
        // the date moves.
        for (int i = 0 - DAYS_BEFORE; i <= TODAY; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, i);
            dates.put(counter++, c);
        }

        todayText = context.getResources().getString(R.string.general_today);
    }


    @Override
    @NonNull
    public View getTabView(int position) {
        Calendar date = dates.get(position);
        // Position 3 is four days ago and is shown inactive, with its day number and short weekday
        // name; position 7 shows the "today" string instead of a weekday name.
        return createTabView(DAY_FORMATTER.format(date.getTime()), null, position == TODAY ? todayText : DAY_NAME_FORMATTER.format(date.getTime()), position < TODAY);
    }

    @Override
    public int getDefaultPagePosition() {
        return TODAY;
    }

    @Override
    public Fragment getItem(int i) {
        Calendar date = dates.get(i);
        DayMatchListFragment fragment = new DayMatchListFragment();

        Bundle args = new Bundle();

        args.putLong(DayMatchListFragment.EXTRA_TIME, date.getTime().getTime());
        // Position 5 stores -2 and position 9 stores +2.
        args.putInt(DayMatchListFragment.EXTRA_DAYS_FROM_TODAY, i - TODAY);
        args.putInt(DayMatchListFragment.EXTRA_SPORT_ID, sportId);
        args.putBoolean("extra_filter_live", i == TODAY);

        fragment.setArguments(args);
        // Kept until `destroyItem` drops it, so `refreshMatchList` only touches pages that are
        // still alive.
        referenceMap.append(i, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        referenceMap.remove(position);
    }

    @Override
    public int getCount() {
        // Always 15, since `dates` is filled only in the constructor.
        return dates.size();
    }
}
