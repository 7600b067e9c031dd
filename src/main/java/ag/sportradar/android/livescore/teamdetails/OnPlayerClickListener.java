/*
 * Callback that squad panels use to report a tapped player together with the squad that player
 * belongs to.
 */
package ag.sportradar.android.livescore.teamdetails;

import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRTeamSquadBase;

/**
 * Receives a click on a player row of a team's squad.
 */
public interface OnPlayerClickListener {

    void onPlayerClick(SRTeamSquadBase team, SRPlayer player);
}
