/*
 * Loads the statistics of yesterday's first soccer match and binds one of them through
 * StatisticsAdapter, exactly as the statistics panel would. It then lays out the row at 424px,
 * draws its SRMatchStatsView bar, and scans the bar's second pixel row from the left. The test
 * finds where the leading team's opaque part meets the faint part and checks that this point lies
 * within 3px of the home team's share of the width.
 */
package ag.sportradar.android.livescore.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.matchdetails.adapters.StatisticsAdapter;
import ag.sportradar.sdk.SRMatchList;
import ag.sportradar.sdk.StandIns;
import ag.sportradar.sdk.enums.SRConstMatchStatValueType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchStat;
import ag.sportradar.sdk.propertychange.SRLoadableGroup;
import ag.sportradar.sdk.propertychange.SRMatchProperties;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A statistic of an ended stand-in match, bound by the statistics panel's adapter: its bar splits
 * the width between the teams by their values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SRMatchStatsViewTest {

    @Test
    @SuppressWarnings("unchecked")
    public void barIsSplitByTheTeamsValues() {
        StandIns.sdk();
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Yesterday's matches are used because they have ended. If no soccer match is found, get()
        // throws NoSuchElementException.
        SRMatchBase match = StandIns.await(SRMatchList.getForDay(-1)).matches.stream()
                .filter(m -> m.getSportId() == SRConstSports.SPORT_SOCCER).findFirst().get();
        // loaded as the statistics panel loads them
        StandIns.Result<Enum[]> loaded = new StandIns.Result<>();
        // The Statistics and PeriodStatistics groups are requested together, the same pair the
        // panel asks for. loaded receives the callback, and await() blocks until it arrives.
        match.loadProperties(loaded, new SRLoadableGroup<>(SRMatchProperties.Trackable.Statistics,
                SRMatchProperties.Trackable.PeriodStatistics));
        loaded.await();
        List<SRMatchStat> stats = match.getMatchStatistics();
        assertNotNull(stats);
        int position = -1;
        // The loop stops at the first statistic where both values are positive, the two values
        // differ, and the value type is not EXTENDED. Differing values make one team lead, and
        // positive values give both parts some width. If nothing qualifies, position stays -1 and
        // stats.get throws.
        for (int i = 0; i < stats.size() && position < 0; i++) {
            SRMatchStat s = stats.get(i);
            if (s.getValueTeam1() > 0 && s.getValueTeam2() > 0 && s.getValueTeam1() != s.getValueTeam2()
                    && s.getType().getValueType(match.getSportId()) != SRConstMatchStatValueType.EXTENDED) {
                position = i;
            }
        }
        SRMatchStat stat = stats.get(position);

        StatisticsAdapter adapter = new StatisticsAdapter(context);
        adapter.setItems(stats, match.getSportId());
        // The FrameLayout serves only as the parent for inflating the row. The view type 0 is
        // passed as is.
        StatisticsAdapter.StatisticViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        View row = holder.itemView;
        row.measure(View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        // Advancing the main looper by one second lets any work the bar posts there run before the
        // bar is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(stat.getName(), holder.name.getText().toString());
        SRMatchStatsView bar = holder.value;
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));

        // The leading team's part is opaque, the other one faint; they meet at its share of the width.
        int width = bar.getWidth();
        boolean homeLeads = stat.getValueTeam1() > stat.getValueTeam2();
        int split = 0;
        // The scan counts pixels from the left while their opacity matches whether home leads.
        // That means opaque pixels if home leads and faint ones otherwise, so either way split
        // stops at the right edge of the home part.
        while (split < width && (Color.alpha(drawn.getPixel(split, 1)) > 128) == homeLeads) {
            split++;
        }
        // Integer arithmetic: with values 6 and 4 and a width of 400, expected is 6 * 400 / 10 =
        // 240. The assertion then allows a split anywhere from 237 to 243.
        int expected = stat.getValueTeam1() * width / (stat.getValueTeam1() + stat.getValueTeam2());
        assertEquals(expected, split, 3);
    }
}
