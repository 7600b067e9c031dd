package ag.sportradar.android.livescore.base.dataproviders;

import ag.sportradar.android.livescore.views.components.MatchScoreBoardLayout;
import ag.sportradar.sdk.models.SRMatchBase;

import android.content.Context;

/**
 * Lets the app decide how the scores of each match are laid out, with a separate layout possible
 * for the action view.
 */
public interface MatchListDataProvider
{

    /**
     * Method should return match score board layout object that is composed of integers and strings to represent order of total, halftime, substitute.
     *
     * @return MatchScoreBoardLayout
     */
    MatchScoreBoardLayout getScoreBoardLayout(final SRMatchBase matchData, final Context context, final boolean forActionView);

}
