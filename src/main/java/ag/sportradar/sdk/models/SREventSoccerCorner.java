/*
 * Soccer corner event that builds an SRSoccerCornerSide from the whole event JSON, in addition to
 * the SREventSoccer fields.
 */
package ag.sportradar.sdk.models;

import org.json.JSONObject;

public class SREventSoccerCorner extends SREventSoccer {
    private static final long serialVersionUID = 1L;

    protected SRSoccerCornerSide side;

    public SREventSoccerCorner(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        this.side = new SRSoccerCornerSide(jsonData);
    }


    public SRSoccerCornerSide getSide() {
        return side;
    }

}
