/*
 * Fetches the text phrases for a match and turns each one into an SRMatchPhrase linked to a match.
 * If the data holds a match object, it is parsed with the sport, category and tournament given to
 * the constructor and returned with the phrases. Otherwise the phrases are linked to the cached
 * match. matchId and getJsonTag are protected so that a subclass can reuse this flow with another
 * path or JSON key.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRMatchPhrase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRMatchCommentsResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRMatchCommentsRequest<T extends SRMatchBase<T, ?, ?>> extends SRFishnetRequest<SRMatchCommentsResponse<T>> {
    private static final Logger logger = LoggerFactory.getLogger(SRMatchCommentsRequest.class);

    private SRMatchCommentsResponse requestResponse;

    /**
     * Used in the path, in logging, as the content id and for the cache fallback.
     */
    protected int matchId;

    private SRSport sport;
    private SRTournamentBase<?> tournament;
    private SRCategory category;

    /**
     * This request gets the phrases for referenced match
     * @param matchId
     * @param sport
     * @param tournament
     * @param category
     */
    public SRMatchCommentsRequest(int matchId, SRSport sport, SRTournamentBase<?> tournament, SRCategory category) {
        super();
        this.matchId = matchId;
        this.sport = sport;
        this.tournament = tournament;
        this.category = category;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (super.parseResponseBase(response)) {
            List<SRMatchPhrase> comments = new ArrayList<>();
            SRMatchBase responseMatch = null;
            try {
                JSONObject data = mDoc.getJSONObject(Constants.jsonData);
                if (data.has("match")) {
                    responseMatch = SRModelFactory.parseMatch(data.getJSONObject("match"), mDob, sport, category, tournament, true, false);
                }

                // A parsed match takes priority over the cache. If neither exists, base is null
                // and the phrases are still built against null.
                SRMatchBase base = responseMatch != null ? responseMatch : SRCacheManager.getInstance().get(SRMatchBase.class, matchId);

                // The key comes from getJsonTag, which defaults to "phrases".
                JSONArray phrases = data.getJSONArray(getJsonTag());
                for (int i = 0; i < phrases.length(); i++) {
                    SRMatchPhrase phrase = new SRMatchPhrase(phrases.getJSONObject(i), base);
                    comments.add(phrase);
                }
            } catch (JSONException e) {
                logger.error("Exception while parsing match phrases for {}. Details: {}", matchId, e.getMessage());
            }
            // responseMatch stays null when data has no match. Phrases parsed before a JSON error
            // are kept.
            requestResponse = new SRMatchCommentsResponse<>(responseMatch, comments, mMaxAge);
        }
    }

    @Override
    public SRMatchCommentsResponse getResponse() {
        return requestResponse;
    }

    @Override
    public String getUrlPath() {
        return "match_phrases/" + matchId;
    }

    protected String getJsonTag() {
        return "phrases";
    }

    @Override
    public String getMainIdent() {
        return "match";
    }

    @Override
    public String getSubIdent() {
        return "match_phrases";
    }

    @Override
    public int getContentId() {
        return matchId;
    }
}
