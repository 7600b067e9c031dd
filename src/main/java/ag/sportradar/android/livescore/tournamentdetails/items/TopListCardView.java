/*
 * Binds a list row for card statistics. It reuses the base top-list row binding and replaces the
 * single stat text with three counts, read by position from the item's value list.
 */
package ag.sportradar.android.livescore.tournamentdetails.items;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.tournamentdetails.TopListDataItem;

import android.view.View;
import android.widget.TextView;

public class TopListCardView extends TopListView {

    private TextView playerStatYellow;
    private TextView playerStatYellowRed;
    private TextView playerStatRed;

    public TopListCardView(View v) {
        super(v);
    }

    @Override
    protected void initUI(View view) {
        // The base fields are bound first, so the shared parts of populateView still find their
        // views.
        super.initUI(view);

        playerStatYellow = view.findViewById(R.id.playerStatYellow);
        playerStatYellowRed = view.findViewById(R.id.playerStatYellowRed);
        playerStatRed = view.findViewById(R.id.playerStatRed);
    }

    @Override
    protected void populateTopListValue(TopListDataItem data) {
        // At least three entries are needed; with fewer, or a null list, the three fields keep
        // their earlier text. The base playerStat text is never written for this row.
        if(data.values == null || data.values.size() <= 2) return;

        playerStatYellow.setText("" + String.valueOf(data.values.get(0)));
        playerStatYellowRed.setText("" + String.valueOf(data.values.get(1)));
        playerStatRed.setText("" + String.valueOf(data.values.get(2)));
    }
}
