/*
 * Holds a team's home, away, alternative away and goalkeeper colour sets parsed from JSON, and
 * builds SVG image URLs for a jersey back. The URL builder picks a size keyword, chooses a colour
 * set from the jersey type or an explicit colour, and then appends each colour attribute that is
 * present as a query parameter.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstJerseyType;
import ag.sportradar.sdk.enums.SRConstPlayerJerseySize;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRTeamJerseys extends SRObject {

	/**
	 * Serialization version of this class
	 */
	private static final long serialVersionUID = 1L;
	
	private static final Logger logger = LoggerFactory.getLogger(SRTeamJerseys.class);

	protected SRJerseyColor homeJersey;

	protected SRJerseyColor awayJersey;
	
	protected SRJerseyColor alternativeAwayJersey;
    
	protected SRJerseyColor goalkeeperJersey;
	
	/**
	 * The four keys are read in order, so a missing "awayjersey2" leaves both the alternative away
	 * and goalkeeper jerseys null while home and away are kept.
	 */
	public SRTeamJerseys(JSONObject jsonData) {
		try {
			homeJersey = new SRJerseyColor(jsonData.getJSONObject("homejersey"));
			awayJersey = new SRJerseyColor(jsonData.getJSONObject("awayjersey"));					
			alternativeAwayJersey = new SRJerseyColor(jsonData.getJSONObject("awayjersey2"));
			goalkeeperJersey = new SRJerseyColor(jsonData.getJSONObject("gkjersey"));
		} catch (JSONException e) {
			logger.error("Error parsing SRTeamJerseys. Details: {}", e.getMessage());
		}

	}

	/**
	 * Passes a null colour so the stored colour set for jerseyType is used.
	 */
	public String generateJerseyUrlForJerseyType(SRConstJerseyType jerseyType, int playerNumber, SRConstPlayerJerseySize jerseySize) {
		return generateJerseyUrlForJerseyTypeAndColor(jerseyType, playerNumber, jerseySize, null);
	}

	public String generateJerseyUrlForJerseyTypeAndColor(SRConstJerseyType jerseyType, int playerNumber, SRConstPlayerJerseySize jerseySize, SRJerseyColor jerseyColor) {
		
		String jerseySizeString;
		// jerseySize must not be null, because a switch on a null enum throws
		// NullPointerException.
		switch (jerseySize) {
			case JERSEY_SIZE_SMALL:
				jerseySizeString = "smalljerseyback";
				break;
			case JERSEY_SIZE_LARGE:
				jerseySizeString = "largejerseyback";
				break;
			case JERSEY_SIZE_MEDIUM:
			default:
				// Any size not listed falls through to medium, and only such sizes trigger the
				// warning.
				if(jerseySize != SRConstPlayerJerseySize.JERSEY_SIZE_MEDIUM){
					logger.warn("Incorrect player jersey size requested, setting size to default.");
				}
				jerseySizeString = "mediumjerseyback";
				break;
		}

		SRJerseyColor tempJersey = null;

		// A jersey type without a case here leaves tempJersey null.
		switch (jerseyType) {
			case JERSEY_TYPE_HOME:
				tempJersey = homeJersey;
				break;
			case JERSEY_TYPE_AWAY:
				tempJersey = awayJersey;
				break;
			case JERSEY_TYPE_AWAY_ALT:
				tempJersey = alternativeAwayJersey;
				break;
			case JERSEY_TYPE_GOALKEEPER:
				tempJersey = goalkeeperJersey;
				break;
		}
		
		// null is returned only when neither an explicit colour nor a stored set is available. An
		// explicit colour always wins over the stored one.
		if (jerseyColor == null && tempJersey == null) {
			logger.warn("not supported jersey requested. returning null.");
			return null;
		}

		SRJerseyColor jersey = jerseyColor != null ? jerseyColor : tempJersey;

		// Each attribute that is null is left out. For example, with only base and number set and
		// playerNumber 10, the tail becomes "&b=<base>&nc=<number>&sn=10".
		String back = jersey.getBase() == null ? "" : "&b=" + jersey.getBase();
		String sleeve = jersey.getSleeve() == null ? "" : "&sl=" + jersey.getSleeve();
		String number = jersey.getNumber() == null ? "" : "&nc=" + jersey.getNumber();
		String stripes = jersey.getStripes() == null ? "" : "&st=" + jersey.getStripes();
		String horizontalStripes = jersey.getHorizontalStripes() == null ? "" : "&hs=" + jersey.getHorizontalStripes();
		String split = jersey.getSplit() == null ? "" : "&sp=" + jersey.getSplit();
		// A player number of 0 or below leaves the number off the jersey.
		String player_number = playerNumber < 1 ? "" : "&sn=" + playerNumber;

		String urlFormat = "http://stats.betradar.com/s4/svg2.php?type=%s&svg=0&clientid=4&style=betradar%s%s%s%s%s%s%s";

		// The eight %s slots take the size keyword first, then the seven optional parameters in a
		// fixed order.
		return String.format(Locale.ENGLISH, urlFormat, jerseySizeString, back, sleeve, number, stripes, horizontalStripes, split, player_number);
	}

	public SRJerseyColor getHomeJersey() {
		return homeJersey;
	}

	public SRJerseyColor getAwayJersey() {
		return awayJersey;
	}

	public SRJerseyColor getAlternativeAwayJersey() {
		return alternativeAwayJersey;
	}

	public SRJerseyColor getGoalkeeperJersey() {
		return goalkeeperJersey;
	}
	
}
