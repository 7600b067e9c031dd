/*
 * Loads the details of one tournament by id from "tournament_info/<id>". Parsing builds the sport
 * and the category from the payload and caches the sport. It then merges the category into any
 * cached category with the same id, or caches it as new, and finally parses the tournament with
 * the factory. The cache key comes from the URL path, with a one-week lifetime.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRObjectResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTournamentRequest extends SRFishnetRequest<SRObjectResponse<SRTournamentBase>> {
    private static final Logger logger = LoggerFactory.getLogger(SRTournamentRequest.class);

    private SRObjectResponse<SRTournamentBase> requestResponse;
    private int tournamentId;

    public SRTournamentRequest(int tournamentId) {
        super();
        this.tournamentId = tournamentId;
    }

    @Override
    public void parseResponse(org.json.JSONObject response) {
        if (super.parseResponseBase(response)) {
            // Stays null if any step below throws, in which case the response wraps null.
            SRTournamentBase tournament = null;
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                SRSport sport = new SRSport(data.getJSONObject("sport"));
                // Cached under its sport id before the category that refers to it is built.
                SRCacheManager.getInstance().put(sport.getSportId(), sport);

                SRCategory category = new SRCategory(data.getJSONObject("realcategory"), sport);

                // An existing cached category absorbs the fresh one through merge and is put back;
                // with no cached entry, the fresh category itself is stored.
                SRCategory cachedCategory = SRCacheManager.getInstance().get(SRCategory.class, category.getCategoryId());
                if (cachedCategory == null) {
                    cachedCategory = category;
                } else {
                    cachedCategory.merge(category);
                }
                SRCacheManager.getInstance().put(cachedCategory.getCategoryId(), cachedCategory);

                // The tournament gets the freshly parsed category, not cachedCategory, so after a
                // merge it holds a different instance from the one in the cache.
                tournament = SRModelFactory.parseTournament(data.getJSONObject("tournament"), sport, category);
            } catch (JSONException e) {
                // Cache writes made before the failure stay in place; only the tournament is
                // missing.
                SRTournamentRequest.logger.error("Exception in SRTournamentRequest for tournament {}. Details: {}", tournamentId, e.getMessage());

            }

            this.requestResponse = new SRObjectResponse<SRTournamentBase>(tournament);
        }
    }

    @Override
    public SRObjectResponse<SRTournamentBase> getResponse() {
        return this.requestResponse;
    }

    @Override
    public String getUrlPath() {
        return "tournament_info/" + tournamentId;
    }

    @Override
    public String getCacheIdent() {
        // Id 42 gives "tournament_info/42" and cache ident "tournament_info_42".
        return getUrlPath().replace("/", "_");
    }

    @Override
    public int getCacheTTLSeconds() {
        // 604800 seconds, one week.
        return 60 * 60 * 24 * 7;
    }

    @Override
    public String getMainIdent() {
        return "tournament";
    }

    @Override
    public String getSubIdent() {
        return "tournament_info";
    }

    @Override
    public int getContentId() {
        return tournamentId;
    }

}
