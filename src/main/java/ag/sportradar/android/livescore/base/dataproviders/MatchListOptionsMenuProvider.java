/*
 * Callback for a match list options menu selection, given the activity and the selected
 * tournament.
 */
package ag.sportradar.android.livescore.base.dataproviders;

import ag.sportradar.sdk.models.SRTournamentBase;

import android.app.Activity;
import android.view.MenuItem;

public interface MatchListOptionsMenuProvider
{

    boolean itemClicked(final Activity activity, final MenuItem menuItem, final SRTournamentBase selectedTournament);
}
