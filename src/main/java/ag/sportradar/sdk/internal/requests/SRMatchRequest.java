/*
 * Loads one match from the match_info endpoint, with the same path and identifiers
 * SRMatchInfoRequest uses, but keeps the parsed match itself instead of venue and staff details.
 * The category is merged into SRCacheManager, the tournament type is chosen by sport, and the
 * match built by SRModelFactory is stored in the cache under the requested id. The caller picks T,
 * so the match type is only checked by an unchecked cast.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRMatchBase;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRTournament;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.models.SRTournamentTennis;
import ag.sportradar.sdk.responses.SRObjectResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRMatchRequest<T extends SRMatchBase> extends SRFishnetRequest<SRObjectResponse<T>> {
	private static final Logger logger = LoggerFactory.getLogger(SRMatchRequest.class);	
	private int matchId;
	private SRObjectResponse<T> requestResponse; 
	

	public SRMatchRequest(int matchId) {
		this.matchId = matchId;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void parseResponse(JSONObject responseNode) {
		if(super.parseResponseBase(responseNode))
		{
			T match = null;
			try {
				JSONObject jData = mDoc.getJSONObject(Constants.jsonData);

				// create or get from cache sport, category, tournament
				SRSport sport = new SRSport(jData.getJSONObject("sport"));
				SRCategory category = new SRCategory(jData.getJSONObject("realcategory"), sport);
				SRCategory cachedCategory = SRCacheManager.getInstance().get(SRCategory.class, category.getCategoryId());
				if(cachedCategory == null) {
					cachedCategory = category;
				} else {
					cachedCategory.merge(category);
				}
				SRCacheManager.getInstance().put(cachedCategory.getCategoryId(), cachedCategory);

				SRTournamentBase tournament;
				// Tennis tournaments get SRTournamentTennis; every other sport gets SRTournament.
				if(sport.getSportId() == SRConstSports.SPORT_TENNIS) {
					tournament = new SRTournamentTennis(jData.getJSONObject("tournament"), sport, cachedCategory);
				} else {
					tournament = new SRTournament(jData.getJSONObject("tournament"), sport, cachedCategory);
				}

				// A cached tournament with the same id absorbs the fresh data and is the one
				// passed to the match parser.
				SRTournamentBase cachedTournament = SRCacheManager.getInstance().get(SRTournamentBase.class, tournament.getTournamentId());
				if(cachedTournament == null) {
					cachedTournament = tournament;
				} else {
					cachedTournament.merge(tournament);
				}

				// now we have all data needed and can parse match:
				match = (T) SRModelFactory.parseMatch(jData.getJSONObject("match"), mDob, sport, cachedCategory, cachedTournament);

				// stick it into cache
				SRCacheManager.getInstance().put(matchId, match);

			}
			catch(JSONException e) {
				logger.error("Exception in SRMatchInfoRequest for match {}. Details: {}", matchId, e.getMessage());
			}
			// Holds null when a JSONException occurred before the match was parsed.
			requestResponse = new SRObjectResponse<T>(match);
		}		
	}

	
	@Override
	public SRObjectResponse<T> getResponse() {
		return requestResponse;
	}

	@Override
	public String getUrlPath()  { return "match_info/" + matchId; }

	@Override
	public String getMainIdent() { return "match"; }

	@Override
	public String getSubIdent() { return "match_info"; }

	@Override
	public int getContentId() { return matchId; }
}
