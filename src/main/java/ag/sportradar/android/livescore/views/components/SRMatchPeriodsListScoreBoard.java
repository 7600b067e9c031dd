/*
 * Shows a match in a list with separate home and away totals, plus a row of period scores for each
 * team. The parent's refresh calls updateScores, which fills the totals and both period rows. It
 * then calls one status method, which toggles the score area, the live status bar and the
 * start-time block. setTeamScoreTextColor lets callers tint one side's total. refresh never resets
 * that colour, so it stays until set again.
 */
package ag.sportradar.android.livescore.views.components;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.tennismatchoverview.MatchOverviewTeamRow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scoreboard with periods' scores view
 */
public class SRMatchPeriodsListScoreBoard extends MatchScoreBoardLayout {

    /**
     * Like the other views, these fields have no initializers so that the values from initUI,
     * which runs inside the superclass constructor, are not overwritten.
     */
    private View scoreDataContainer;
    private View matchStartContainer;
    private View rightLine;

    private View statusBarContainer;

    private TextView matchStartText;
    private TextView notLiveStatusText;
    private TextView liveTimeText;
    private TextView livePeriodText;

    private TextView homeTeamScore;
    private TextView awayTeamScore;

    private MatchOverviewTeamRow homeTeamMatchOverview;
    private MatchOverviewTeamRow awayTeamMatchOverview;


    public SRMatchPeriodsListScoreBoard(Context context) {
        this(context, null);
    }

    public SRMatchPeriodsListScoreBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRMatchPeriodsListScoreBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initUI() {
        inflate(getContext(), R.layout.match_list_score_board_periods, this);
        scoreDataContainer = findViewById(R.id.score_data_container);
        matchStartContainer = findViewById(R.id.match_start_container);
        rightLine = findViewById(R.id.right_line);
        statusBarContainer = findViewById(R.id.match_status_bar);

        matchStartText = (TextView) findViewById(R.id.match_start);
        notLiveStatusText = (TextView) findViewById(R.id.not_live_status);
        liveTimeText = (TextView) findViewById(R.id.live_time);
        livePeriodText = (TextView) findViewById(R.id.live_period);
        homeTeamScore = (TextView) findViewById(R.id.home_team_score);

        // create home and away team periods overview
        homeTeamMatchOverview = new MatchOverviewTeamRow((LinearLayout) findViewById(R.id.home_period_scores_container));
        homeTeamMatchOverview.setUseNarrowItems(true);

        awayTeamMatchOverview = new MatchOverviewTeamRow((LinearLayout) findViewById(R.id.away_period_scores_container));
        awayTeamMatchOverview.setUseNarrowItems(true);

        awayTeamScore = (TextView) findViewById(R.id.away_team_score);
    }

    @Override
    public void setMatchNotStarted(String matchStartTime, String matchStatus) {
        // Hides the score area and the right divider, so totals and period rows filled by
        // updateScores stay hidden until a live or ended refresh shows them.
        rightLine.setVisibility(GONE);
        scoreDataContainer.setVisibility(GONE);
        matchStartContainer.setVisibility(VISIBLE);

        matchStartText.setText(matchStartTime);
        notLiveStatusText.setText(matchStatus);
    }

    @Override
    public void updateScores() {
        int scoreTeam1 = match.getResult().getTeam1Int();
        int scoreTeam2 = match.getResult().getTeam2Int();
        // If either total is -1, both sides show "-", so a half-known score is never displayed.
        // For example, 3 and 0 show "3" and "0".
        if (scoreTeam1 != -1 && scoreTeam2 != -1) {
            homeTeamScore.setText(String.valueOf(scoreTeam1));
            awayTeamScore.setText(String.valueOf(scoreTeam2));
        } else {
            homeTeamScore.setText("-");
            awayTeamScore.setText("-");
        }

        // populate home and away team periods overview
        homeTeamMatchOverview.populateView(match.getTeam1(), match);
        awayTeamMatchOverview.populateView(match.getTeam2(), match);
    }

    @Override
    public void setMatchLiveStatus(String matchStatus) {
        // populate and show/hide controls
        matchStartContainer.setVisibility(GONE);
        rightLine.setVisibility(VISIBLE);
        scoreDataContainer.setVisibility(VISIBLE);
        statusBarContainer.setVisibility(VISIBLE);

        // populate counting time
        liveTimeText.setText(getScoreboardTime());
        // liveTimeText may receive null or an empty string when the match has no time or its clock
        // is stopped.
        livePeriodText.setText(matchStatus);
    }

    @Override
    public void setMatchEnded(String matchStatus) {
        rightLine.setVisibility(VISIBLE);
        scoreDataContainer.setVisibility(VISIBLE);
        statusBarContainer.setVisibility(GONE);
        matchStartContainer.setVisibility(GONE);
    }

    public void setTeamScoreTextColor(boolean homeTeam, int color) {
        // true tints the home total, false the away total.
        if (homeTeam) {
            homeTeamScore.setTextColor(color);
        } else {
            awayTeamScore.setTextColor(color);
        }
    }
}
