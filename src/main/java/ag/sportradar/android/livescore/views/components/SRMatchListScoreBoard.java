/*
 * Shows one match in a list as a single combined score, plus either a live period/time bar or a
 * plain status line. The parent's refresh calls updateScores first and then exactly one of the
 * three status methods. The status method therefore decides which views are visible and may
 * overwrite the score text. cleanup blanks and hides every view, so a reused board shows nothing
 * until the next refresh.
 */
package ag.sportradar.android.livescore.views.components;

import ag.sportradar.android.livescore.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Single score scoreboard view
 */
public class SRMatchListScoreBoard extends MatchScoreBoardLayout {

    /**
     * These fields have no initializers, so the values assigned in initUI are kept. initUI runs
     * from the superclass constructor, and an initializer here would run afterwards and reset
     * them.
     */
    private TextView livePeriodText;
    private TextView liveTimeText;
    private TextView matchScoreText;
    private TextView notLiveStatusText;
    private View statusContainer;

    public SRMatchListScoreBoard(Context context) {
        this(context, null);
    }

    public SRMatchListScoreBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRMatchListScoreBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initUI() {
        inflate(getContext(), R.layout.match_list_score_board, this);
        statusContainer = findViewById(R.id.status_container);
        livePeriodText = (TextView) findViewById(R.id.live_period);
        liveTimeText = (TextView) findViewById(R.id.live_time);
        notLiveStatusText = (TextView) findViewById(R.id.not_live_status);
        matchScoreText = (TextView) findViewById(R.id.match_score);
    }

    @Override
    public void setMatchNotStarted(String matchStartTime, String matchStatus) {
        statusContainer.setVisibility(GONE);
        matchScoreText.setVisibility(VISIBLE);
        notLiveStatusText.setVisibility(VISIBLE);
        matchScoreText.setText(matchStartTime);
        notLiveStatusText.setText(matchStatus);
    }

    @Override
    public void updateScores() {
        int scoreTeam1 = match.getResult().getTeam1Int();
        int scoreTeam2 = match.getResult().getTeam2Int();
        // -1 on either side means no score yet and shows "- : -". Otherwise 2 and 1 become "2 :
        // 1".
        if (scoreTeam1 != -1 && scoreTeam2 != -1) {
            matchScoreText.setText(String.format("%d : %d", scoreTeam1, scoreTeam2));
        } else {
            matchScoreText.setText("- : -");
        }
    }

    @Override
    public void setMatchLiveStatus(String matchStatus) {

        // populate and show/hide controls
        notLiveStatusText.setVisibility(GONE);
        matchScoreText.setVisibility(VISIBLE);
        statusContainer.setVisibility(VISIBLE);
        liveTimeText.setVisibility(VISIBLE);
        livePeriodText.setVisibility(VISIBLE);

        // getScoreboardTime gives null when the match has no time object, and an empty string when
        // the clock is not running.
        liveTimeText.setText(getScoreboardTime());
        livePeriodText.setText(matchStatus);
    }

    @Override
    public void setMatchEnded(String matchStatus) {
        statusContainer.setVisibility(GONE);
        matchScoreText.setVisibility(VISIBLE);
        notLiveStatusText.setVisibility(VISIBLE);
        notLiveStatusText.setText(matchStatus);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        livePeriodText.setText("");
        liveTimeText.setText("");
        matchScoreText.setText("");
        notLiveStatusText.setText("");
        statusContainer.setVisibility(GONE);
        livePeriodText.setVisibility(GONE);
        liveTimeText.setVisibility(GONE);
        matchScoreText.setVisibility(GONE);
        notLiveStatusText.setVisibility(GONE);
    }
}
