/*
 * Reads a jersey's color elements and a real flag from a JSON object into read-only fields.
 */
package ag.sportradar.sdk.models;

import org.json.JSONObject;

/**
 Represents the set of basic elements of sports clothes.
 */
public class SRJerseyColor extends SRObject {

	private static final long serialVersionUID = 1L;

	/**
	 Base color.
	 */
	protected String base;

	/**
	 Sleeve color.
	 */
	protected String sleeve;

	/**
	 Number color.
	 */
	protected String number;

	/**
	 Stripe color.
	 */
	protected String stripes;

	/**
	 Split color.
	 */
	protected String split;

	/**
	 Horizontal stripes color.
	 */
	protected String horizontalStripes;

	/**
	 * Read from "real"; false when the key is missing or not parseable as a boolean.
	 */
	protected boolean real;

	/**
	 * optString returns an empty string for any missing key, so every color getter returns
	 * non-null text; no color format is checked or converted.
	 */
	public SRJerseyColor(JSONObject jsonData) {
		base = jsonData.optString("base");
		sleeve = jsonData.optString("sleeve");
		number = jsonData.optString("number");
		stripes = jsonData.optString("stripes");
		split = jsonData.optString("split");
		horizontalStripes = jsonData.optString("horizontalstripes");
		real = jsonData.optBoolean("real");
	}

	public String getBase() {
		return base;
	}

	public String getSleeve() {
		return sleeve;
	}

	public String getNumber() {
		return number;
	}

	public String getStripes() {
		return stripes;
	}

	public String getHorizontalStripes() {
		return horizontalStripes;
	}

	public String getSplit() {
		return split;
	}

	public boolean isReal() {
		return real;
	}
}
