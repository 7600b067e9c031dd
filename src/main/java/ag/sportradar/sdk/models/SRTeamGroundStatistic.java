/*
 * Parses one tennis ground-surface statistic from JSON: the ground type plus total, won and lost
 * match counts with their percentages. The ground may come as an object or as a plain string with
 * a separate id. All numbers stay 0 when the ground is missing or a key fails to parse.
 */
package ag.sportradar.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTeamGroundStatistic extends SRObject {

	/**
	 * Representation of object's version used for de/serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	private static final Logger logger = LoggerFactory.getLogger(SRTeamGroundStatistic.class);
	
	protected SRTennisGroundType groundType;

	protected int totalMatches;

	protected int matchesWon;

	protected double matchesWonPercentage;

	protected int matchesLost;

	protected double matchesLostPercentage;
	
	public SRTeamGroundStatistic(JSONObject jsonData) {
		try {

			// A null or absent "ground" skips all parsing, leaving groundType null and every count
			// 0.
			if (!jsonData.isNull("ground")) {
				
				JSONObject groundObject = jsonData.optJSONObject("ground");
				if (groundObject != null) {
					groundType = new SRTennisGroundType(groundObject);
				} else {
					//special case where "ground" is String
					JSONObject fallbackGroundObject = new JSONObject();
					fallbackGroundObject.put("name", jsonData.getString("ground"));
					fallbackGroundObject.put("mainid", jsonData.getInt("groundid"));
					groundType = new SRTennisGroundType(fallbackGroundObject);
				}

				// These getters throw on a missing key, and the catch then leaves this field and
				// every later one at 0.
				totalMatches = jsonData.getInt("total");
				
				matchesWon = jsonData.getInt("matcheswon");
				matchesWonPercentage = jsonData.getDouble("matcheswon_percent");
				
				matchesLost = jsonData.getInt("matcheslost");
				matchesLostPercentage = jsonData.getDouble("matcheslost_percent");
			}
		} catch (JSONException e) {
			logger.error("SRTeamGroundStatistic. Details: {}", e.getMessage());
		}
	}

	public SRTennisGroundType getGroundType() {
		return groundType;
	}

	public int getTotalMatches() {
		return totalMatches;
	}

	public int getMatchesWon() {
		return matchesWon;
	}

	public double getMatchesWonPercentage() {
		return matchesWonPercentage;
	}

	public int getMatchesLost() {
		return matchesLost;
	}

	public double getMatchesLostPercentage() {
		return matchesLostPercentage;
	}
}
