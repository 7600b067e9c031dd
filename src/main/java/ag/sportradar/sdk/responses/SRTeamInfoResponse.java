/*
 * Gathers the parts of a team profile into public final fields: the team, a manager typed as
 * SRPlayer, the jerseys, the stadium and the list of tournaments. Each field is assigned exactly
 * as passed, so a part that was not given stays null. The TTL is the unlimited SRResponse default.
 */
package ag.sportradar.sdk.responses;

import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRStadium;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.models.SRTeamJerseys;
import ag.sportradar.sdk.models.SRTournamentBase;

import java.util.List;

/**
 * Team info: the team, its manager, jerseys, stadium and the tournaments it plays in.
 */
public class SRTeamInfoResponse extends SRResponse {

    public final SRTeamBase team;
    public final SRPlayer manager;
    public final SRTeamJerseys teamJerseys;
    public final SRStadium stadium;
    public final List<SRTournamentBase> tournaments;

    public SRTeamInfoResponse(SRTeamBase team, SRPlayer manager, SRTeamJerseys teamJerseys, SRStadium stadium,
                              List<SRTournamentBase> tournaments) {
        this.team = team;
        this.manager = manager;
        this.teamJerseys = teamJerseys;
        this.stadium = stadium;
        this.tournaments = tournaments;
    }
}
