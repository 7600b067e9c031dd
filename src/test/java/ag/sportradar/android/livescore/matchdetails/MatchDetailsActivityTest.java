package ag.sportradar.android.livescore.matchdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.AppScreens;
import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.ConnectionStateTest;
import ag.sportradar.android.livescore.matchdetails.adapters.TimelineAdapter;
import ag.sportradar.android.livescore.matchlist.MainScreen;
import ag.sportradar.sdk.StandIns;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.Json;

/** The match details screen opened for matches of the stand-in data set, as the match list opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MatchDetailsActivityTest {

    static {
        StandIns.servers();
    }

    @Test
    public void showsTheMatchInItsHeaderAndPanels() {
        // Round 1 of the Premier Stand-in League, played eight days ago.
        MatchDetailsActivity activity = open(1100100, 1);
        AppScreens.awaitTexts(activity, "match-details", "Northbridge United", "Southgate Town");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        String[][] panels = {
                {"England - Premier Stand-in League", "Head to head"},
                {"Harlow Rovers", "Kingsport Athletic"},
                {"Olsen, Adam", "Young, Victor"},
                {"Full time: Northbridge United 0:0 Southgate Town."},
                {"Ball possession", "59%"},
                {"The match has ended, so notifications are no longer available."}};
        for (int i = 0; i < panels.length; i++) {
            AppScreens.awaitPage(activity, pager, i, "match-details-" + i, panels[i]);
        }
    }

    @Test
    public void headerKeepsTheScoreBelowTheTimeWhenTheMatchComesAfterTheFirstLayout() {
        AppScreens.startApp();
        ConnectionStateTest.setConnected(RuntimeEnvironment.getApplication(), false);
        MatchDetailsActivity activity = AppScreens.open(MatchDetailsActivity.class, intent(1100100, 1));
        ConnectionStateTest.setConnected(activity, true);
        AppScreens.awaitTexts(activity, "match-details-late", "Northbridge United", "Southgate Town");
        View time = activity.findViewById(R.id.match_time);
        assertTrue(activity.findViewById(R.id.score_board_container).getY() >= time.getBottom());
    }

    @Test
    public void statisticsOfAMatchNotStartedComeSoon() {
        // Round 8 of the Stand-in Bundesliga, played tomorrow.
        MatchDetailsActivity activity = open(1200800, 1);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        AppScreens.awaitPage(activity, pager, 4, "match-details-statistics-soon", activity.getString(R.string.emptyscreen_soon_title));
    }

    @Test
    public void showsATennisMatchWithTheRanking() {
        // Quarterfinal of the Stand-in Open, played yesterday.
        MatchDetailsActivity activity = open(1500300, 5);
        AppScreens.awaitTexts(activity, "match-details-tennis", "Moreau, Julien", "Clarke, Liam");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        AppScreens.awaitPage(activity, pager, 0, "match-details-tennis-info", "Hardcourt");
        AppScreens.awaitPage(activity, pager, 1, "match-details-tennis-ranking", "Alvarez, Tomas", "9850");
    }

    @Test
    public void tennisTimelineShowsEachGameWithItsPoints() {
        // The same quarterfinal: a row per game of its sets, each telling how it ended and drawing its points.
        MatchDetailsActivity activity = open(1500300, 5);
        int games = 0;
        for (Object set : Json.map(MainScreen.docs(MainScreen.feed("match_timeline", "1500300"), "match").get(0).get("periods")).values()) {
            games += Json.num(Json.map(set).get("home"), 0) + Json.num(Json.map(set).get("away"), 0);
        }
        ViewPager pager = activity.findViewById(R.id.viewpager);
        AppScreens.awaitPage(activity, pager, 2, "match-details-tennis-timeline", "Clarke, Liam");
        RecyclerView timeline = MainScreen.list(MainScreen.page(pager, 2));
        int rows = 0;
        for (int i = 0; i < timeline.getAdapter().getItemCount(); i++) {
            rows += timeline.getAdapter().getItemViewType(i) == TimelineAdapter.TimelineType.TENNIS_GAME.getVal() ? 1 : 0;
        }
        assertEquals(games, rows);
        View game = null;
        for (int i = 0; game == null; i++) {
            RecyclerView.ViewHolder row = timeline.getChildViewHolder(timeline.getChildAt(i));
            game = row.getItemViewType() == TimelineAdapter.TimelineType.TENNIS_GAME.getVal() ? row.itemView : null;
        }
        String outcome = ((TextView) game.findViewById(R.id.outcome_text)).getText().toString();
        assertTrue(outcome, outcome.matches(".+ (holds|breaks) to (0|15|30|40)"));
        View points = game.findViewById(R.id.layout_team_1).findViewById(R.id.team_point_flow_view);
        Bitmap drawn = Bitmap.createBitmap(points.getWidth(), points.getHeight(), Bitmap.Config.ARGB_8888);
        points.draw(new Canvas(drawn));
        int painted = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                painted += Color.alpha(drawn.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        assertTrue("painted " + painted, painted > 200);
    }

    /** Starts the app and opens the match as MatchesActivity.matchClicked does. */
    private static MatchDetailsActivity open(int matchId, int sportId) {
        AppScreens.startApp();
        return AppScreens.open(MatchDetailsActivity.class, intent(matchId, sportId));
    }

    private static Intent intent(int matchId, int sportId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailsActivity.class);
        intent.putExtra("sr_args_match_id", matchId);
        intent.putExtra("sr_args_sportid", sportId);
        return intent;
    }
}
