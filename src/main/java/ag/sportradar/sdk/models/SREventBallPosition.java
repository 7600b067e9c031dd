/*
 * Ball-position event that parses only the shared SREvent fields. getTeam and the position getters
 * read fields declared here, and this team field hides the base class's team, which is the one set
 * from "home" or "away".
 */
package ag.sportradar.sdk.models;

import org.json.JSONObject;

public class SREventBallPosition extends SREvent {
    private static final long serialVersionUID = 1L;

    public SREventBallPosition(final JSONObject jsonData, final SRMatchBase match) {
        super(jsonData, match);
    }

    @Override
    public SRTeam getTeam() {
        return this.team;
    }

    public int getPosX() {
        return this.posX;
    }

    public int getPosY() {
        return this.posY;
    }

    public boolean isNewPosition() {
        return this.newPosition;
    }

    protected int posX;
    protected int posY;

    protected boolean newPosition;

    protected SRTeam team;
}
