/*
 * Fills one team's row of a match-overview score table: the team name, a serve indicator, and one
 * score cell for each match period. init resolves the colors and the empty-score text once, so it
 * must run before populateView. populateView asks prepareView for one cell per period and finds
 * the current period. It then reaches each cell through the ScoreItemHolder tag that
 * inflateItemView attached to it. Each cell is styled by whether its period is still to come, is
 * the current one, or is finished and was won or lost against the opponent.
 */
package ag.sportradar.android.livescore.views.tennismatchoverview;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.MatchHelper;
import ag.sportradar.android.livescore.common.TeamUtils;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPeriod;
import ag.sportradar.sdk.models.SRMatchScore;
import ag.sportradar.sdk.models.SRMatchService;
import ag.sportradar.sdk.models.SRMatchTennis;
import ag.sportradar.sdk.models.SRPointFlowStructure;
import ag.sportradar.sdk.models.SRPointFlowStructureGroup;
import ag.sportradar.sdk.models.SRTeamBase;

import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MatchOverviewTeamRow extends MatchOverviewBaseRow {

    /**
     * Default text color, used for the score of the current period and of finished periods that
     * were won or tied.
     */
    private int appTextColor;
    /**
     * Color for a finished period in which this team scored less than the opponent.
     */
    private int neutralGreyColor;
    /**
     * Text shown instead of a number when the team's period score is negative.
     */
    private String emptyScoreString;
    /**
     * Color for periods with no score or after the current one, which display "0".
     */
    private int appTertiaryColor;

    /**
     * When true, populateView leaves the serve icon untouched, so it stays as setServeIconHidden
     * left it.
     */
    private boolean serveIconHidden = false;

    public MatchOverviewTeamRow(LinearLayout scoresContainer) {
        super(scoresContainer);
    }

    public MatchOverviewTeamRow(LinearLayout scoresContainer, @Nullable TextView teamNameText, @Nullable View serveIcon) {
        super(scoresContainer, teamNameText, serveIcon);
    }

    @Override
    protected void init() {
        // The icon starts invisible and only appears once populateView finds this team serving.
        if (serveIcon != null) {
            serveIcon.setVisibility(View.INVISIBLE);
        }
        if (teamNameText != null) {
            teamNameText.setVisibility(View.VISIBLE);
        }

        Resources resources = scoresContainer.getResources();
        appTextColor = ContextCompat.getColor(scoresContainer.getContext(), R.color.app_text);
        neutralGreyColor = ContextCompat.getColor(scoresContainer.getContext(), R.color.app_neutral_grey);
        appTertiaryColor = ContextCompat.getColor(scoresContainer.getContext(), R.color.app_tertiary);
        emptyScoreString = resources.getString(R.string.score_empty);
    }

    /**
     * Passing true hides the icon right away. Passing false does not show it; it only lets the
     * next populateView decide.
     */
    public void setServeIconHidden(boolean serveIconHidden) {
        this.serveIconHidden = serveIconHidden;
        if (serveIcon != null && serveIconHidden) {
            serveIcon.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressWarnings("PMD.CyclomaticComplexity")
    public void populateView(SRTeamBase team, SRMatchBase<?, ?, ?> match) {
        // Without a period list there are no columns to build, so the row keeps its previous
        // content, including the team name.
        if (match.getPeriods() == null) {
            return;
        }
        int currentPeriodIdx;

        // The loop below reads child view i for period i, so the container must end up with at
        // least one tagged cell per period.
        prepareView(match.getPeriods().size());

        Resources resources = scoresContainer.getResources();

        if (teamNameText != null) {
            String displayName = TeamUtils.getTeamDisplayName(team, resources);
            teamNameText.setText(displayName);
        }

        int periodIdx;
        // With no current period, every period counts as finished: with 3 periods the index is 3,
        // so periods 0 to 2 all get win or loss styling. If indexOf cannot find the current period
        // it returns -1, and every period is then treated as still to come.
        currentPeriodIdx = match.getPeriods().size();

        SRMatchPeriod currentPeriod = match.getCurrentPeriod();
        if (currentPeriod != null) {
            currentPeriodIdx = match.getPeriods().indexOf(currentPeriod);
        }

        // Visibility is decided from scratch on each call: invisible unless this team serves and
        // the match is not in a break.
        if (serveIcon != null && !serveIconHidden) {
            int serveIconVisibility = View.INVISIBLE;
            SRPointFlowStructure pointFlowStructure = match.getPointFlowStructure();
            if (pointFlowStructure != null && pointFlowStructure.getGroups() != null && pointFlowStructure.getGroups().size() > 0) {
                List<SRPointFlowStructureGroup> groups = pointFlowStructure.getGroups();
                // The last point-flow group is taken as the latest game state when looking up who
                // serves.
                SRPointFlowStructureGroup pointFlowGroup = groups.get(groups.size() - 1);
                if (team.equals(getServiceTeam(match, pointFlowGroup))) {
                    serveIconVisibility = View.VISIBLE;
                }
            }
            // A break overrides serving, so neither team's icon shows during one.
            if (isMatchInBreak(match)) {
                serveIconVisibility = View.INVISIBLE;
            }
            serveIcon.setVisibility(serveIconVisibility);
        }

        // Set points for each column.
        periodIdx = 0;

        //determine which team we are populating
        boolean isTeam1 = match.getTeam1().equals(team);

        for (SRMatchPeriod period : match.getPeriods()) {
            View periodView = scoresContainer.getChildAt(periodIdx);
            // The holder was attached in inflateItemView, so its text views are available without
            // a view lookup.
            ScoreItemHolder periodViewData = (ScoreItemHolder) periodView.getTag();




            boolean bold = false;
            SRMatchScore periodScore = period.getPeriodScore();
            int setPointsTextColor;
            // A period with no score, or one after the current period, shows "0" in the tertiary
            // color. Example: with the current index 1, period 2 shows "0" even if it has a score.
            if (periodScore == null || periodIdx > currentPeriodIdx ) {

                periodViewData.setPoints.setText("0");
                setPointsTextColor = appTertiaryColor;
            } else {
                String teamScoreString;
                int thisTeamScore = getTeamScore(isTeam1, periodScore);

                // A negative team score is shown as the empty-score text rather than as a number.
                if (thisTeamScore < 0) {
                    teamScoreString = emptyScoreString;
                } else {
                    teamScoreString = String.valueOf(thisTeamScore);
                }
                periodViewData.setPoints.setText(teamScoreString);
                setPointsTextColor = appTextColor;
                // Only periods strictly before the current one are compared with the opponent; the
                // current period keeps the default color.
                if (periodIdx < currentPeriodIdx) {

                    int otherTeamScore = getTeamScore(!isTeam1, periodScore);

                    // Example: 6 against 4 marks the period won, while 4 against 6 greys it. With
                    // 6 against 6 neither branch runs, so the text keeps the default color.
                    if (thisTeamScore > otherTeamScore) {
                        bold = true;
                    } else if (thisTeamScore < otherTeamScore) {
                        setPointsTextColor = neutralGreyColor;
                    }
                }
            }

            // Every cell gets its color on each call, so no cell keeps a color from an earlier
            // call.
            periodViewData.setPoints.setTextColor(setPointsTextColor);

            ++periodIdx;
        }
    }

    /**
     * For tennis, the server is derived from the point-flow group by MatchHelper. Other
     * service-based matches report it themselves. Any other match type yields null, which never
     * equals the team, so the icon stays hidden.
     */
    private static SRTeamBase getServiceTeam(SRMatchBase match, SRPointFlowStructureGroup pointFlowGroup){
        SRTeamBase serviceTeam = null;
        if (match instanceof SRMatchTennis) {
            serviceTeam = MatchHelper.getTennisServingTeam(match, pointFlowGroup);
        } else if (match instanceof SRMatchService) {
            SRMatchService matchService = (SRMatchService) match;
            serviceTeam = matchService.getServiceTeam();
        }
        return serviceTeam;
    }

    /**
     * Tennis relies only on its break-time flag. For other matches, halftime counts as a break
     * only while the match is live. Ended, awaiting extra time, extra-time halftime, paused and
     * awaiting penalties count regardless of live state.
     */
    private static boolean isMatchInBreak(SRMatchBase match){
        boolean inBreak = false;
        if (match instanceof SRMatchTennis) {
            SRMatchTennis matchTennis = (SRMatchTennis) match;
            inBreak = matchTennis.isBreakTimeInProgress();
        } else {
            inBreak = ((match.isLiveMatch()
                    && (match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_HALFTIME))
                    || match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_ENDED
                    || match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_AWAITING_EXTRA_TIME
                    || match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_EXTRA_TIME_HALFTIME
                    || match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_PAUSED
                    || match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_AWAITING_PENALTIES);
        }
        return inBreak;
    }

    /**
     * Picks the team1 or team2 value of the score, so the same period can be read from either
     * team's side by flipping isTeam1.
     */
    private int getTeamScore(boolean isTeam1, SRMatchScore score) {
        int teamScore;
        if (isTeam1) {
            teamScore = score.getTeam1Int();
        } else {
            teamScore = score.getTeam2Int();
        }
        return teamScore;
    }

    @Override
    protected View inflateItemView(LayoutInflater inflater, ViewGroup parent) {
        // The parent supplies layout parameters only. The view is not attached here, because the
        // base class places it in the container.
        int layoutId = R.layout.match_details_panel_timeline_tennis_match_overview_row_score_item;
        View itemView = inflater.inflate(layoutId, parent, false);

        ScoreItemHolder holder = new ScoreItemHolder(itemView);
        // The holder travels with the view as its tag, which is how populateView finds a cell's
        // text views.
        itemView.setTag(holder);

        return itemView;
    }

    /**
     * Caches the two text views of one score cell, looked up once at inflation.
     */
    private class ScoreItemHolder {
        public final TextView setPoints;
        public final TextView setBreakpoints;

        private ScoreItemHolder(View layout) {
            this.setPoints = (TextView) layout.findViewById(R.id.set_points);
            this.setBreakpoints = (TextView) layout.findViewById(R.id.set_breakpoints);
        }
    }
}
