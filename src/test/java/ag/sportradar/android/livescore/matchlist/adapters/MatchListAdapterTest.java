package ag.sportradar.android.livescore.matchlist.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.livescore.matchlist.items.DataItem;
import ag.sportradar.android.livescore.matchlist.items.DataItemGroup;
import ag.sportradar.android.livescore.matchlist.items.DataItemMatch;
import ag.sportradar.android.livescore.matchlist.items.ListItemBase;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchOdd;
import ag.sportradar.sdk.models.SRMatchOddOutcome;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The match list's rows built from the stand-in feed's soccer matches of yesterday, today and
 * tomorrow, grouped by tournament as the day list groups them: what each row shows, and the live
 * filter.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchListAdapterTest {

    private Activity activity;
    private RecyclerView list;
    private MatchListAdapter adapter;
    private final List<DataItem> items = new ArrayList<>();
    private int shown = -1;

    @Before
    public void showMatches() {
        StandIns.sdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MatchListAdapter(new MatchListAdapter.MatchListListener() {
            @Override
            public void matchClicked(SRMatchBase match) {
            }

            @Override
            public void matchOddsClicked(SRMatchBase match, SRMatchOdd matchOdd, SRMatchOddOutcome oddOutcome) {
            }

            @Override
            public void scrollToPosition(int position) {
            }
        }, (size, liveFilter, filter) -> shown = size);

        Map<Integer, List<SRMatchBase>> byTournament = new LinkedHashMap<>();
        for (int day = -1; day <= 1; day++) {
            for (SRMatchBase match : StandIns.await(SRMatchList.getForDay(day)).matches) {
                if (match.getSportId() == SRConstSports.SPORT_SOCCER) {
                    byTournament.computeIfAbsent(match.getTournamentId(), k -> new ArrayList<>()).add(match);
                }
            }
        }
        for (List<SRMatchBase> matches : byTournament.values()) {
            SRMatchBase first = matches.get(0);
            DataItemGroup group = new DataItemGroup(first.getTournament(), first.getTournament().getName(),
                    first.getCategory().getName(), true, true, "_eu", false, first.getMatchDate());
            items.add(group);
            for (SRMatchBase match : matches) {
                group.totalCount++;
                if (match.isLiveMatch()) {
                    group.partialCount++;
                }
                items.add(new DataItemMatch(match, Utils.getMatchViewType(match)));
            }
        }
        display(() -> adapter.setAdapterDataAndCloseKeyboard(items, activity));
    }

    @Test
    public void rowsShowTeamsScoreAndStatus() {
        int position = position(m -> !m.isLiveMatch() && m.getWinner() != null && m.getResult().getTeam1Int() >= 0);
        SRMatchBase match = (SRMatchBase) items.get(position).getData();
        View ended = row(position);
        assertEquals(StandIns.team(match.getTeam1().getTeamUid()).get("name"), text(ended, R.id.home_team_name));
        assertEquals(StandIns.team(match.getTeam2().getTeamUid()).get("name"), text(ended, R.id.away_team_name));
        assertEquals(match.getResult().getTeam1Int() + " : " + match.getResult().getTeam2Int(), text(ended, R.id.match_score));
        assertEquals(activity.getString(R.string.match_status_ended).toUpperCase(), text(ended, R.id.not_live_status));
        // the loser is dimmed
        boolean homeLost = !match.getWinner().equals(match.getTeam1());
        TextView loser = ended.findViewById(homeLost ? R.id.home_team_name : R.id.away_team_name);
        TextView winner = ended.findViewById(homeLost ? R.id.away_team_name : R.id.home_team_name);
        assertEquals(128, loser.getCurrentTextColor() >>> 24);
        assertEquals(255, winner.getCurrentTextColor() >>> 24);

        View live = row(position(SRMatchBase::isLiveMatch));
        assertEquals(View.VISIBLE, live.findViewById(R.id.status_container).getVisibility());
        assertFalse(text(live, R.id.live_time).isEmpty());
        assertTrue(text(live, R.id.match_score).matches("\\d+ : \\d+"));

        View upcoming = row(position(m -> m.getResult().getTeam1Int() == -1 && !m.isLiveMatch()));
        assertTrue(text(upcoming, R.id.match_score).matches("\\d\\d:\\d\\d"));
        assertEquals(activity.getString(R.string.match_status_notstarted).toUpperCase(), text(upcoming, R.id.not_live_status));
    }

    @Test
    public void liveFilterKeepsLiveMatchesUnderTheirTournaments() {
        display(() -> adapter.setLiveFilter(true));

        int groups = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == DataItem.VIEW_TYPE_GROUP) {
                groups++;
                // a group is followed by its live matches
                assertEquals(DataItem.VIEW_TYPE_MATCH, adapter.getItemViewType(i + 1));
            } else {
                assertEquals(View.VISIBLE, row(i).findViewById(R.id.status_container).getVisibility());
            }
        }
        assertTrue(groups > 0);
        assertTrue(adapter.getItemCount() < items.size());
        assertEquals(adapter.getItemCount(), shown);
    }

    /** Runs the call and the main looper until the adapter has published the filtered rows. */
    private void display(Runnable call) {
        shown = -1;
        call.run();
        assertTrue(StandIns.idleUntil(() -> shown >= 0, StandIns.TIMEOUT_MS));
    }

    /** Position of the first match that holds; unfiltered, the adapter shows every item in order. */
    private int position(Predicate<SRMatchBase> condition) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof DataItemMatch && condition.test((SRMatchBase) items.get(i).getData())) {
                return i;
            }
        }
        throw new AssertionError("no such match");
    }

    /** The row view the adapter creates and binds for the position. */
    private View row(int position) {
        ListItemBase holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
