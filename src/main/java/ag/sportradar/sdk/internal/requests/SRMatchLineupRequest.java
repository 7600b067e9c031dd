/*
 * Fetches match_squads for a match and builds home and away lineups from the "home" and "away"
 * objects plus the shared "players" object of the payload. When a side has no lineup or an empty
 * starting lineup and the payload carries "previous", that side is rebuilt from the previous
 * lineup instead. The result is held in requestResponse for getResponse.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.models.SRMatchLineups;
import ag.sportradar.sdk.models.SRPlayer;
import ag.sportradar.sdk.responses.SRMatchLineupsResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRMatchLineupRequest extends SRFishnetRequest<SRMatchLineupsResponse>{
	private static final Logger logger = LoggerFactory.getLogger(SRMatchLineupRequest.class);
	private final int matchId;
	private SRMatchLineupsResponse requestResponse;
	private final SRConstSports sportId;
	
	public SRMatchLineupRequest(int matchId, SRConstSports sportId) {
		this.matchId = matchId;
		this.sportId = sportId;
	}

	@Override
	public void parseResponse(JSONObject responseNode) {
		if(super.parseResponseBase(responseNode))
		{
			SRMatchLineups lineupHome = null;
			SRMatchLineups lineupAway = null;
			
			try {
				JSONObject jData = mDoc.getJSONObject(Constants.jsonData);
				// Without the "players" object neither side can be resolved, so the response is
				// built with both lineups null and parsing stops here.
				JSONObject playerData = jData.optJSONObject("players");
				if(playerData == null)
				{
					this.requestResponse = new SRMatchLineupsResponse(lineupHome, lineupAway);
					return;
				}
				
				JSONObject jLineupHome = jData.optJSONObject("home");
				if(jLineupHome != null)
				{
					lineupHome = new SRMatchLineups(jLineupHome, playerData, sportId);
				}

				JSONObject jLineupAway = jData.optJSONObject("away");
				if(jLineupAway != null)
				{
					lineupAway = new SRMatchLineups(jLineupAway, playerData, sportId);
				}
				
				// we check if either the home or away lineup is missing players and get the previous lineup instead
				if((lineupHome == null || lineupHome.getStartingLineup().size() == 0 || 
					lineupAway == null || lineupAway.getStartingLineup().size() == 0) && jData.has("previous"))
				{
					JSONObject jPrevious = jData.getJSONObject("previous");
					jLineupHome = jPrevious.optJSONObject("home");
					// Only an incomplete side present under "previous" is replaced, so a complete current side
					// is kept when the other side triggered the fallback.
					if(jLineupHome != null && (lineupHome == null || lineupHome.getStartingLineup().size() == 0))
					{
						// The current side's manager, if that side parsed, is carried into the
						// rebuilt lineup. Example: home has 11 starters and away has 0 starters
						// but a manager; the fallback runs, home stays as is, and away is rebuilt
						// from previous.away keeping that manager.
						SRPlayer manager = lineupHome != null ? lineupHome.getManager() : null;
						lineupHome = new SRMatchLineups(jLineupHome, playerData, sportId, manager, true);
					}

					jLineupAway = jPrevious.optJSONObject("away");
					if(jLineupAway != null && (lineupAway == null || lineupAway.getStartingLineup().size() == 0))
					{
						SRPlayer manager = lineupAway != null ? lineupAway.getManager() : null;
						lineupAway = new SRMatchLineups(jLineupAway, playerData, sportId, manager,  true);
					}
				}
			} catch(JSONException e) {
				logger.error("Error while parsing match lineups response. Details: {}", e.getMessage());
			}
			
			// Reached also after a JSONException, so any side parsed before the error is still
			// returned and the other stays null.
			this.requestResponse = new SRMatchLineupsResponse(lineupHome, lineupAway);
		}
	}
	
	@Override
	public SRMatchLineupsResponse getResponse() {
		return requestResponse;
	}

	@Override
	public String getUrlPath()
	{	return "match_squads/" + matchId; 	}
	
	@Override
	public String getMainIdent() { return "match"; }
	
	@Override
	public String getSubIdent() {	return "match_squads"; 	}

	@Override
	public int getContentId() {	return matchId;	}
}
