/*
 * Draws SRMatchScoreBoard for soccer matches taken from the day lists. Before each test the SDK is
 * started and a themed context is built. soccerMatch picks a match by day and by predicate, and
 * board() wires it as the match header does: setMatch, then setup, then a measure at 320px width
 * and a layout. The tests compare the score and status views and then count the pixels that
 * exactly equal app_live in the drawn bitmap. The live test also writes its drawing as a PNG into
 * target/screens.
 */
package ag.sportradar.android.livescore.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ag.sportradar.android.livescore.R;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRMatchBase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The match header's score board drawn from matches of the stand-in feed: the scores, and the
 * status bar on the live colour only while the match is live.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SRMatchScoreBoardTest {

    /**
     * Recreated before every test in startSdk, so no test sees views or state left over from
     * another.
     */
    private Context context;

    @Before
    public void startSdk() {
        StandIns.sdk();
        // The wrapper applies R.style.AppTheme, so theme attributes that the board's views resolve
        // come from the app's theme and not from a bare application context.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    @Test
    public void liveMatchShowsScoresOnLiveStatusBar() throws IOException {
        // Day 0 is today's list. The predicate picks the first live soccer match, and soccerMatch
        // throws an AssertionError if there is none.
        SRMatchBase match = soccerMatch(0, SRMatchBase::isLiveMatch);
        SRMatchScoreBoard board = board(match);

        assertEquals(String.valueOf(match.getResult().getTeam1Int()), text(board, R.id.home_team_score));
        assertEquals(String.valueOf(match.getResult().getTeam2Int()), text(board, R.id.away_team_score));
        assertEquals(View.VISIBLE, board.findViewById(R.id.live_period).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.not_live_status).getVisibility());
        Bitmap drawn = draw(board);
        // Requiring more than 100 exact-colour pixels means a real area painted in app_live, not a
        // few stray edge pixels.
        assertTrue(countLivePixels(drawn) > 100);
        save(drawn, "scoreboard-live");
    }

    @Test
    public void endedMatchShowsStatusOffTheLiveColour() {
        // Day -1 is yesterday's list. Any soccer match there that is not live will do, ended or
        // otherwise.
        SRMatchBase match = soccerMatch(-1, m -> !m.isLiveMatch());
        SRMatchScoreBoard board = board(match);

        assertEquals(String.valueOf(match.getResult().getTeam1Int()), text(board, R.id.home_team_score));
        // The ended status is shown as the match_status_ended string in upper case.
        assertEquals(context.getString(R.string.match_status_ended).toUpperCase(), text(board, R.id.not_live_status));
        assertEquals(View.GONE, board.findViewById(R.id.live_time).getVisibility());
        // Not a single pixel may be exactly app_live, so the status bar must not use the live
        // colour at all.
        assertEquals(0, countLivePixels(draw(board)));
    }

    private static SRMatchBase soccerMatch(int day, Predicate<SRMatchBase> condition) {
        // StandIns.await blocks until the day's list has loaded. The first match in list order
        // that passes both checks is returned.
        for (SRMatchBase match : StandIns.await(SRMatchList.getForDay(day)).matches) {
            if (match.getSportId() == SRConstSports.SPORT_SOCCER && condition.test(match)) {
                return match;
            }
        }
        throw new AssertionError("no such soccer match on day " + day);
    }

    /** Set up as the match header does: setMatch, then setup. */
    private SRMatchScoreBoard board(SRMatchBase match) {
        SRMatchScoreBoard board = new SRMatchScoreBoard(context);
        // on the match header's background
        board.setBackgroundColor(ContextCompat.getColor(context, R.color.app_primary));
        board.setMatch(match);
        // setup runs after setMatch, in the same order the match header uses.
        board.setup();
        // The width is fixed at exactly 320px and the height is left unspecified, so the board
        // picks its own height. The layout that follows sets the size that draw() uses for the
        // bitmap.
        board.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        board.layout(0, 0, board.getMeasuredWidth(), board.getMeasuredHeight());
        return board;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Bitmap draw(View view) {
        // The bitmap matches the laid-out size. A board that laid out at zero height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int countLivePixels(Bitmap bitmap) {
        int live = ContextCompat.getColor(context, R.color.app_live);
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exact ARGB matches are counted, so pixels blended with the background at
                // anti-aliased edges are ignored.
                if (bitmap.getPixel(x, y) == live) {
                    count++;
                }
            }
        }
        return count;
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        File dir = new File("target/screens");
        // The result of mkdirs is ignored. If the directory already exists, the file is simply
        // written into it.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
