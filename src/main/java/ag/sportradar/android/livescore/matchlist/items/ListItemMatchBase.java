/*
 * Base for match rows. It stores the bound match for subclasses, shows three-way pre-match odds
 * when the feature is on and the match has not started, and decides winner and loser for styling.
 * Subclasses call super.populateView first so match is set before they read it, and clicks on the
 * odds cells go to triggerClick.
 */
package ag.sportradar.android.livescore.matchlist.items;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.views.FontManager;
import ag.sportradar.sdk.enums.SRConstMatchOddType;
import ag.sportradar.sdk.enums.SRConstMatchStatuses;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchOdd;
import ag.sportradar.sdk.models.SRMatchOddOutcome;
import ag.sportradar.sdk.models.SRTeamBase;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public abstract class ListItemMatchBase extends ListItemBase<DataItemMatch> implements View.OnClickListener {

    /**
     * Set by populateView; subclasses read it only after calling super.populateView.
     */
    protected SRMatchBase<?, ?, ?> match;

    private boolean prematchOddsEnabled;
    private LinearLayout prematchOdds;
    private ViewGroup oddsHome;
    private ViewGroup oddsDraw;
    private ViewGroup oddsAway;
    private TextView oddsHomeName;
    private TextView oddsHomeValue;
    private TextView oddsDrawValue;
    private TextView oddsDrawName;
    private TextView oddsAwayValue;
    private TextView oddsAwayName;

    /**
     * Pairs a font and an alpha for one team; ListItemMatchPeriods applies the alpha to the team
     * name's text colour.
     */
    public class TeamViewProperties {
        public final FontManager.Font teamNameFont;
        public final int teamCrestAlpha;

        public TeamViewProperties(FontManager.Font teamNameFont, int teamCrestAlpha) {
            this.teamNameFont = teamNameFont;
            this.teamCrestAlpha = teamCrestAlpha;
        }
    }

    public ListItemMatchBase(boolean matchlistPrematchOddsEnabled, View itemView) {
        super(itemView);
        prematchOddsEnabled = matchlistPrematchOddsEnabled;
        // Odds views are looked up only when the feature is on; otherwise prematchOdds stays null
        // and populateView skips odds.
        if (prematchOddsEnabled) {
            prematchOdds = (LinearLayout) itemView.findViewById(R.id.layoutPrematchOdds);

            oddsHomeName = (TextView) prematchOdds.findViewById(R.id.txtOddsHomeName);
            oddsHomeValue = (TextView) prematchOdds.findViewById(R.id.txtOddsHomeValue);

            oddsDrawName = (TextView) prematchOdds.findViewById(R.id.txtOddsDrawName);
            oddsDrawValue = (TextView) prematchOdds.findViewById(R.id.txtOddsDrawValue);

            oddsAwayName = (TextView) prematchOdds.findViewById(R.id.txtOddsAwayName);
            oddsAwayValue = (TextView) prematchOdds.findViewById(R.id.txtOddsAwayValue);

            oddsHome = (ViewGroup) prematchOdds.findViewById(R.id.layoutPrematchOddsHome);
            oddsDraw = (ViewGroup) prematchOdds.findViewById(R.id.layoutPrematchOddsDraw);
            oddsAway = (ViewGroup) prematchOdds.findViewById(R.id.layoutPrematchOddsAway);

            // Each odds cell is optional in the layout, so listeners go only on cells that exist.
            if (oddsHome != null) {
                oddsHome.setOnClickListener(this);
            }
            if (oddsDraw != null) {
                oddsDraw.setOnClickListener(this);
            }
            if (oddsAway != null) {
                oddsAway.setOnClickListener(this);
            }
        }
    }

    @Override
    public void populateView(DataItemMatch itemData) {
        match = itemData.getData();
        if (prematchOdds != null) {
            // Odds show only before kickoff; any other status hides the panel, which also clears a
            // recycled row.
            if (prematchOddsEnabled && match.getStatus().getId() == SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED) {
                SRMatchOdd threeWayOdd = null;
                if (match.getPreMatchOdds() != null) {
                    // Only the three-way market is read; missing odds or a missing market hide the
                    // panel.
                    threeWayOdd = match.getPreMatchOdds().get(SRConstMatchOddType.MATCH_ODD_TPYE_THREE_WAY);
                }

                if (threeWayOdd != null) {
                    prematchOdds.setVisibility(View.VISIBLE);
                    List<SRMatchOddOutcome> oddOutcomes = threeWayOdd.getOdds();
                    // Outcomes are read by position, 0 home, 1 draw and 2 away, so the list needs
                    // at least three entries or get throws IndexOutOfBoundsException.
                    oddsHomeName.setText(oddOutcomes.get(0).getName());
                    // Float.toString gives the raw float text, e.g. 2.5f shows "2.5" and 2f shows
                    // "2.0".
                    oddsHomeValue.setText(Float.toString(oddOutcomes.get(0).getOdds()));
                    oddsDrawName.setText(oddOutcomes.get(1).getName());
                    oddsDrawValue.setText(Float.toString(oddOutcomes.get(1).getOdds()));
                    oddsAwayName.setText(oddOutcomes.get(2).getName());
                    oddsAwayValue.setText(Float.toString(oddOutcomes.get(2).getOdds()));
                } else {
                    prematchOdds.setVisibility(View.GONE);
                }
            } else {
                prematchOdds.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always MediumFont, with alpha 255, or 128 for a loser.
     */
    public TeamViewProperties getTeamViewProperties(SRTeamBase team, SRMatchBase match) {
        int loserAlpha = 0xFF;
        if (hasTeamLost(team, match)) {
            loserAlpha = Math.round(0xFF * 0.50f);
        }

        return new TeamViewProperties(FontManager.Font.MediumFont, loserAlpha);
    }

    protected boolean hasTeamWon(SRTeamBase team, SRMatchBase match) {
        return matchHasAWinner(match) ? match.getWinner().equals(team) : false ;
    }
    /**
     * Uses equals against the winner, so any other team in a decided match counts as the loser.
     */
    public boolean hasTeamLost(SRTeamBase team, SRMatchBase match) {
        return matchHasAWinner(match) ? !match.getWinner().equals(team) : false ;
    }
    /**
     * A winner counts only if the match is neither live nor not started and reports one; otherwise
     * hasTeamWon and hasTeamLost are both false and no side is dimmed.
     */
    protected boolean matchHasAWinner(SRMatchBase match) {
        return (!match.isLiveMatch()) && (match.getStatus().getId() != SRConstMatchStatuses.MATCHSTATUS_NOT_STARTED) && (match.getWinner() != null);
    }

    /**
     * Receives clicks from the odds cells registered in the constructor.
     */
    @Override
    public void onClick(View v) {
        triggerClick(v);
    }
}
