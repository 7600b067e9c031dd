/*
 * Maps a gender code from JSON to a constant and keeps a display name.
 */
package ag.sportradar.sdk.models;

import ag.sportradar.sdk.enums.SRConstGender;

import org.json.JSONObject;

/**
 Represents a gender.
 */
public class SRGender extends SRObject {

	private static final long serialVersionUID = 1L;

	/**
	 Id of gender.
	 */
	protected SRConstGender id;

	/**
	 Gender name.
	 */
	protected String name;

	/**
	 * When "gender" is absent, the name falls back to the lowercased text of the parsed constant.
	 */
	public SRGender(JSONObject jsonData) {
		id = parseGender(jsonData.optString("_gender", ""));
		name = jsonData.optString("gender", id.toString().toLowerCase());
	}

	/**
	 * Matching is exact and case-sensitive: "men" gives male, "women" or "female" gives female,
	 * "mixed" gives mixed, anything else unknown.
	 */
	private SRConstGender parseGender(String gender) {
		if (gender.equals("men")) {
			return SRConstGender.GENDER_MALE;
		} else if (gender.equals("women") || gender.equals("female")) {
			return SRConstGender.GENDER_FEMALE;
		} else if (gender.equals("mixed")) {
			return SRConstGender.GENDER_MIXED;
		} else {
			return SRConstGender.GENDER_UNKNOWN;
		}
	}

	public SRConstGender getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
