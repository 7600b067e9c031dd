/*
 * Renders the head-to-head record between the two teams of the shown match. The constructor
 * inflates a fixed number of meeting rows once and tags each row with a holder of its child views.
 * populateView then reuses these rows on every render. It optionally drops international meetings,
 * and it counts wins for each side of the shown match, treating everything else as a draw, to feed
 * the comparison bubble. It fills rows with date, score, margin and score bars whose size is
 * scaled per sport. cleanup must be called to release the bubble view.
 */
package ag.sportradar.android.livescore.matchdetails.sections;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.MatchHelper;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.livescore.views.SRComparisonBubbleView;
import ag.sportradar.sdk.models.SRMatchBase;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class H2H extends Section {
    /**
     * Sets how many rows the constructor creates and how many populateView fills. The slot index
     * maxLastMeetings - (idx + 1) relies on both uses seeing the same value.
     */
    private int maxLastMeetings = 6;
    private boolean showOnlyNonInternational = false;

    private SRComparisonBubbleView mTeamsH2H;
    /**
     * Rows in the order they were added to the column, from top to bottom.
     */
    private List<View> mLastMeetings = new ArrayList<>();

    public H2H(Context context, ViewGroup root) {
        super(context, R.layout.view_ui_section_h2h, root);

        LinearLayout leftColumn = (LinearLayout) content.findViewById(R.id.panelLastMatches);
        mTeamsH2H = (SRComparisonBubbleView) content.findViewById(R.id.comparisonBubble);

        // Every row gets full width, a height of 220dp and a weight of 1.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixels(220, context.getResources()),
                1f
        );
        for (int i = 0; i < maxLastMeetings; i++) {
            View v = View.inflate(context, R.layout.view_ui_section_h2h_match, null);
            LastMeeting lastMeeting = new LastMeeting();
            lastMeeting.month = (TextView) v.findViewById(R.id.txtMonth);
            lastMeeting.year = (TextView) v.findViewById(R.id.txtYear);
            lastMeeting.homeResult = (TextView) v.findViewById(R.id.txtHomeResult);
            lastMeeting.awayResult = (TextView) v.findViewById(R.id.txtAwayResult);
            lastMeeting.homeTeam = (TextView) v.findViewById(R.id.txtHomeTeam);
            lastMeeting.awayTeam = (TextView) v.findViewById(R.id.txtAwayTeam);
            lastMeeting.resultDiff = (TextView) v.findViewById(R.id.txtDiff);
            lastMeeting.homeScores = (LinearLayout) v.findViewById(R.id.panelHomeScores);
            lastMeeting.awayScores = (LinearLayout) v.findViewById(R.id.panelAwayScores);
            // The holder is stored as the tag so that populateLastMeetingView can reach the child
            // views without looking them up again.
            v.setTag(lastMeeting);
            mLastMeetings.add(v);
            leftColumn.addView(v, layoutParams);
        }
    }

    @Override
    public String getSectionTitle() {
        return content.getContext().getString(R.string.match_panel_h2h);
    }

    public void onClick(View v) {

    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Releases the comparison bubble after the base cleanup has run.
        mTeamsH2H.destroy();
    }

    //region Implementation
    @Override
    protected boolean populateView(boolean animate) {
        // A null or empty list of recent meetings returns false, which makes Section.render hide
        // the section.
        if (null != match && null != match.getHead2Head() && null != match.getHead2Head().getRecentVersusMatches() && match.getHead2Head().getRecentVersusMatches().size() != 0) {
            List<SRMatchBase> allRecentVsMatches = match.getHead2Head().getRecentVersusMatches();
            List<SRMatchBase> recentVsMatches = new ArrayList<>(allRecentVsMatches.size());

            if(showOnlyNonInternational) {
                for (SRMatchBase m : allRecentVsMatches) {
                    if(!MatchHelper.isInternational(m)) {
                        recentVsMatches.add(m);
                    }
                }

                // When filtering removes every meeting, the section is hidden instead of showing
                // an empty record.
                if(recentVsMatches.size() == 0) {
                    return false;
                }
            } else {
                recentVsMatches.addAll(allRecentVsMatches);
            }
            int homeCount = 0;
            int awayCount = 0;
            int drawCount = 0;

            int idx = 0;
            for(SRMatchBase m : recentVsMatches) {
                // The winner is compared with the teams of the shown match, not with the past
                // match's home and away sides. A null winner, or a winner that matches neither
                // team, counts as a draw.
                if (m.getWinner() != null && m.getWinner().equals(match.getTeam1())) {
                    homeCount++;
                } else if (m.getWinner() != null && m.getWinner().equals(match.getTeam2())) {
                    awayCount++;
                } else {
                    drawCount++;
                }

                // most recent meeting goes into the last slot
                if(idx < maxLastMeetings) {
                    // idx 0 fills slot 5 and idx 5 fills slot 0. Meetings after the sixth are only
                    // counted. Slots not reached by this loop are left as they were.
                    populateLastMeetingView(mLastMeetings.get(maxLastMeetings - (idx + 1)),m);
                }

                idx++;
            }

            mTeamsH2H.setData(this.match, homeCount, drawCount, awayCount);
            return true;
        }
        return false;
    }

    public void setShowOnlyNonInternational(boolean val) {
        this.showOnlyNonInternational = val;
    }

    // endregion Implementation

    private void populateLastMeetingView(View v, SRMatchBase match) {
        // The whole row is skipped when its holder, the match, its date or its result is null.
        LastMeeting lastMeeting = (LastMeeting) v.getTag();

        if (null != lastMeeting && null != match && null != match.getMatchDate() && null != match.getResult()) {
            // Both scores default to the empty-score string and are replaced only by non-negative
            // values.
            String homeResult = content.getContext().getString(R.string.score_empty);
            String awayResult = content.getContext().getString(R.string.score_empty);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(match.getMatchDate());
            // The short month name uses the device's default locale.
            String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
            String strYear = calendar.get(Calendar.YEAR) + "";

            if (match.getResult().getTeam1Int() >= 0) {
                homeResult = match.getResult().getTeam1Int() + "";
            }
            if (match.getResult().getTeam2Int() >= 0) {
                awayResult = match.getResult().getTeam2Int() + "";
            }

            lastMeeting.month.setText(month);
            lastMeeting.year.setText(strYear);
            lastMeeting.homeResult.setText(homeResult);
            lastMeeting.awayResult.setText(awayResult);
            lastMeeting.homeTeam.setText(match.getTeam1().getAbbr().toLowerCase());
            lastMeeting.awayTeam.setText(match.getTeam2().getAbbr().toLowerCase());

            // Shows the absolute margin with a "+" sign. For example, 1-3 gives "+2", 3-1 also
            // gives "+2", and a level score gives "0".
            String resultDiff = "0";
            if (match.getResult().getTeam1Int() > match.getResult().getTeam2Int()) {
                resultDiff = "+" + (match.getResult().getTeam1Int() - match.getResult().getTeam2Int());
            } else if (match.getResult().getTeam1Int() < match.getResult().getTeam2Int()) {
                resultDiff = "+" + (match.getResult().getTeam2Int() - match.getResult().getTeam1Int());
            }

            int resultDiffColor = ContextCompat.getColor(content.getContext(), R.color.match_details_info_dark_gray);
            // The margin is coloured by which team of the shown match won: app_home for team1,
            // app_away for team2, and dark gray otherwise.
            if (null != match.getWinner() && this.match.getTeam1().equals(match.getWinner())) {
                resultDiffColor = ContextCompat.getColor(content.getContext(), R.color.app_home);
            } else if (null != match.getWinner() && this.match.getTeam2().equals(match.getWinner())) {
                resultDiffColor = ContextCompat.getColor(content.getContext(), R.color.app_away);
            }

            lastMeeting.resultDiff.setText(resultDiff);
            // SRC_IN paints the background's shape entirely in the chosen colour.
            lastMeeting.resultDiff.getBackground().setColorFilter(resultDiffColor, PorterDuff.Mode.SRC_IN);

            // high-scoring sports get scaled down bars
            int resultDiffFactor = 1;
            // Each score is divided (integer division) by resultDiffFactor to get a bar count, and
            // relativeWidth scales each bar's height and vertical margins. For example, a
            // basketball score of 87 gives 8 bars at half height. The baseball group keeps the
            // default factor of 1.
            float relativeWidth = 1f;
            switch (match.getSportId()) {
                case SPORT_HANDBALL:
                case SPORT_BASKETBALL:
                case SPORT_AUSSIE_RULES:
                    resultDiffFactor = 10;
                    relativeWidth = 0.5f;
                    break;
                case SPORT_RUGBY:
                case SPORT_AMERICAN_FOOTBALL:
                case SPORT_MOTORSPORT:
                    resultDiffFactor = 4;
                    relativeWidth = 0.75f;
                    break;
                case SPORT_BASEBALL:
                case SPORT_SNOOKER:
                case SPORT_SOFTBALL:
                    resultDiffFactor = 1;
            }
            int homeScoreColor = ContextCompat.getColor(content.getContext(), R.color.app_home);
            int awayScoreColor = ContextCompat.getColor(content.getContext(), R.color.app_away);

            // When the past match's home team is the shown match's away team, the colours swap, so
            // each team keeps its own colour whether it played at home or away.
            if (this.match.getTeam2().equals(match.getTeam1()) ) {
                homeScoreColor = ContextCompat.getColor(content.getContext(), R.color.app_away);
                awayScoreColor = ContextCompat.getColor(content.getContext(), R.color.app_home);
            }
            // A negative score leaves the panel untouched instead of clearing it.
            if (match.getResult().getTeam1Int() > -1) {
                populateScorePanel(lastMeeting.homeScores, (match.getResult().getTeam1Int() / resultDiffFactor), homeScoreColor, relativeWidth);
            }
            if (match.getResult().getTeam2Int() > -1) {
                populateScorePanel(lastMeeting.awayScores, (match.getResult().getTeam2Int() / resultDiffFactor), awayScoreColor, relativeWidth);
            }
        }
    }

    /**
     * Clears the panel and adds one full-width bar per counted point. Each bar is 5dp scaled by
     * relativeWidth and truncated to int, with 2dp side margins and vertical margins of 2dp times
     * relativeWidth. A count of zero or less leaves the panel empty.
     */
    private void populateScorePanel(LinearLayout container, int goals, int barColor, float relativeWidth) {
        container.removeAllViews();

        int height = (int) (Utils.convertDpToPixels(5, content.getContext().getResources())*relativeWidth);
        int verticalMargin = (int) (Utils.convertDpToPixels(2, content.getContext().getResources())*relativeWidth);
        int horizontalMargin = Utils.convertDpToPixels(2, content.getContext().getResources());
        for(int i = 0; i < goals; i++) {
            LinearLayout v = new LinearLayout(content.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    height
            );

            layoutParams.setMargins(horizontalMargin,verticalMargin,horizontalMargin,verticalMargin);
            v.setLayoutParams(layoutParams);
            v.setBackgroundColor(barColor);

            container.addView(v);
        }
    }

    /**
     * Holder for a meeting row's child views, stored as that row's tag.
     */
    private class LastMeeting
    {
        public TextView month;
        public TextView year;
        public TextView homeResult;
        public TextView awayResult;
        public LinearLayout homeScores;
        public LinearLayout awayScores;
        public TextView homeTeam;
        public TextView awayTeam;
        public TextView resultDiff;
    }
}
