/*
 * Shows the recent form of both teams in a match. populateView takes each team's previous matches
 * from the head-to-head data and, when the flag is set, drops international ones. It passes one
 * computed form value per team to the SRMatchTeamsForm view, then rebuilds the home and away
 * columns with one row per played match. The inherited setMatch/render path calls populateView, so
 * the flag must be set before that call.
 */
package ag.sportradar.android.livescore.matchdetails.sections;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.MatchHelper;
import ag.sportradar.android.livescore.common.TeamUtils;
import ag.sportradar.android.livescore.views.SRMatchTeamsForm;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTeamBase;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Form extends Section {
    //region Fields
    private static final int MATCH_LIMIT_COUNT = 5;

    private SRMatchTeamsForm matchForm;
    private LinearLayout homeMatchesContainer;
    private LinearLayout awayMatchesContainer;

    /**
     * Read only inside populateView, so a change has no effect until the section is rendered
     * again.
     */
    private boolean onlyNonInternational = false;
    //endregion

    //region Constructor
    public Form(Context context, ViewGroup root) {
        super(context, R.layout.view_ui_section_form, root);

        // content already exists here because the Section constructor inflated it before this body
        // runs.
        homeMatchesContainer = (LinearLayout) content.findViewById(R.id.matchFormHome);
        awayMatchesContainer = (LinearLayout) content.findViewById(R.id.matchFormAway);
        matchForm = (SRMatchTeamsForm) content.findViewById(R.id.matchForm);
    }

    @Override
    public String getSectionTitle() {
        return content.getContext().getString(R.string.match_panel_form);
    }
    //endregion

    public void onClick(View v) {

    }

    //region Implementation
    @Override
    protected boolean populateView(boolean animate) {
        // Returning false makes Section.render hide both the content and the title of this
        // section.
        if (null != match && null != match.getHead2Head()) {
            List<SRMatchBase> matchesHomeTeam = new ArrayList<>();
            List<SRMatchBase> matchesAwayTeam = new ArrayList<>();

            if(onlyNonInternational) {
                // Inside the loop body `match` is the previous match, not the field; the list
                // being iterated still comes from the field.
                for (SRMatchBase match : match.getHead2Head().getPreviousMatchesTeam1()) {
                    if(!MatchHelper.isInternational(match)) {
                        matchesHomeTeam.add(match);
                    }
                }

                for (SRMatchBase match : match.getHead2Head().getPreviousMatchesTeam2()) {
                    if(!MatchHelper.isInternational(match)) {
                        matchesAwayTeam.add(match);
                    }
                }
            } else {
              matchesHomeTeam.addAll(match.getHead2Head().getPreviousMatchesTeam1());
              matchesAwayTeam.addAll(match.getHead2Head().getPreviousMatchesTeam2());
            }

            // Form is computed from the lists as filtered, so international matches never count
            // toward it when the flag is on.
            int homeForm = TeamUtils.calculateTeamForm(matchesHomeTeam, match.getTeam1(), MATCH_LIMIT_COUNT);
            int awayForm = TeamUtils.calculateTeamForm(matchesAwayTeam, match.getTeam2(), MATCH_LIMIT_COUNT);

            matchForm.setData(homeForm,awayForm,animate);

            // Old rows are cleared first so that rendering again does not append a second set of
            // rows.
            homeMatchesContainer.removeAllViews();
            awayMatchesContainer.removeAllViews();

            addMatchesViews(homeMatchesContainer,match.getTeam1(),matchesHomeTeam);
            addMatchesViews(awayMatchesContainer,match.getTeam2(),matchesAwayTeam);

            return true;
        } else {
            return false;
        }
    }

    public void setOnlyNonInternational(boolean onlyNonInternational) {
        this.onlyNonInternational = onlyNonInternational;
    }

    /**
     * Walks the matches in list order and adds a row only for matches that MatchHelper reports as
     * played. A null list adds nothing.
     */
    private void addMatchesViews(LinearLayout container, SRTeamBase team, List<SRMatchBase> matches) {
        if (null != matches) {
            int visibleCount = 0;
            int failSafeIdx = 0;
            for(SRMatchBase m : matches) {
                if(MatchHelper.wasMatchPlayed(m)) {
                    container.addView(getMatchView(m,team));
                    visibleCount++;
                }
                failSafeIdx++;

                // Stops at five rows or after fifteen entries have been examined. For example, if
                // only three of the first fifteen entries were played, three rows are shown even
                // when later entries were played too.
                if(visibleCount >= MATCH_LIMIT_COUNT || failSafeIdx >= MATCH_LIMIT_COUNT * 3) {
                    break;
                }
            }
        }
    }

    /**
     * The parameter `match` is a previous match, while `this.match` is the match being shown. The
     * home layout is chosen when `team` is the shown match's team1, and the away layout otherwise.
     */
    private View getMatchView(SRMatchBase match, SRTeamBase team) {
        View v;

        if(this.match.getTeam1().equals(team)) {
            v = View.inflate(content.getContext(), R.layout.view_ui_section_form_match, null);
        } else {
            v = View.inflate(content.getContext(), R.layout.view_ui_section_form_match_away, null);
        }

        TextView status = (TextView) v.findViewById(R.id.formStatus);
        TextView homeRes = (TextView) v.findViewById(R.id.homeResult);
        TextView awayRes = (TextView) v.findViewById(R.id.awayResult);
        TextView where = (TextView) v.findViewById(R.id.where);
        TextView who = (TextView) v.findViewById(R.id.who);

        String statusStr;
        int formImageColor;
        // The outcome is judged from `team`'s side of the past match. For a 2-1 result, the row
        // shows a win if `team` was that match's team1 and a loss if it was team2. Equal scores
        // show a draw.
        if (match.getResult().getTeam1Int() == match.getResult().getTeam2Int()) {
            statusStr = content.getContext().getResources().getString(R.string.score_result_draw_short);
            formImageColor = ContextCompat.getColor(content.getContext(), R.color.draw);
        } else if ((match.getResult().getTeam1Int() > match.getResult().getTeam2Int() && match.getTeam1().equals(team)) ||
                (match.getResult().getTeam1Int() < match.getResult().getTeam2Int() && match.getTeam2().equals(team))) {
            statusStr = content.getContext().getResources().getString(R.string.score_result_win_short);
            formImageColor = ContextCompat.getColor(content.getContext(), R.color.win);
        } else {
            statusStr = content.getContext().getResources().getString(R.string.score_result_lost_short);
            formImageColor = ContextCompat.getColor(content.getContext(), R.color.lose);
        }

        status.setText(statusStr);
        // ADD mode blends the result colour into the existing background drawable instead of
        // replacing it.
        status.getBackground().setColorFilter(formImageColor, PorterDuff.Mode.ADD);

        // A negative score is shown as "-" rather than as the raw number.
        if (match.getResult().getTeam1Int() > -1) {
            homeRes.setText("" + match.getResult().getTeam1Int());
        } else {
            homeRes.setText("-");
        }
        if (match.getResult().getTeam2Int() > -1) {
            awayRes.setText("" + match.getResult().getTeam2Int());
        } else {
            awayRes.setText("-");
        }

        where.setText(match.getTeam1().equals(team) ?
                content.getContext().getResources().getString(R.string.general_versus) :
                content.getContext().getResources().getString(R.string.general_at)
        );

        // Shows the opponent: the past match's team2 when `team` played as team1 there, otherwise
        // that match's team1.
        who.setText(match.getTeam1().equals(team) ? match.getTeam2().getAbbr() : match.getTeam1().getAbbr());

        return v;
    }
    //endregion

}
