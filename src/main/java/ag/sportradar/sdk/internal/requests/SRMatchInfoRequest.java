/*
 * Fetches match_info for one match and turns it into venue and staff details: stadium, attendance,
 * officials and both teams' jerseys. parseResponse first resolves the sport, category and
 * tournament against the shared SRCacheManager, merging fresh data into any instance already
 * cached. It then reads the optional sections and finally hands the "match" object to
 * SRModelFactory.parseMatch, whose result is not kept here. The response is built once per
 * accepted base parse and read later through getResponse.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstMatchOfficialType;
import ag.sportradar.sdk.internal.cache.SRCacheManager;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.internal.common.SRModelFactory;
import ag.sportradar.sdk.models.SRCategory;
import ag.sportradar.sdk.models.SRMatchOfficial;
import ag.sportradar.sdk.models.SRMatchTeamJerseys;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.models.SRSport;
import ag.sportradar.sdk.models.SRStadium;
import ag.sportradar.sdk.models.SRTournamentBase;
import ag.sportradar.sdk.responses.SRMatchInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRMatchInfoRequest extends SRFishnetRequest<SRMatchInfoResponse> {
	private static final Logger logger = LoggerFactory.getLogger(SRMatchInfoRequest.class);
	private int matchId;
	/**
	 * Stays null until parseResponse runs on a response the base check accepts, so getResponse
	 * returns null before that.
	 */
	private SRMatchInfoResponse requestResponse;
	
	public SRMatchInfoRequest(int matchId) {
		this.matchId = matchId;
	}
	
	@Override
	public void parseResponse(JSONObject responseNode) {
		// When the base check fails nothing is parsed and requestResponse keeps whatever value it
		// already had.
		if(super.parseResponseBase(responseNode))
		{
			// Defaults used for any section the payload lacks or that a JSON error cuts short;
			// attendance stays 0 and officials stays an empty list.
			SRStadium stadium = null;
			int attendance = 0;
			List<SRMatchOfficial> officials = new ArrayList<>();
			SRMatchTeamJerseys jerseysHome = null;
			SRMatchTeamJerseys jerseysAway = null;
			
			try {
				JSONObject jData = mDoc.getJSONObject(Constants.jsonData);

				// Sport is resolved first because the category and tournament built below take the
				// cached sport; merging updates the instance already in the cache rather than
				// swapping it for the new one.
				SRSport sport = new SRSport(jData.getJSONObject("sport"));
				SRSport cachedSport = SRCacheManager.getInstance().get(SRSport.class, sport.getSportId());
				if(cachedSport != null) {
					cachedSport.merge(sport);
				} else {
					cachedSport = sport;
				}
				SRCacheManager.getInstance().put(cachedSport.getSportId(), cachedSport);
				
				SRCategory category = new SRCategory(jData.getJSONObject("realcategory"), cachedSport);
				SRCategory cachedCategory = SRCacheManager.getInstance().get(SRCategory.class, category.getCategoryId());
				if(cachedCategory != null) {
					cachedCategory.merge(category);
				} else {
					cachedCategory = category;
				}
				SRCacheManager.getInstance().put(cachedCategory.getCategoryId(), cachedCategory);
				
				// The factory picks the tournament type; it receives the cached sport and category
				// so the tournament links to the shared instances.
				SRTournamentBase tournament = SRModelFactory.parseTournament(jData.getJSONObject("tournament"), cachedSport, cachedCategory);
				SRTournamentBase cachedTournament = SRCacheManager.getInstance().get(SRTournamentBase.class, tournament.getTournamentId() );
				if(cachedTournament != null) {
					cachedTournament.merge(tournament);
				} else {
					cachedTournament = tournament;
				}
				SRCacheManager.getInstance().put(cachedTournament.getTournamentId(), cachedTournament);											

				// Stadium and jerseys are optional; when "jerseys" exists both "home" and "away"
				// must be present, otherwise getJSONObject throws and every later section is
				// skipped.
				if (jData.has("stadium")) {
					stadium = new SRStadium(jData.getJSONObject("stadium"), sport.getSportId());
				}

				if (jData.has("jerseys")) {
					JSONObject jerseys = jData.getJSONObject("jerseys");
					jerseysHome = new SRMatchTeamJerseys(jerseys.getJSONObject("home"));
					jerseysAway = new SRMatchTeamJerseys(jerseys.getJSONObject("away"));
				}
				
				// optInt yields 0 when the key is absent or not numeric.
				attendance = jData.optInt("attendance");
				SRPlayer p;
				// Officials are appended in a fixed order: single referee, the referees array,
				// timekeeper, secretary, match supervisor, then home and away managers; a payload
				// with both "referee" and "referees" contributes Referee entries from each.
				if (jData.has("referee")) {
					p = SRModelFactory.parsePlayer(jData.getJSONObject("referee"), sport.getSportId(), null);					
					officials.add(new SRMatchOfficial(p, SRConstMatchOfficialType.Referee));
				}

				if (jData.has("referees")) {
					JSONArray jOfficials = jData.getJSONArray("referees");			
					for(int i = 0; i < jOfficials.length(); i++) {				
						p = SRModelFactory.parsePlayer(jOfficials.getJSONObject(i), sport.getSportId(), null);					
						officials.add(new SRMatchOfficial(p, SRConstMatchOfficialType.Referee));
					}
				}

				if (jData.has("timekeeper")) {
					p = SRModelFactory.parsePlayer(jData.getJSONObject("timekeeper"), sport.getSportId(), null);					
					officials.add(new SRMatchOfficial(p, SRConstMatchOfficialType.Timekeeper));
				}

				if (jData.has("secretary")) {
					p = SRModelFactory.parsePlayer(jData.getJSONObject("secretary"), sport.getSportId(), null);					
					officials.add(new SRMatchOfficial(p, SRConstMatchOfficialType.Secretary));
				}

				if (jData.has("matchsupervisor")) {
					p = SRModelFactory.parsePlayer(jData.getJSONObject("matchsupervisor"), sport.getSportId(), null);					
					officials.add(new SRMatchOfficial(p, SRConstMatchOfficialType.MatchSupervisor));
				}

				if (jData.has("manager")) {
					JSONObject jManager = jData.getJSONObject("manager");
					if (jManager.has("home")) {
						p = SRModelFactory.parsePlayer(jManager.getJSONObject("home"), sport.getSportId(), null);					
						officials.add(new SRMatchOfficial(p, SRConstMatchOfficialType.Team1Manager));
					}
					if (jManager.has("away")) {
						p = SRModelFactory.parsePlayer(jManager.getJSONObject("away"), sport.getSportId(), null);					
						officials.add(new SRMatchOfficial(p, SRConstMatchOfficialType.Team2Manager));
					}
				}			

				// "match" is required: if it is missing the JSONException is logged, yet
				// everything gathered above still goes into the response.
				JSONObject jMatch = jData.getJSONObject("match");
				SRModelFactory.parseMatch(jMatch, mDob, cachedSport, cachedCategory, cachedTournament, true);
			}
			catch(JSONException e) {
				logger.error("Exception in SRMatchInfoRequest for match {}. Details: {}", matchId, e.getMessage());
			}			
			
			// Built even after a JSONException, so callers get partially filled values, e.g. the
			// stadium and officials when only the match object failed to parse.
			requestResponse = new SRMatchInfoResponse(stadium, attendance, officials, jerseysHome, jerseysAway);
		}
	}
	
	@Override
	public SRMatchInfoResponse getResponse() {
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
