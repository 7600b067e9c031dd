/*
 * Fetches a team's statistics per ground. The request builds its URL path and identifiers from
 * teamUid, and parseResponse turns each entry of the data's "grounds" object into an
 * SRTeamGroundStatistic, which getResponse then returns. The response is built only after
 * parseResponseBase succeeds; until then getResponse returns whatever requestResponse last held,
 * which is null on a new instance.
 */
package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.internal.common.Constants;
import ag.sportradar.sdk.models.SRTeamGroundStatistic;
import ag.sportradar.sdk.responses.SRTeamGroundStatisticsResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTeamGroundStatisticsRequest extends SRFishnetRequest<SRTeamGroundStatisticsResponse> {
	private static final Logger logger = LoggerFactory.getLogger(SRTeamGroundStatisticsRequest.class);

	private SRTeamGroundStatisticsResponse requestResponse;

	private int teamUid = 0;

	public SRTeamGroundStatisticsRequest(int teamUid) {
		this.teamUid = teamUid;
	}

	@Override
	public void parseResponse(JSONObject response) {
		if (super.parseResponseBase(response)) {
			List<SRTeamGroundStatistic> teamGroundStatistics = new ArrayList<SRTeamGroundStatistic>();
			// A JSONException stops the loop but is only logged, so the response still wraps the
			// grounds read before the failure, or an empty list if "data" or "grounds" is missing.
			try {
				JSONObject data = mDoc.getJSONObject(Constants.jsonData);
				if (data != null){
					JSONObject grounds = data.getJSONObject("grounds");
					Iterator<String> iter = grounds.keys();
					while(iter.hasNext()){
						// Keys serve only to reach each ground object; the list keeps no key, and
						// its order is the order keys() yields.
						String key = iter.next();
						JSONObject groundObject = grounds.getJSONObject(key);
						SRTeamGroundStatistic groundStatistic = new SRTeamGroundStatistic(groundObject);
						teamGroundStatistics.add(groundStatistic);
					}
				}
			} catch (JSONException e) {
				logger.error("Exception in SRTeamGroundStatisticsRequest for team {}. Details: {}", this.teamUid, e.getMessage());
			}

			requestResponse = new SRTeamGroundStatisticsResponse(teamGroundStatistics);
		}
	}

	@Override
	public SRTeamGroundStatisticsResponse getResponse() {
		return requestResponse;
	}

	@Override
	public String getUrlPath() {
		// For teamUid 42 this gives "stats_team_winpercentage/42".
		return "stats_team_winpercentage/" + teamUid;
	}

	@Override
	public String getMainIdent() {
		return "team";
	}

	@Override
	public String getSubIdent() {
		return "stats_team_winpercentage";
	}

	@Override
	public int getContentId() {
		return teamUid;
	}
}
