/*
 * Supplies the default match-list scoreboard: for any match and status flag it returns a new
 * SRMatchListScoreBoard built on the given context, ignoring the match and showStatus arguments.
 */
package ag.sportradar.android.livescore.matchlist;

import ag.sportradar.android.livescore.base.dataproviders.MatchListDataProvider;
import ag.sportradar.android.livescore.views.components.MatchScoreBoardLayout;
import ag.sportradar.android.livescore.views.components.SRMatchListScoreBoard;
import ag.sportradar.sdk.models.SRMatchBase;

import android.content.Context;

public class BaseMatchListDataProvider implements MatchListDataProvider {
    @Override
    public MatchScoreBoardLayout getScoreBoardLayout(SRMatchBase match, Context context, boolean showStatus) {
        return new SRMatchListScoreBoard(context);
    }
}
