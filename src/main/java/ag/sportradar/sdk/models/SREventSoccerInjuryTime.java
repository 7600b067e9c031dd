/*
 * Soccer injury time event that adds the number of injury minutes, read from "minutes", to the
 * SREventSoccer fields.
 */
package ag.sportradar.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SREventSoccerInjuryTime extends SREventSoccer {
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(SREventSoccerInjuryTime.class);

    protected int injuryTimePlayed;

    public SREventSoccerInjuryTime(JSONObject jsonData, SRMatchBase match) {
        super(jsonData, match);

        try {
            // getInt requires "minutes"; when it is absent the error is logged and
            // injuryTimePlayed stays 0. This is separate from the inherited injuryTime read from
            // "injurytime".
            this.injuryTimePlayed = jsonData.getInt("minutes");
        } catch (JSONException e) {
            logger.error("Error while parsing SREventSoccerInjuryTime. Details: {}", e.getMessage());
        }

    }

    /**
     * @return the injuryTimePlayed
     */
    public int getInjuryTimePlayed() {
        return this.injuryTimePlayed;
    }

}
