package ag.sportradar.sdk.internal;

import ag.sportradar.sdk.BuildConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Internal SDK for configuration constants which shouldn't be configurable by third parties
 *
 */
public class SRInternalConfig {

	/**
	 * Class logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(SRInternalConfig.class);

	/**
	 * These values should only be known internally, and shouldn't be configured from the app itself. Like for example feed url. 
	 */
	private static final String DEFAULT_BACKEND_URL = "https://mobileapi.backend.example";
	private static final String STAGING_BACKEND_URL = "https://mobileapi-staging.backend.example";

	/**
	 * Default url for the XML feed.
	 */
	public static final String DEFAULT_FEED_URL = "https://ls.feed.example";

	/**
	 * MobileAPI version to which api calls will be made.
	 */
	public static final int BACKEND_VERSION = 2;

	/**
	 * Format for the player's images.
	 * Parameters: domain
	 */
	public static final String PLAYER_IMAGE_URL_FORMAT = "%s/ls/players";

	/**
	 * Format for the team jersey images.
	 * Parameters: domain
	 */
	public static final String JERSEYS_URL_FORMAT = "%s/ls/jerseys";

	/**
	 * Format for the feed url
	 * PARAMETERS: domain, clienId, serviceId, configId
	 */
	public static final String FEED_URL_FORMAT = "%s/ls/feeds/?/%s/%s/%s/gismo/";

	/**
	 * Format for the team crest url
	 * PARAMETERS: domain
	 */
	public static final String CREST_URL_FORMAT = "%s/ls/crest";

	/**
	 * Gets the dynamically correct backend url, depending what environment we want to use.
	 * @return string value of backend url depending on how the app is started or configured
	 */
	public static String getBackendUrl() {
		String backendUrl = System.getProperty("SAPI_BACKEND_URL", DEFAULT_BACKEND_URL);
		// Either the build flag or the mere presence of the system property selects staging; the
		// property's value is not read.
		Boolean useStagingEnvironment = BuildConfig.SAPI_STAGING || System.getProperty("SAPI_STAGING") != null;
		if (useStagingEnvironment) {
			backendUrl = STAGING_BACKEND_URL;
			// Logged at warn so a staging build is visible in logs.
			logger.warn("Using backend URL base: {}", backendUrl);
		}
		// Version is appended as a path segment, e.g. BACKEND_VERSION 2 gives ".../v2".
		return String.format("%s/v%d", backendUrl, BACKEND_VERSION);
	}
}
