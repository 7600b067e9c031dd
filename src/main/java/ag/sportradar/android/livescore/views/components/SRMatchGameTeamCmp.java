/*
 * Styles one team's row in a game score display, built from a team name TextView and a game score
 * TextView supplied by the caller. The constructor creates one rectangular background filled with
 * the live colour. setGameScoreRoundedType shapes that background's corners. populateView writes
 * the name and score, then picks colours, name size and score weight from the state. The same
 * drawable instance is reused on every populateView call, so a corner type set earlier still
 * applies whenever the live background is attached.
 */
package ag.sportradar.android.livescore.views.components;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.TeamUtils;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.sdk.models.SRTeamBase;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

public class SRMatchGameTeamCmp {
    public static final int STATE_LIVE = 0;
    public static final int STATE_TEAM_WON = 1;
    public static final int STATE_TEAM_LOST = 2;
    public static final int GAME_SCORE_ROUNDED_NONE = 0;
    public static final int GAME_SCORE_ROUNDED_TOP = 1;
    public static final int GAME_SCORE_ROUNDED_BOTTOM = 2;

    private final TextView teamNameText;
    private final TextView teamGameScoreText;
    private final GradientDrawable gameScoreTextBg;

    public SRMatchGameTeamCmp(final TextView teamNameText, final TextView teamGameScoreText) {
        this.teamNameText = teamNameText;
        this.teamGameScoreText = teamGameScoreText;
        gameScoreTextBg = new GradientDrawable();
        gameScoreTextBg.setShape(GradientDrawable.RECTANGLE);
        gameScoreTextBg.setColor(ContextCompat.getColor(teamNameText.getContext(), R.color.app_live));
    }

    /**
     * Any type other than the three GAME_SCORE_ROUNDED constants leaves the current corners
     * unchanged.
     */
    public void setGameScoreRoundedType(final int type) {
        if (type == GAME_SCORE_ROUNDED_NONE) {
            gameScoreTextBg.setCornerRadius(0);
        } else {
            final float radius = Utils.convertDpToPixels(3, teamGameScoreText.getResources());
            if (type == GAME_SCORE_ROUNDED_TOP) {
                // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left. Here only the top-left corner is rounded, and the BOTTOM case below
                // rounds only the bottom-left one.
                gameScoreTextBg.setCornerRadii(new float[] { radius, radius, 0, 0, 0, 0, 0, 0 });
            } else if (type == GAME_SCORE_ROUNDED_BOTTOM) {
                gameScoreTextBg.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, radius, radius });
            }
        }
    }

    public void populateView(final SRTeamBase team, final int state, final String gameScore) {
        final Resources res = teamNameText.getResources();

        teamNameText.setText(TeamUtils.getTeamDisplayName(team, res));
        teamGameScoreText.setText(gameScore);

        int teamNameTextColor;
        int teamGameScoreTextColor;
        int textSize;

        if (state == STATE_LIVE) {
            teamNameTextColor = ContextCompat.getColor(teamNameText.getContext(), R.color.app_text);
            teamGameScoreTextColor = ContextCompat.getColor(teamNameText.getContext(), R.color.score_board_text);
            textSize = 12;
            teamGameScoreText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
        } else if (state == STATE_TEAM_WON) {
            teamNameTextColor = ContextCompat.getColor(teamNameText.getContext(), R.color.app_text);
            teamGameScoreTextColor = ContextCompat.getColor(teamNameText.getContext(), R.color.app_text);
            textSize = 14;
            teamGameScoreText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
        } else {
            teamNameTextColor = ContextCompat.getColor(teamNameText.getContext(), R.color.app_neutral_grey);
            teamGameScoreTextColor = ContextCompat.getColor(teamNameText.getContext(), R.color.app_neutral_grey);
            textSize = 12;
            teamGameScoreText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
        }

        // Non-live states clear the background, so a row that was live on an earlier call loses
        // its highlight.
        Utils.setBackgroundDrawable(teamGameScoreText, state == STATE_LIVE ? gameScoreTextBg : null);

        teamNameText.setTextColor(teamNameTextColor);
        teamGameScoreText.setTextColor(teamGameScoreTextColor);
        // Only the team name size changes (12 or 14, which TextView reads as scaled pixels). The
        // score text keeps the size from its layout.
        teamNameText.setTextSize(textSize);
    }
}
