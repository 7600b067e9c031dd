/*
 * Error value carrying a numeric code, message, name and query name, built either from a JSON
 * error object or from fixed values, with predefined SDK errors as constants. Equality depends
 * only on class and code.
 */
package ag.sportradar.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRException extends Throwable {

	private static final long serialVersionUID = 4249617732620776158L;
	private static final Logger logger = LoggerFactory.getLogger(SRException.class);
	
	protected int mCode;
	protected String mMessage;
	protected String mName;
	protected String mQueryName;
	
	/**
	 * Predefined errors use negative codes and leave name and query name null.
	 */
	public static final SRException APPID_INVALID = new SRException(-202, "Your application id is invalid. SRSDK requires valid application id.", null, null);
    public static final SRException NETWORK_ERROR = new SRException(-212, "Network error. Operation queued.", null, null);
    public static final SRException INVALID_RESPONSE = new SRException(-222, "Invalid response.", null, null);
    public static final SRException SRSDK_CONFIGURATION_MISSING = new SRException(-232, "SDK configuration is missing.", null, null);
    public static final SRException MATCHMANAGER_CALLBACK_MISSING = new SRException(-242, "Match manager callback is missing.", null, null);
    public static final SRException INVALID_GOOGLE_PLAY_SERVICES = new SRException(-252, "Google Play Services not installed or outdated.", null, null);

	/**
	 * Code defaults to -1 when absent; message, query and name are read in that order with
	 * getString, so a missing key stops parsing there, logs the error and leaves the remaining
	 * fields null.
	 */
	public SRException(JSONObject possibleException) {
		try {
			mCode = possibleException.optInt("code", -1);
	        mMessage = possibleException.getString("message");
	        mQueryName = possibleException.getString("query");
	        mName = possibleException.getString("name");
		} catch (JSONException e) {
			logger.error("JSON parsing exception in SRException. Details: {}", e.getMessage());
		}
    }
    public SRException(int code, String message, String name, String queryName) {
		mCode = code;
		mMessage = message;
		mName = name;
		mQueryName = queryName;
	}
	
	public int getCode() {
		return mCode;
	}
	
	/**
	 * Returns the stored message rather than one held by Throwable, since neither constructor
	 * passes one up.
	 */
	@Override
	public String getMessage() {
		return mMessage;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getQueryName() {
		return mQueryName;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(null == obj) {
			return false;
		}
		if(getClass() != obj.getClass()) {
			return false;
		}
		SRException srError = (SRException) obj;
		// Messages and names are ignored: two errors with code -212 and different messages compare
		// equal.
		if(this.mCode != srError.mCode) {
			return false;
		}
		return true;
	}
}
