/*
 * Mutable ball position, possessing side and team name carried between event renderers. x is
 * mirrored as 100 - x for the non-home side, so positions use a 0 to 100 range with 50,50 as the
 * centre. Helpers update side, name and position from an event, and reset returns every field,
 * including the validity flag, to its defaults.
 */
package ag.sportradar.android.ui.internal.common;

import ag.sportradar.android.ui.components.EventRenderer.TeamType;
import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.models.SREvent;

import java.util.Arrays;
import java.util.List;

public class RepeatableRendererState {

    public TeamType teamType = TeamType.HOME;
    public String teamName = "";
    public int x = 50;
    public int y = 50;

    /**
     * Starts false; set only through setValid and cleared again by reset.
     */
    private boolean isValid = false;

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean value) {
        isValid = value;
    }

    public void reset() {
        teamType = TeamType.HOME;
        teamName = "";
        x = 50;
        y = 50;
        isValid = false;
    }

    /**
     * Set ball coordinates to opposite goalie
     *
     * @param event renderer event
     */

    public void setBallToOppositeGoalie(SREvent event) {
        // Takes the event team's side and flips it, then places the ball 10 in from that side's
        // end: an event by HOME becomes AWAY, giving x 90.
        updateToOppositeTeam(event);
        setBallCoordinate(10);
        y = 50;
    }

    public void switchTeams() {
        teamType = teamType == TeamType.HOME ? TeamType.AWAY : TeamType.HOME;
    }

    public void setBallCoordinate(int newX) {
        // newX 10 gives 10 for HOME and 90 otherwise; NONE is mirrored like AWAY.
        x = teamType == TeamType.HOME ? newX : 100 - newX;
    }

    /**
     * Set ball coordinates to goalie of event team
     *
     * @param event renderer event
     */
    public void setBallToGoalie(SREvent event) {
        updateTeamType(event);
        setBallCoordinate(10);
        y = 50;
    }

    /**
     * Handle resetting game from middle
     *
     * @param event renderer event
     */
    public void resetGameFromMiddle(SREvent event) {
        updateTeamType(event);
        teamName = event.getTeam() == null ? "" : event.getTeam().getName();
        setBallCoordinate(50);
        y = 50;
    }

    public void updatePosition(SREvent source) {
        // -1 in either coordinate means no position, so both fall back to the centre.
        if (source.getEventX() == -1 || source.getEventY() == -1) {
            x = 50;
            y = 50;
        } else {
            x = source.getEventX();
            y = source.getEventY();
        }
    }

    public void updateTeamType(SREvent event) {
        teamType = EventUtils.getEventTeamType(event);
    }

    public void updateToOppositeTeam(SREvent event) {
        updateTeamType(event);
        switchTeams();
        teamName = EventUtils.getOppositeTeamName(event);
    }

    public void updateTeamAndPosition(SREvent source) {
        updateTeamType(source);
        updatePosition(source);
        teamName = source.getTeam() == null ? "" : source.getTeam().getName();
    }

    public static List<SRConstSports> getHandledSports() {
        // Only soccer and handball; Arrays.asList gives a new fixed-size list on each call.
        return Arrays.asList(SRConstSports.SPORT_SOCCER, SRConstSports.SPORT_HANDBALL);
    }
}
