/*
 * Shows facts about a tennis match's tournament: number of sets, surface, number of competitors,
 * prize money, last winner, and a court drawing colored by surface. setMatch stores the tennis
 * tournament and asks it to load its tennis properties asynchronously. The success callback
 * re-renders without animation, and render does nothing until a tournament is known. cleanup
 * cancels that load with the same callback and property set. populateView fills every value first
 * and then replaces values that are zero or missing with the score_empty string.
 */
package ag.sportradar.android.livescore.matchdetails.sections;

import ag.sportradar.android.livescore.R;
import ag.sportradar.android.livescore.common.Utils;
import ag.sportradar.android.ui.components.LiveMatchTrackerView;
import ag.sportradar.sdk.Callback;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchTennis;
import ag.sportradar.sdk.models.SRTournamentTennis;
import ag.sportradar.sdk.propertychange.SRTournamentProperties;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Tennis tournament section
 * <p>
 * Displays the tennis tournament info container with all the available information displayed
 */
public class TournamentTennis extends Section {

    private LiveMatchTrackerView pitch;
    private TextView mSetsValue;
    private TextView mSetsLabel;
    private TextView mSurfaceValue;
    private TextView mSurfaceLabel;
    private TextView mCompetitorsValue;
    private TextView mCompetitorsLabel;
    private TextView mPrizeValue;
    private TextView mPrizeLabel;
    private TextView mLastWinnerValue;
    private TextView mLastWinnerLabel;
    private SRTournamentTennis tournament;

    /**
     * The same array is passed to loadProperties and to cancelLoading, so the cancel names exactly
     * the properties that were requested.
     */
    private SRTournamentProperties.TennisLoadable[] tennisLoadables = SRTournamentProperties.TennisLoadable.values();

    /**
     * Kept in a field so that cleanup can cancel the load with this same instance. On success the
     * section is drawn again without animation. An error leaves the current content as it is.
     */
    private Callback<Enum[]> propertiesLoadedCallback = new Callback<Enum[]>() {
        @Override
        public void onSuccess(Enum[] enums) {
            render(false);
        }

        @Override
        public void onError(Throwable throwable) {
        }
    };

    public TournamentTennis(Context context, ViewGroup parent) {
        super(context, R.layout.view_ui_section_tennis_tournament, parent);
        initUI();

        // Labels are set once here. Only the values change on each populate.
        mSetsLabel.setText(content.getContext().getResources().getString(R.string.tournament_sets));
        mSurfaceLabel.setText(content.getContext().getResources().getString(R.string.tournament_surface));
        mCompetitorsLabel.setText(content.getContext().getResources().getString(R.string.tournament_competitors));
        mPrizeLabel.setText(content.getContext().getResources().getString(R.string.tournament_prize));
        mLastWinnerLabel.setText(content.getContext().getResources().getString(R.string.tournament_lastwinner));
    }

    private void initUI() {
        // Every row container uses the same tennis_value and tennis_label ids, so each lookup is
        // scoped to its row.
        View col = content.findViewById(R.id.sets);
        mSetsValue = (TextView) col.findViewById(R.id.tennis_value);
        mSetsLabel = (TextView) col.findViewById(R.id.tennis_label);
        col = content.findViewById(R.id.surface);
        mSurfaceValue = (TextView) col.findViewById(R.id.tennis_value);
        mSurfaceLabel = (TextView) col.findViewById(R.id.tennis_label);
        col = content.findViewById(R.id.competitors);
        mCompetitorsValue = (TextView) col.findViewById(R.id.tennis_value);
        mCompetitorsLabel = (TextView) col.findViewById(R.id.tennis_label);
        col = content.findViewById(R.id.prize);
        mPrizeValue = (TextView) col.findViewById(R.id.tennis_value);
        mPrizeLabel = (TextView) col.findViewById(R.id.tennis_label);
        col = content.findViewById(R.id.lastWinner);
        mLastWinnerValue = (TextView) col.findViewById(R.id.tennis_value);
        mLastWinnerLabel = (TextView) col.findViewById(R.id.tennis_label);
        pitch = (LiveMatchTrackerView) content.findViewById(R.id.tennis_pitch);
    }

    @Override
    public String getSectionTitle() {
        return (match != null && match.getTournament() != null) ? match.getTournament().getName() : "";
    }

    @Override
    public void setMatch(SRMatchBase match, boolean animate) {
        super.setMatch(match, animate);

        // The cached tournament changes only for a tennis match. Any other match leaves the
        // previous tournament in place.
        if (match instanceof SRMatchTennis) {
            SRMatchTennis matchTennis = (SRMatchTennis) match;
            tournament = matchTennis.getTournament();
        }

        // Properties are requested only for a tennis tournament. The callback then redraws once
        // they arrive.
        if (match != null && match.getTournament() != null && match.getTournament() instanceof SRTournamentTennis) {
            match.getTournament().loadProperties(propertiesLoadedCallback, tennisLoadables);
        }
    }

    @Override
    protected void render(boolean animate) {
        // Nothing is drawn until a tennis tournament has been stored by setMatch.
        if (tournament != null) {
            super.render(animate);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected boolean populateView(boolean animate) {
        if (tournament != null) {
            // Groups thousands with a space and shows no fraction digits, so a prize of 1500000
            // becomes "1 500 000" followed by the currency.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setGroupingSeparator(' ');
            DecimalFormat decimalFormat = new DecimalFormat("#,###", symbols);
            // Fills the best-of format string with the number of sets.
            mSetsValue.setText(String.format(content.getContext().getResources().getString(R.string.tournament_bestof), tournament.getNumberOFSets()));
            mCompetitorsValue.setText("" + tournament.getNumOfCompetitors());
            mPrizeValue.setText(decimalFormat.format(tournament.getPrize()) + " " + tournament.getPrizeCurrency());
            if (tournament.getLastWinner() != null) {
                mLastWinnerValue.setText(tournament.getLastWinner().getName());
            }
            if (tournament.getGroundType() != null) {
                mSurfaceValue.setText((((SRTournamentTennis) match.getTournament()).getGroundType().getName()));
                int pitchColor;
                // Grass uses the win color, clay the draw color and an unknown surface the
                // tertiary color. Any other surface type falls to the away color.
                switch (tournament.getGroundType().getType()) {
                    case TENNIS_GROUND_TYPE_GRASS:
                        pitchColor = ContextCompat.getColor(content.getContext(), R.color.win);
                        break;
                    case TENNIS_GROUND_TYPE_CLAY:
                        pitchColor = ContextCompat.getColor(content.getContext(), R.color.draw);
                        break;
                    case TENNIS_GROUND_TYPE_UNKNOWN:
                        pitchColor = ContextCompat.getColor(content.getContext(), R.color.app_tertiary);
                        break;
                    default:
                        pitchColor = ContextCompat.getColor(content.getContext(), R.color.app_away);
                }
                pitch.getColors().pitchBackgroundColor = pitchColor;
                // Court lines are drawn in the background color, half a dp wide after conversion
                // to pixels.
                pitch.getColors().pitchLinesColor = ContextCompat.getColor(content.getContext(), R.color.app_bg);
                pitch.setPitchLinesSize(Utils.convertDpToPixels(0.5f, content.getContext().getResources()));
            } else {
                mSurfaceValue.setText(content.getResources().getString(R.string.score_empty));
            }
            // These checks must come after the assignments above, because they overwrite zero or
            // missing values with the score_empty string. For example, a tournament with 0
            // competitors shows that placeholder instead of "0".
            if (tournament.getNumberOFSets() == 0) {
                mSetsValue.setText(content.getResources().getString(R.string.score_empty));
            }
            if (tournament.getNumOfCompetitors() == 0) {
                mCompetitorsValue.setText(content.getResources().getString(R.string.score_empty));
            }
            if (tournament.getPrize() == 0) {
                mPrizeValue.setText(content.getResources().getString(R.string.score_empty));
            }
            if (tournament.getLastWinner() == null) {
                mLastWinnerValue.setText(content.getResources().getString(R.string.score_empty));
            }

            return true;
        }

        return false;
    }

    @Override
    public void cleanup() {
        super.cleanup();

        // Cancels only under the same tennis-tournament condition that setMatch used to start the
        // load.
        if (match != null && match.getTournament() instanceof SRTournamentTennis) {
            match.getTournament().cancelLoading(propertiesLoadedCallback, tennisLoadables);
        }

    }
}
