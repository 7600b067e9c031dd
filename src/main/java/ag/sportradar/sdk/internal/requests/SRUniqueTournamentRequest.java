/*
 * Fetches one unique tournament by id. parseResponse builds an SRTournament from the
 * "uniquetournament" object with the sport and category supplied to the constructor, not ones
 * taken from the payload. It passes true as the last constructor argument, as the list request
 * does for unique tournaments. The result is cached for one week under a key derived from the URL
 * path.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.responses.SRObjectResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRUniqueTournamentRequest extends SRFishnetRequest<SRObjectResponse<SRTournament>> {
    private static final Logger logger = LoggerFactory.getLogger(SRUniqueTournamentRequest.class);

    private SRObjectResponse<SRTournament> requestResponse;
    private int uniqueTournamentId;
    private SRSport sport;
    private SRCategory category;
    /**
     * Never cleared between parses, so a later parse that throws before assignment wraps the
     * earlier tournament, or null, again.
     */
    private SRTournament tournament;

    public SRUniqueTournamentRequest(int uniqueTournamentId, SRSport sport, SRCategory category) {
        super();
        this.uniqueTournamentId = uniqueTournamentId;
        this.sport = sport;
        this.category = category;
    }

    @Override
    public void parseResponse(org.json.JSONObject response) {
        if (super.parseResponseBase(response)) {
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                // The sport and category come from the caller; the payload's own sport or
                // category, if it has them, is not read.
                tournament = new SRTournament(data.getJSONObject("uniquetournament"), sport, category, true);
            } catch (JSONException e) {
                // On failure the response below still gets built around whatever tournament holds.
                SRUniqueTournamentRequest.logger.error("Exception in SRUniqueTournamentRequest for tournament {}. Details: {}", uniqueTournamentId, e.getMessage());

            }

            this.requestResponse = new SRObjectResponse<SRTournament>(tournament);
        }
    }

    @Override
    public SRObjectResponse<SRTournament> getResponse() {
        return this.requestResponse;
    }

    @Override
    public String getUrlPath() {
        // Id 5 gives "uniquetournament_info/5" and cache ident "uniquetournament_info_5".
        return "uniquetournament_info/" + uniqueTournamentId;
    }

    @Override
    public String getCacheIdent() {
        return getUrlPath().replace("/", "_");
    }

    @Override
    public int getCacheTTLSeconds() {
        // 604800 seconds, one week, the same lifetime as the tournament info request.
        return 60 * 60 * 24 * 7;
    }

    @Override
    public String getMainIdent() {
        return "uniqueTournament";
    }

    @Override
    public String getSubIdent() {
        return "uniquetournament_info";
    }

    @Override
    public int getContentId() {
        return uniqueTournamentId;
    }

}
