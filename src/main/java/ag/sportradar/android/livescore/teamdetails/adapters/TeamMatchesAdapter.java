/*
 * Lists a team's matches as rows seen from that team's side: opponent crest and name, score, date,
 * and an outcome marker (won, draw, lost, live or not played). Strings and colours are resolved
 * once in the constructor. setMatches only stores the list without notifying, and the item count
 * stays 0 until a list is set. setItemWidth forces a fixed row width that is applied while
 * binding.
 */
package ag.sportradar.android.livescore.teamdetails.adapters;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.config.Configuration;
import ag.sportradar.android.livescore.views.CrestView;
import ag.sportradar.android.livescore.views.SRTeamMatchOutcomeView;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRTeamBase;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

public class TeamMatchesAdapter extends RecyclerView.Adapter<TeamMatchesAdapter.LastMatchViewHolder> {
    public class LastMatchViewHolder extends RecyclerView.ViewHolder {
        public final CrestView teamCrestImage;
        public final TextView otherTeamText;
        public final TextView resultText;
        public final TextView dateText;
        public final SRTeamMatchOutcomeView matchOutcomeView;

        public LastMatchViewHolder(View view) {
            super(view);

            dateText = (TextView)view.findViewById(R.id.last_match_date_text);
            teamCrestImage = (CrestView)view.findViewById(R.id.last_match_team_crest);
            otherTeamText = (TextView)view.findViewById(R.id.last_match_other_team_text);
            resultText = (TextView)view.findViewById(R.id.last_match_result_text);
            matchOutcomeView = (SRTeamMatchOutcomeView)view.findViewById(R.id.last_match_outcome_view);
        }
    }

    private final LayoutInflater layoutInflater;
    private List<SRMatchBase> matches;
    private final SRTeamBase team;
    private final boolean useShortTeamNames; // NOTE: substitutes team names with 'versus/at <opponent abbr>'
    private final String emptyResultString;
    private final String resultSeparatorString;
    private final String matchWhereVsString;
    private final String matchWhereAtString;
    private final int appTextColor;
    private final int appSecondaryColor;
    /**
     * Day and month on one line and the year on the next. For example, 7 March 2021 shows as
     * "7.3." over "2021".
     */
    private final SimpleDateFormat matchDateFormat = new SimpleDateFormat("d.M.\nyyyy", Configuration.getInstance().getLocale());
    /**
     * Zero or less keeps the width from the row layout.
     */
    private int itemWidthOverride = 0;

    // ==============================================================================================

    public TeamMatchesAdapter(Context context, SRTeamBase team, boolean useShortTeamNames) {
        layoutInflater = LayoutInflater.from(context);
        this.team = team;
        this.useShortTeamNames = useShortTeamNames;

        Resources resources = context.getResources();

        this.emptyResultString = resources.getString(R.string.score_empty);
        this.resultSeparatorString = resources.getString(R.string.score_separator);
        this.matchWhereVsString = resources.getString(R.string.general_versus);
        this.matchWhereAtString = resources.getString(R.string.general_at);
        this.appTextColor = ContextCompat.getColor(context, R.color.app_text);
        this.appSecondaryColor = ContextCompat.getColor(context, R.color.app_secondary);
    }

    // ==============================================================================================

    public void setMatches(List<SRMatchBase> matches) {
        this.matches = matches;
    }

    public void setItemWidth(int width) {
        itemWidthOverride = width;
    }

    // ==============================================================================================

    @Override
    public LastMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.team_details_last_match_item, parent, false);
        return new LastMatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LastMatchViewHolder holder, int position) {
        String homeResult = emptyResultString;
        String awayResult = emptyResultString;
        SRTeamMatchOutcomeView.MatchOutcome matchOutcome = SRTeamMatchOutcomeView.MatchOutcome.NOT_PLAYED;
        float crestTeamAlpha;
        int resultTextColor;

        // apply the overridden item width, if one is set
        if (itemWidthOverride > 0) {
            View view = holder.itemView;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Layout params are only replaced when the width differs, because setLayoutParams
            // requests a new layout pass.
            if (lp.width != itemWidthOverride) {
                lp.width = itemWidthOverride;
                view.setLayoutParams(lp);
            }
        }

        SRMatchBase match = matches.get(position);

        // team crest
        SRTeamBase otherTeam;

        // The opponent is the side that does not equal team. If team equals neither side, team1 is
        // shown as the opponent.
        if (match.getTeam1().equals(team)) {
            otherTeam = match.getTeam2();
        }
        else {
            otherTeam = match.getTeam1();
        }

        holder.teamCrestImage.loadImage(otherTeam);

        // other team name
        if (useShortTeamNames) {
            // "at" is the default, used when team is not team1. "vs" is used when team is team1.
            // The result looks like "vs ABC" with the opponent's abbreviation.
            String otherTeamPrefixString = matchWhereAtString;

            if (match.getTeam1().equals(team)) {
                otherTeamPrefixString = matchWhereVsString;
            }

            holder.otherTeamText.setText(String.format("%s %s", otherTeamPrefixString, otherTeam.getAbbr()));
            holder.otherTeamText.setLines(1);
        }
        else {
            String otherTeamName = otherTeam.getName();

            // Names containing a comma are broken after each comma to fit the two-line field. For
            // example, "A, B" becomes "A," then " B".
            if (otherTeam.getName().contains(",")) {
                otherTeamName = otherTeamName.replace(",", "," + System.getProperty("line.separator"));
            }

            holder.otherTeamText.setText(otherTeamName);
            holder.otherTeamText.setLines(2);
        }

        // score text
        if (match.getResult().getTeam1Int() > -1) {
            homeResult = String.valueOf(match.getResult().getTeam1Int());
        }

        if (match.getResult().getTeam2Int() > -1) {
            awayResult = String.valueOf(match.getResult().getTeam2Int());
        }

        holder.resultText.setText(String.format("%s %s %s", homeResult, resultSeparatorString, awayResult));

        // match date text
        holder.dateText.setText(matchDateFormat.format(match.getMatchDate()));

        // match outcome view
        if (match.getResult().getTeam1Int() == match.getResult().getTeam2Int()) {
            if (match.getResult().getTeam1Int() > -1) {
                matchOutcome = SRTeamMatchOutcomeView.MatchOutcome.DRAW;
            }
        }
        else if ((match.getResult().getTeam1Int() > match.getResult().getTeam2Int()) && match.getTeam1().equals(team) ||
                 (match.getResult().getTeam1Int() < match.getResult().getTeam2Int()) && match.getTeam2().equals(team)) {
            matchOutcome = SRTeamMatchOutcomeView.MatchOutcome.WON;
        }
        else {
            matchOutcome = SRTeamMatchOutcomeView.MatchOutcome.LOST;
        }

        // A live match overrides any outcome computed from the current score.
        if (match.isLiveMatch()) {
            matchOutcome = SRTeamMatchOutcomeView.MatchOutcome.LIVE;
        }

        holder.matchOutcomeView.drawMatchOutcome(matchOutcome);

        // color / alpha adjustments based on the match data
        if (matchOutcome == SRTeamMatchOutcomeView.MatchOutcome.NOT_PLAYED) {
            crestTeamAlpha = 0.5f;
            resultTextColor = appSecondaryColor;
        }
        else {
            crestTeamAlpha = 1.0f;
            resultTextColor = appTextColor;
        }

        // set the colors
        holder.resultText.setTextColor(resultTextColor);

        // Alpha is only set when it changes, to avoid a redundant redraw of the crest.
        if (holder.teamCrestImage.getAlpha() != crestTeamAlpha) {
            holder.teamCrestImage.setAlpha(crestTeamAlpha);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no match list has been set, so the RecyclerView shows nothing instead of
        // touching a null list.
        int count = 0;

        if (matches != null) {
            count = matches.size();
        }

        return count;
    }
}
