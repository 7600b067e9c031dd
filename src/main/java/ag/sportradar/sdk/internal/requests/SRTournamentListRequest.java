/*
 * Parses the tournament list for one category. parseResponse reads the "tournaments" array into
 * tournament objects through the model factory, keeping only those the backend filter accepts when
 * a filter is set, and then reads every value of the "uniquetournaments" object into a unique
 * tournament. Both lists go into the response that getResponse returns. That response stays null
 * until a parse passes parseResponseBase. The URL path joins the configured service id with the
 * category id, and the ident methods label the request as category/config_tournaments, keyed by
 * that same category id.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.backend.SRBackendManager;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRTournamensResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTournamentListRequest extends SRFishnetRequest<SRTournamensResponse> {
    private static final Logger logger = LoggerFactory.getLogger(SRTournamentListRequest.class);

    /**
     * Null until parseResponse runs and parseResponseBase returns true; getResponse hands it out
     * unchanged.
     */
    private SRTournamensResponse requestResponse;
    private SRCategory category;

    public SRTournamentListRequest(SRCategory category) {
        super();
        this.category = category;
    }

    @Override
    public void parseResponse(org.json.JSONObject response) {
        if (super.parseResponseBase(response)) {
            List<SRTournamentBase> tournamentList = new ArrayList<SRTournamentBase>();
            List<SRTournament> uniqueTournamentList = new ArrayList<SRTournament>();

            // Read once per parse. A null filter keeps every tournament; otherwise only
            // tournaments whose id passes testTournamentId are kept.
            SRExtConfiguration.Filter filter = SRBackendManager.getInstance().getFilter();

            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);

                JSONArray tournaments = data.getJSONArray("tournaments");
                for (int i = 0; i < tournaments.length(); ++i) {
                    JSONObject tournamentJson = tournaments.getJSONObject(i);
                    // Every tournament is tied to the request's category and its sport. The
                    // category is dereferenced here and in getUrlPath and getContentId, so a null
                    // category throws NullPointerException.
                    SRTournamentBase t = SRModelFactory.parseTournament(tournamentJson, category.getSport(), category);

                    if (filter != null) {
                        if (filter.testTournamentId(t.getTournamentId())) {
                            tournamentList.add(t);
                        }
                    } else {
                        tournamentList.add(t);
                    }
                }

                //unique tournaments
                JSONObject uniqueTournaments = data.getJSONObject("uniquetournaments");
                // Only the values are used; the keys just address them, so list order follows the
                // JSONObject key iterator rather than any order in the payload.
                for (Iterator<String> i = uniqueTournaments.keys(); i.hasNext(); ) {
                    String key = i.next();
                    JSONObject uniqueTournamentJson = uniqueTournaments.getJSONObject(key);
                    SRTournament t = new SRTournament(uniqueTournamentJson, category.getSport(), category, true);
                    uniqueTournamentList.add(t);
                }


            } catch (JSONException e) {
                // A missing key or wrong type stops parsing at that point, but whatever both lists
                // already hold still goes into the response below.
                SRTournamentListRequest.logger.error("Exception in SRCategoryRequest. Details: {}", e.getMessage());

            }

            // Built even after a JSONException, so callers then get partial or empty lists instead
            // of a null response.
            this.requestResponse = new SRTournamensResponse(tournamentList, uniqueTournamentList);
        }
    }

    @Override
    public SRTournamensResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        String service = SRConfigManager.getInstance().getConfiguration().getServiceId();
        // For example, service id "s1" and category 12 give "config_tournaments/s1/12".
        return "config_tournaments/" + service + "/" + category.getCategoryId();
    }

    @Override
    public String getMainIdent() {
        return "category";
    }

    @Override
    public String getSubIdent() {
        return "config_tournaments";
    }

    @Override
    public int getContentId() {
        return category.getCategoryId();
    }

}
