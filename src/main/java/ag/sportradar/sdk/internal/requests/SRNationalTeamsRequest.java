package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRCountry;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTeamBase;
import ag.sportradar.sdk.responses.SRObjectListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the request for the national teams of a country.
 */
public class SRNationalTeamsRequest<T extends SRTeamBase> extends SRFishnetRequest<SRObjectListResponse<T>> {
    private static final Logger logger = LoggerFactory.getLogger(SRNationalTeamsRequest.class);
    private SRObjectListResponse<T> requestResponse;

    private SRCountry country;
    private SRSport sport;

    /**
     * Creates a national teams request.
     *
     * @param country the country whose teams will be fetched.
     * @param sport   the sport of the teams.
     */
    public SRNationalTeamsRequest(SRCountry country, SRSport sport) {
        super();
        this.country = country;
        this.sport = sport;
    }

    /**
     * Parses the json response and creates an SRObjectListResponse with teams.
     *
     * @param response the json response.
     */
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            List<T> teamsList = new ArrayList<T>();

            try {

                JSONArray teamsArray = mDoc.getJSONObject(Constants.jsonData).getJSONArray("teams");
                for (int i = 0; i < teamsArray.length(); i++) {
                    JSONObject teamsJson = teamsArray.getJSONObject(i);
                    // Unchecked cast: a wrong T is not caught here, only later when a caller uses
                    // the element.
                    T team = (T)SRModelFactory.parseTeam(teamsJson, this.sport.getSportId());
                    teamsList.add(team);
                }
            } catch (JSONException e) {
                logger.error("Exception in SRNationalTeamsRequest. Details: {}", e.getMessage());
            }
            requestResponse = new SRObjectListResponse<T>(teamsList, mDob);
        }
    }

    /**
     * Returns the national teams response.
     *
     * @return Returns the national teams response.
     */
    public SRObjectListResponse getResponse() {
        return requestResponse;
    }

    /**
     * Returns the url path for this request.
     *
     * @return Returns the url path for this request.
     */
    public String getUrlPath() {
        // The path is the country code, then the numeric sport id.
        return "country_nationalteams/" + this.country.getCountryCode() + "/" + this.sport.getSportId().getSportId();
    }

    /**
     * Returns the name of the main identifier used by this request.
     *
     * @return Returns the name of the main identifier used by this request.
     */
    public String getMainIdent() {
        return "sport";
    }

    /**
     * Returns the name of the sub identifier used by this request.
     *
     * @return Returns the name of the sub identifier used by this request.
     */
    public String getSubIdent() {
        return "country_nationalteams";
    }

    /**
     * Returns the id of the main or sub identifier for this request.
     *
     * @return Returns the id of the main or sub identifier for this request.
     */
    public int getContentId() {
        // The content id is the sport, not the country, in keeping with the main identifier
        // "sport".
        return this.sport.getSportId().getSportId();
    }
}
