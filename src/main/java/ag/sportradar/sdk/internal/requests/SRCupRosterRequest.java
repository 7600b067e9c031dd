/*
 * Fetches the cup tree for one tournament and wraps it in an SRCupRosterResponse. The base class
 * parses the feed envelope first; only if that succeeds is the data object turned into an
 * SRCupRoster, using the tournament given to the constructor and the document's dob. getResponse
 * returns null until parseResponse has run on a response that passed the base checks.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.models.SRCupRoster;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRCupRosterResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRCupRosterRequest<T extends SRTournamentBase> extends SRFishnetRequest<SRCupRosterResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRCupRosterRequest.class);

    private int cupRosterId;
    private T tournament;
    private SRCupRosterResponse requestResponse;

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            SRCupRoster cupRoster = null;
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                cupRoster = new SRCupRoster(data, tournament, mDob);
            } catch (JSONException e) {
                // JSON errors are only logged, so cupRoster stays null and a response wrapping a
                // null roster is still built below.
                logger.error("Exception in SRCupRosterRequest for tournament {}. Details: {}", tournament.getTournamentId(), e.getMessage());
            }
            requestResponse = new SRCupRosterResponse(cupRoster);
        }
    }

    @Override
    public SRCupRosterResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        // Only the path is returned; the base class puts the configured feed base URL in front of
        // it.
        return "stats_cup_tree/" + cupRosterId;
    }

    public SRCupRosterRequest(T tournament, int cupRosterId) {
        super();
        this.cupRosterId = cupRosterId;
        this.tournament = tournament;
    }

    @Override
    public String getMainIdent() {
        return "tournament";
    }

    @Override
    public String getSubIdent() {
        return "stats_cup_tree";
    }

    @Override
    public int getContentId() {
        // Usage tracking is keyed by the tournament id, not by cupRosterId, even though the path
        // uses cupRosterId.
        return tournament.getTournamentId();
    }
}
