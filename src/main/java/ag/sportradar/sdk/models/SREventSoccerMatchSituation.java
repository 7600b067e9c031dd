/*
 * Soccer match situation event that wraps the event JSON in an SRMatchSituation with the event's
 * team.
 */
package ag.sportradar.sdk.models;

import org.json.JSONObject;

public class SREventSoccerMatchSituation extends SREventSoccer {
    private static final long serialVersionUID = 1L;

    protected SRMatchSituation situation;

    public SREventSoccerMatchSituation(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        // this.team is the inherited field, read only after the super constructors have run.
        this.situation = new SRMatchSituation(jsonData, this.team);
    }


    /**
     * @return the situation
     */
    public SRMatchSituation getSituation() {
        return this.situation;
    }

}
