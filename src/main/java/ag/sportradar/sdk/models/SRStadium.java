/*
 * Builds a stadium model from one JSON object, filling the fields in the constructor and exposing
 * them through getters. Parse errors are logged rather than thrown, so a stadium can come back
 * partly filled. Each home team is parsed by SRModelFactory with the stadium's sport id.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstSports;
import ag.sportradar.sdk.internal.common.SRModelFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRStadium extends SRObject {	
	
	/**
	 * Serialization version of this class
	 */
	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(SRStadium.class);
	
	protected int stadiumId;
	
	protected String name;
	
	protected String description;
	
	protected String address;
	
	protected String city;
	
	protected String country;
	
	protected String geoCoordinates;
	
	protected int capacity;
	
	protected String constructionYear;
	
	protected String homePage;
	
	protected List<SRTeamBase> homeTeams;
	
	/**
	 * Fields are set in order, and the catch blocks stop the rest. A missing "_id" leaves every
	 * field at its default, while a failure later keeps the values already read. optString gives
	 * an empty string for absent text keys.
	 */
	public SRStadium(JSONObject jsonData, SRConstSports sportId) {
		try {
			stadiumId = jsonData.getInt("_id");
			name = jsonData.optString("name");
			description = jsonData.optString("description");
			city = jsonData.optString("city");
			country = jsonData.optString("country");
			geoCoordinates = jsonData.optString("googlecoords");
			// Capacity is read as a string and converted, so "45000" becomes 45000. A non-numeric
			// value falls into the NumberFormatException handler, and capacity stays 0, as it does
			// when the key is absent.
			if (jsonData.has("capacity")) {
				String capacityString = jsonData.getString("capacity");
				capacity = Integer.valueOf(capacityString);
			}
			
			// homeTeams stays null when "hometeams" is absent and becomes an empty list for an
			// empty array. If an element fails mid-loop, the list keeps the teams added before it.
			if (jsonData.has("hometeams")) {
				homeTeams = new ArrayList<>();
				JSONArray homeTeamsJson = jsonData.getJSONArray("hometeams");
				
				for (int i = 0; i < homeTeamsJson.length(); ++i) {
					homeTeams.add(SRModelFactory.parseTeam(homeTeamsJson.getJSONObject(i), sportId));
				}
			}
			
		} catch (JSONException e) {
			logger.error("Error while parsing SRStadium. Details: {}", e.getMessage());
		} catch (NumberFormatException e) {
			logger.error("Error while parsing SREvent. Capacity is not a int value. Details: {}", e.getMessage());
		}
		
	}

	/**
	 * @return the stadiumId
	 */
	public int getStadiumId() {
		return stadiumId;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	
	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}
	
	/**
	 * @return the geoCoordinates
	 */
	public String getGeoCoordinates() {
		return geoCoordinates;
	}
	
	/**
	 * @return the capacity
	 */
	public int getCapacity() {
		return capacity;
	}
	
	/**
	 * @return the constructionYear
	 */
	public String getConstructionYear() {
		return constructionYear;
	}
	
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @return the homePage
	 */
	public String getHomePage() {
		return homePage;
	}
	
	/**
	 * @return the homeTeams
	 */
	public List<SRTeamBase> getHomeTeams() {
		return homeTeams;
	}
	
}
