/*
 * Shows a match's two scores and a status bar that switches between a live layout (period and
 * clock on the live background) and a not-live layout (one status text on a tinted background).
 * initUI inflates the layout and looks up the views, colors and drawables that every setter uses,
 * so it has to run before any of them. setMatchNotStarted blanks both scores and then reuses
 * setMatchEnded for the status bar.
 */
package ag.sportradar.android.livescore.views;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.ColorUtils;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.livescore.views.components.MatchScoreBoardLayout;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SRMatchScoreBoard extends MatchScoreBoardLayout {

	protected Drawable liveStatusBg, notLiveStatusBg;
	private TextView notLiveStatusText, livePeriodText, liveTimeText, homeTeamScore,
		awayTeamScore;
	private LinearLayout matchStatusBar;
	private int notLiveBgColor, liveBgColor, liveTextColor, notLiveTextColor;
	/**
	 * Placeholder shown in both score fields while the score is not known, by setMatchNotStarted
	 * and updateScores.
	 */
	private String emptyTextString;

	public SRMatchScoreBoard(Context context) {
		this(context, null);
	}

	public SRMatchScoreBoard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SRMatchScoreBoard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		Resources resources = getResources();
		emptyTextString = resources.getString(R.string.score_empty);
	}

	@Override
	protected void initUI() {
		Context context = getContext();

		inflate(getContext(), R.layout.match_score_board, this);

		notLiveStatusText = (TextView) findViewById(R.id.not_live_status);
		livePeriodText = (TextView) findViewById(R.id.live_period);
		liveTimeText = (TextView) findViewById(R.id.live_time);
		homeTeamScore = (TextView) findViewById(R.id.home_team_score);
		awayTeamScore = (TextView) findViewById(R.id.away_team_score);
		matchStatusBar = (LinearLayout) findViewById(R.id.match_status_bar);

		liveBgColor = ContextCompat.getColor(context, R.color.app_live);
		// The not-live background is the scoreboard status color with half-transparent white laid
		// over it, which gives a lighter shade of that color.
		notLiveBgColor = ColorUtils.getColorWithOverlay(ContextCompat.getColor(context, R.color.scoreboard_status_not_live_bg),
			ColorUtils.getWhiteWithAlpha(0.5f));
		liveTextColor = ContextCompat.getColor(context, R.color.app_text_scoreboard_header_primary);
		notLiveTextColor = ContextCompat.getColor(context, R.color.app_text_scoreboard_header_not_live);

		liveStatusBg = ContextCompat.getDrawable(context, R.drawable.scoreboard_status_live_bg);
		notLiveStatusBg = ContextCompat.getDrawable(context, R.drawable.scoreboard_status_not_live_bg);

		// SRC_IN keeps the drawable's shape and alpha but paints it in notLiveBgColor, so the tint
		// follows whatever outline the drawable defines.
		notLiveStatusBg.setColorFilter(notLiveBgColor, PorterDuff.Mode.SRC_IN);
	}

	@Override
	public void setMatchNotStarted(String matchStartTime, String matchStatus) {
		homeTeamScore.setText(emptyTextString);
		awayTeamScore.setText(emptyTextString);

		setMatchEnded(matchStatus);
	}

	@Override
	public void updateScores() {
		// Both scores are blanked together if the status is not-started or if either team's result
		// is -1. For example, a result of 2 and -1 shows two placeholders rather than "2" and
		// nothing.
		if ((match.getStatus() != null && match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED) ||
			match.getResult().getTeam1Int() == -1 || match.getResult().getTeam2Int() == -1) {

			homeTeamScore.setText(emptyTextString);
			awayTeamScore.setText(emptyTextString);
		} else {

			// display scores as fetched by the match result - regardless if match is live / finished etc
			homeTeamScore.setText(String.valueOf(match.getResult().getTeam1Int()));
			awayTeamScore.setText(String.valueOf(match.getResult().getTeam2Int()));
		}
	}

	@Override
	public void setMatchLiveStatus(String matchStatus) {
		// The live layout shows period and time, hides the not-live text and swaps in the live
		// background; setMatchEnded reverses each of these, so the two stay mirror images.
		liveTimeText.setTextColor(liveTextColor);
		livePeriodText.setVisibility(View.VISIBLE);
		liveTimeText.setVisibility(View.VISIBLE);
		notLiveStatusText.setVisibility(View.GONE);
		Utils.setBackgroundDrawable(matchStatusBar, liveStatusBg);

		liveTimeText.setText(getScoreboardTime());
		livePeriodText.setText(matchStatus);
	}

	@Override
	public void setMatchEnded(String matchStatus) {
		livePeriodText.setVisibility(View.GONE);
		liveTimeText.setVisibility(View.GONE);
		notLiveStatusText.setVisibility(View.VISIBLE);
		Utils.setBackgroundDrawable(matchStatusBar, notLiveStatusBg);

		notLiveStatusText.setTextColor(notLiveTextColor);
		notLiveStatusText.setText(matchStatus);
	}
}
