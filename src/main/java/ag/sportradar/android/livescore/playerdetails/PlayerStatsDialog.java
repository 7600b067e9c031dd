/*
 * Shows a player's statistics as swipeable pages in a dialog: an optional totals page first, then
 * one page per season for one team. setStats must be called before the view is created. It drops
 * season entries without a season, sorts the rest and stores both inputs. onCreateView builds the
 * pager and titles the dialog with the team name, or with the totals string when there is no team.
 * It then picks a circle page indicator or an "n/m" text indicator. StatsPagerAdapter turns each
 * position into a PlayerStatsSeasonFragment of translated stat rows.
 */
package ag.sportradar.android.livescore.playerdetails;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.enums.SRConstPlayerStat;
import ag.sportradar.sdk.models.SRPlayerStat;
import ag.sportradar.sdk.models.SRPlayerTeamSeasonStats;
import ag.sportradar.sdk.models.SRPlayerTeamStatistics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerStatsDialog extends DialogFragment {

    private StatsPagerAdapter pagerAdapter;
    private ViewPager pager;
    private SRPlayerTeamStatistics teamStats;
    private CirclePageIndicator indicator;
    private TextView alternateIndicator;
    private SRPlayerStat total;
    /**
     * Page-count limit for the circle indicator, compared against the season count plus one for
     * the totals page.
     */
    private final int MAX_INDICATOR_PAGES_NUM = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.player_info_stats_dialog, container, false);
        final TextView titleText = root.findViewById(R.id.dialogTitleText);
        ImageView closeIcon = root.findViewById(R.id.dialogCloseIcon);
        closeIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.app_text_header_primary));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The window title bar is removed, and the title shows in the layout's own text view
        // instead.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if (teamStats != null) {
            titleText.setText(teamStats.getTeam().getName());
        } else {
            titleText.setText(getString(R.string.general_stats_total));
        }

        pager = root.findViewById(R.id.statsPager);
        pagerAdapter = new StatsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The text indicator is updated on every page selection.
                setAltIndicatorText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        alternateIndicator = root.findViewById(R.id.pageIndicatorAlt);

        indicator = root.findViewById(R.id.circleIndicator);
        indicator.setViewPager(pager);
        indicator.setCurrentItem(0);
        // The first page's text is set directly, because the listener only fires when the
        // selection changes.
        setAltIndicatorText(0);
        // The circle shows for 2 to 19 seasons: 1 season hides it, 19 gives 20, which is not over
        // the limit, and 20 gives 21, which hides it and shows the text indicator below.
        if (teamStats == null || teamStats.getSeasons().size() < 2 || teamStats.getSeasons().size() + 1 > MAX_INDICATOR_PAGES_NUM) {
            indicator.setVisibility(View.GONE);
        }

        if (teamStats != null && teamStats.getSeasons().size() + 1 > MAX_INDICATOR_PAGES_NUM) {
            alternateIndicator.setVisibility(View.VISIBLE);
        } else {
            alternateIndicator.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter is detached and both references dropped with the view; the next onCreateView
        // creates fresh ones.
        if (pager != null) {
            pager.setAdapter(null);
            pager = null;
        }

        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
    }

    public void setStats(SRPlayerStat total, SRPlayerTeamStatistics teamStats) {
        // first remove all seasons where season == null, then sort
        if (teamStats != null && teamStats.getSeasons() != null) {
            // Walking backwards keeps removals from shifting entries that have not been visited
            // yet.
            for (int i = teamStats.getSeasons().size() - 1; i >= 0; --i) {
                SRPlayerTeamSeasonStats season = teamStats.getSeasons().get(i);
                if (season.getSeason() == null) {
                    teamStats.getSeasons().remove(season);
                }
            }

            // Entries with end dates sort latest first, so an end date later than another's comes
            // ahead. An entry without an end date goes before a dated one.
            Collections.sort(teamStats.getSeasons(), new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    SRPlayerTeamSeasonStats s1 = (SRPlayerTeamSeasonStats) o1;
                    SRPlayerTeamSeasonStats s2 = (SRPlayerTeamSeasonStats) o2;

                    if (s1.getSeason() != null && s1.getSeason().getEndDate() != null) {
                        return s2.getSeason() != null && s2.getSeason().getEndDate() != null
                                ? s2.getSeason().getEndDate().compareTo(s1.getSeason().getEndDate())
                                : 1;
                    } else {
                        return -1;
                    }
                }
            });
        }

        this.teamStats = teamStats;
        this.total = total;
    }

    private void setAltIndicatorText(int position) {
        // For example, the third of 21 pages reads "3/21".
        alternateIndicator.setText(String.format("%d/%d", position + 1, pagerAdapter.getCount()));
    }

    /**
     * The adapter reads the dialog's total and teamStats fields each time it builds a page.
     */
    private class StatsPagerAdapter extends FragmentStatePagerAdapter {
        public StatsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PlayerStatsSeasonFragment seasonFragment = new PlayerStatsSeasonFragment();
            List<PlayerStatModel> items = new ArrayList<>();
            // With totals present, position 0 becomes -1 for the totals page and season i sits at
            // position i + 1; without totals, positions map straight onto seasons.
            if (total != null)
                --position;

            // With neither totals nor team stats, getCount still reports one page, and it comes
            // out with no name and no rows.
            if (position == -1) {
                seasonFragment.setSeasonName(getString(R.string.general_stats_total));
                for (Map.Entry<SRConstPlayerStat, Integer> stat : total.getAllStats().entrySet()) {
                    // Minutes played is left out of both the totals page and the season pages.
                    if (stat.getKey() != SRConstPlayerStat.MINUTES_PLAYED) {
                        items.add(new PlayerStatModel(getTranslation(stat.getKey()), "" + String.valueOf(stat.getValue())));
                    }
                }
            } else if (teamStats != null && teamStats.getSeasons() != null) {
                // The index is into the list as filtered and sorted by setStats.
                SRPlayerTeamSeasonStats season = teamStats.getSeasons().get(position);
                if (season.getSeason() != null) {

                    seasonFragment.setSeasonName(season.getSeason().getSeasonName());
                    Set<SRConstPlayerStat> stats = season.getTotalStatistics().getAllStats().keySet();
                    for (SRConstPlayerStat stat : stats) {
                        if (!stat.equals(SRConstPlayerStat.MINUTES_PLAYED)) {
                            items.add(new PlayerStatModel(getTranslation(stat), "" + season.getTotalStatistics().getStat(stat)));
                        }
                    }
                }
            }

            // With no rows, the fragment keeps its own empty list.
            if (items.size() > 0) {
                seasonFragment.setAdapterItems(items);
            }

            return seasonFragment;
        }

        @Override
        public int getCount() {
            // One page per season plus the total page when present, and never fewer than one page.
            return teamStats == null || teamStats.getSeasons() == null ? 1 : Math.max(1, teamStats.getSeasons().size() + (total != null ? 1 : 0));
        }
    }

    /**
     * Looks up a string resource named "player_info_" plus the stat's toString. When no such
     * resource exists, getIdentifier returns 0 and the raw enum text is shown.
     */
    private String getTranslation(SRConstPlayerStat playerStat) {
        String value = playerStat.toString();
        int identifier = getResources().getIdentifier("player_info_" + value, "string", getActivity().getPackageName());

        if (identifier != 0) {
            value = getResources().getString(identifier);
        }

        return value;
    }
}
