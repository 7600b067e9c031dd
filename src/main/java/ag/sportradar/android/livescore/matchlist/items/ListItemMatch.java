/*
 * Binds a standard match row with team names and crests, a scoreboard, an aggregate-score line and
 * soccer red-card icons. The scoreboard is created on the first bind through the application's
 * match list data provider and kept for the holder's life; later binds clean it up and point it at
 * the new match. setup and cleanup forward to that scoreboard, so both need a prior populateView.
 * Losing teams are drawn at half opacity using the base class's winner logic.
 */
package ag.sportradar.android.livescore.matchlist.items;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.base.SRLivescore;
import ag.sportradar.android.livescore.common.TeamUtils;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.livescore.views.CrestView;
import ag.sportradar.android.livescore.views.components.MatchScoreBoardLayout;
import ag.sportradar.sdk.models.SRMatchSoccer;
import ag.sportradar.sdk.models.SRTeamBase;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListItemMatch extends ListItemMatchBase {

    protected final TextView homeTeamName;
    protected final TextView awayTeamName;
    protected final CrestView homeTeamCrest;
    protected final CrestView awayTeamCrest;
    protected final RelativeLayout homeCardsHolder;
    protected final RelativeLayout awayCardsHolder;
    protected final TextView aggregateScoreText;
    protected final RelativeLayout scoreboardContainer;
    protected MatchScoreBoardLayout scoreBoard;
    private final boolean showStatus;

    public ListItemMatch(boolean matchlistPrematchOddsEnabled, View itemView, boolean showStatus) {
        super(matchlistPrematchOddsEnabled, itemView);
        this.showStatus = showStatus;
        homeTeamName = (TextView) itemView.findViewById(R.id.home_team_name);
        awayTeamName = (TextView) itemView.findViewById(R.id.away_team_name);
        homeTeamCrest = (CrestView) itemView.findViewById(R.id.home_team_crest);
        awayTeamCrest = (CrestView) itemView.findViewById(R.id.away_team_crest);
        homeCardsHolder = (RelativeLayout) itemView.findViewById(R.id.home_cards_holder);
        awayCardsHolder = (RelativeLayout) itemView.findViewById(R.id.away_cards_holder);
        aggregateScoreText = (TextView) itemView.findViewById(R.id.aggregate_score);
        scoreboardContainer = (RelativeLayout) itemView.findViewById(R.id.score_board_container);
    }

    @Override
    public void populateView(DataItemMatch itemData) {
        super.populateView(itemData);
        // A recycled holder reuses its scoreboard, and cleanup releases the previous match before
        // setMatch. The layout is chosen for the first match bound, and later matches reuse it.
        if (scoreBoard != null ){
            scoreBoard.cleanup();
        } else {
            // The application context is cast to SRLivescore to reach the data provider that
            // builds the scoreboard.
            scoreBoard =  ((SRLivescore) this.itemView.getContext().getApplicationContext()).getMatchListDataProvider().getScoreBoardLayout(match, this.itemView.getContext(), showStatus);
            scoreboardContainer.addView(scoreBoard);
        }
        scoreBoard.setMatch(match);
        // setup runs right after setMatch, so the scoreboard starts from the new match.
        scoreBoard.setup();

        populateTeamView(match.getTeam1(), this.homeTeamName, this.homeTeamCrest);
        populateTeamView(match.getTeam2(), this.awayTeamName, this.awayTeamCrest);
        aggregateScore();
        renderCards();
        homeTeamCrest.loadImage(match.getTeam1());
        awayTeamCrest.loadImage(match.getTeam2());
    }

    @Override
    public void cleanup() {
        // scoreBoard is null until the first populateView, so cleanup and setup need a bound row.
        scoreBoard.cleanup();
    }

    @Override
    public void setup() {
        scoreBoard.setup();
    }

    protected void aggregateScore() {
        // Clears and hides the text first so a recycled row drops the aggregate from an earlier match.
        this.aggregateScoreText.setText("");
        this.aggregateScoreText.setVisibility(View.GONE);
        // For an aggregate of team1 3 and team2 2, this shows the matchlist_aggregate label
        // followed by "3 : 2".
        if (match.getAggregateResult() != null) {
            this.aggregateScoreText.setVisibility(View.VISIBLE);
            this.aggregateScoreText.setText(String.format("%s %d : %d", this.itemView.getContext().getResources().getString(R.string.matchlist_aggregate), match.getAggregateResult().getTeam1Int(), match.getAggregateResult().getTeam2Int()));
        }
    }

    protected void populateTeamView(SRTeamBase team, TextView teamName, CrestView teamCrest) {
        // Both teams use homeTeamName's resources; any view of the row gives the same Resources.
        String text = TeamUtils.getTeamDisplayName(team, homeTeamName.getResources());

        teamName.setText(text);

        // A name with a space may wrap to two lines; e.g. "Team Name" splits into 2 parts and gets
        // maxLines 2, while a single word stays on one line.
        if (text.split(" ").length != 1) {
            teamName.setSingleLine(false);
            teamName.setMaxLines(2);
        } else {
            teamName.setSingleLine(true);
        }

        // A loser is dimmed: Math.round(255 * 0.50f) is Math.round(127.5f) = 128. Winners, draws
        // and undecided matches keep 255, which also resets a recycled row.
        int loserAlpha = 0xFF;
        if (hasTeamLost(team, match)) {
            loserAlpha = Math.round(0xFF * 0.50f);
        }

        // withAlpha keeps the state list's colours and replaces only their alpha.
        teamName.setTextColor(teamName.getTextColors().withAlpha(loserAlpha));
        teamCrest.setCrestAlpha(loserAlpha);
    }

    protected void renderCards() {
        // Only soccer matches carry card counts; other sports empty and hide both holders.
        if (!(match instanceof SRMatchSoccer)) {
            clearCardsHolder(homeCardsHolder);
            clearCardsHolder(awayCardsHolder);

            return;
        }

        SRMatchSoccer soccerMatch = (SRMatchSoccer)match;

        // Only red cards are drawn; a null count or zero reds clears the holder.
        if (soccerMatch.getTeam1CardsCount() != null && soccerMatch.getTeam1CardsCount().getRedCount() > 0) {
            homeCardsHolder.setVisibility(View.VISIBLE);
            // Old icons are removed before the new ones are added.
            addCardIcons(homeCardsHolder, soccerMatch.getTeam1CardsCount().getRedCount(), true);
        } else {
            clearCardsHolder(homeCardsHolder);
        }

        if (soccerMatch.getTeam2CardsCount() != null && soccerMatch.getTeam2CardsCount().getRedCount() > 0) {
            awayCardsHolder.setVisibility(View.VISIBLE);
            addCardIcons(awayCardsHolder, soccerMatch.getTeam2CardsCount().getRedCount(), false);
        } else {
            clearCardsHolder(awayCardsHolder);
        }
    }

    private void clearCardsHolder(RelativeLayout cardsHolder) {
        cardsHolder.removeAllViews();
        cardsHolder.setVisibility(View.GONE);
    }

    /**
     * Cards are stacked with growing offsets so they fan out diagonally from the team's side.
     */
    private void addCardIcons(RelativeLayout cardsHolder, int redCardCount, boolean isHomeTeam) {
        // dp sizes are converted once per call, outside the loop.
        int margin = Utils.convertDpToPixels(2, homeTeamName.getResources());
        int cardWidth = Utils.convertDpToPixels(10, homeTeamName.getResources());
        int cardHeight = Utils.convertDpToPixels(12, homeTeamName.getResources());

        cardsHolder.removeAllViews();

        for (int i = 0; i < redCardCount; i++) {
            final ImageView cardImage = new ImageView(itemView.getContext());
            cardImage.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_card_r));

            final RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            // Away cards hang from the holder's right edge, home cards from its left.
            if (!isHomeTeam) {
                cardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            // The i-th card shifts down by i*margin and sideways away from its edge by i*margin,
            // e.g. with 3 cards the offsets are 0, 2 and 4 dp.
            cardParams.setMargins(isHomeTeam ? i * margin : 0, i * margin, isHomeTeam ? 0 : i * margin, 0);
            cardImage.setLayoutParams(cardParams);

            // Index 0 places each new card before the earlier ones in drawing order, so the first
            // card, with zero offset, is drawn on top.
            cardsHolder.addView(cardImage, 0);
        }
    }
}
