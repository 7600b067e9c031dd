/*
 * Ball position for a match: X and Y coordinates and a team chosen from the JSON "team" field. The
 * newPosition flag is not read from JSON and is only changed by its setter. Equality and hash use
 * the match and coordinates, and ignore the team and the flag.
 */
package ag.sportradar.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRSoccerBallPosition extends SRObject {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(SRSoccerBallPosition.class);

    protected SRMatchBase match;
    protected int posX;
    protected int posY;
    protected SRTeamBase team;
    protected boolean newPosition;

    public SRSoccerBallPosition(JSONObject jsonObject, SRMatchBase match) {
        try {
            // The match is stored before any parsing, so it survives a later JSON error.
            this.match = match;
            posX = jsonObject.getInt("X");
            posY = jsonObject.getInt("Y");
            // Only "away" selects team2. Any other value selects team1. A missing "team" key
            // throws, leaving team null.
            if("away".equals(jsonObject.getString("team"))) {
                team = match.getTeam2();
            } else {
                team = match.getTeam1();
            }
        } catch (JSONException e) {
            logger.error("Error while parsing SRSoccerBallPosition. Details: {}", e.getMessage());
        }
    }

    
    public int getPosX() {
        return posX;
    }

    
    public int getPosY() {
        return posY;
    }

    
    public SRTeamBase getTeam() {
        return team;
    }

    public boolean isNewPosition() {
        return newPosition;
    }

    public void setNewPosition(boolean newPosition) {
        this.newPosition = newPosition;
    }

    public SRMatchBase getMatch() {
        return match;
    }

    @Override
    public int hashCode() {
        int result = posX;
        result = 31 * result + posY;
        // Combines the same three fields equals compares, with a null match contributing 0.
        result = 31 * result + (match != null ? match.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check lets subclasses compare equal. match must be non-null on this
        // object.
        return o instanceof SRSoccerBallPosition && match.equals(((SRSoccerBallPosition)o).getMatch())
                && this.getPosX() == ((SRSoccerBallPosition)o).getPosX() && this.getPosY() == ((SRSoccerBallPosition)o).getPosY();
    }

    @Override
    public String toString() { return "X:" + this.getPosX() + "Y:" + this.getPosY(); }
}
