package ag.sportradar.sdk.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SRPenaltyShootout object represents (virtual) penalty shootout (tirs au buts in french) situation
 */
public class SRPenaltyShootout extends SRObject {

    protected List<SREventPenaltyShot> team1PenaltyShots;
    protected List<SREventPenaltyShot> team2PenaltyShots;
    protected SRMatchBase match;
    protected Date startedTime;
    protected int team1Score;
    protected int team2Score;
    protected SRTeamBase lastTeam;

    /**
     * Instancie un nouvel objet SRPenaltyShootout.
     *
     * @param match       The parent match
     * @param startedTime Datetime of beginning of penalty shoot out
     */
    public SRPenaltyShootout(SRMatchBase match, Date startedTime) {
        this.match = match;
        this.startedTime = startedTime;
        this.team1PenaltyShots = new ArrayList<SREventPenaltyShot>();
        this.team2PenaltyShots = new ArrayList<SREventPenaltyShot>();
    }

    /**
     * Adds penalty shoot to score
     */
    public void addPenaltyShoot(SREventPenaltyShot eventPenaltyShot) {
        // Any shot whose team does not equal team1 is counted for team2. Shots from an unrelated
        // team therefore land on team2.
        if (eventPenaltyShot.getTeam().equals(match.getTeam1())) {
            team1PenaltyShots.add(eventPenaltyShot);
            if(eventPenaltyShot.goalScored)
                team1Score++;
        } else {
            team2PenaltyShots.add(eventPenaltyShot);
            if(eventPenaltyShot.goalScored)
                team2Score++;
        }
        // Updated on every shot, scored or missed, so it names the team that shot most recently.
        lastTeam = eventPenaltyShot.getTeam();
    }

    /**
     * Returns first penalty shoot date
     */
    public Date getStartedTime() {
        return startedTime;
    }

    /**
     * Get list of team1 penalty shots
     */
    public List<SREventPenaltyShot> getTeam1PenaltyShots() {
        // Returns the live internal list. Changes made through it bypass the score counters.
        return team1PenaltyShots;
    }

    /**
     * Get list of team2 penalty shots
     */
    public List<SREventPenaltyShot> getTeam2PenaltyShots() {
        return team2PenaltyShots;
    }

    /**
     * Returns current team1 score of penalty shootout
     */
    public int getTeam1Score() {
        return team1Score;
    }

    /**
     * Returns current team2 score of penalty shootout
     */
    public int getTeam2Score() {
        return team2Score;
    }

    /**
     * Returns last team who executed penalty shot
     */
    public SRTeamBase getLastTeam() {
        return lastTeam;
    }
}
