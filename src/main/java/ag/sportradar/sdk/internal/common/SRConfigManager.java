/*
 * Holds the process-wide SDK settings and derives the feed, crest, player-image and jersey URLs
 * from them, plus a clock corrected by server time. setup creates the single instance, and
 * getInstance returns null until setup has run. init builds the feed URL from the base URL, a
 * client segment, the language and a supported zone name, so resetConfiguration must rerun it.
 * Server time is tracked separately and only moves forward.
 */
package ag.sportradar.sdk.internal.common;

import ag.sportradar.sdk.BuildConfig;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRConfigManager {
	private static final Logger logger = LoggerFactory.getLogger(SRConfigManager.class);
	private static SRConfigManager mInstance = null;
	private static Object monitor = new Object();

	private SRExtConfiguration mSdkConfiguration;
	private String mFeedUrl;
	private ServerTime mServerTime;

	/**
	 * server is the newest server timestamp in seconds; localDiff is that value minus the local
	 * clock in seconds when it was stored.
	 */
	public class ServerTime {
		public long server;
		public long localDiff;
	}

	private SRConfigManager(SRExtConfiguration config) {
		init(config);
	}

	/**
	 * Throws on a null configuration. A null client id is only logged, and String.format writes it
	 * as the text null unless DEBUG_FEED substitutes the fixed segment.
	 */
	private void init(SRExtConfiguration config) {
		if (config == null) {
			throw new RuntimeException("Configuration is missing.");
		}
		mSdkConfiguration = config;
		if (config.getClientId() == null) {
			logger.error("Missing client key for unknown reasons.");
		}
		mFeedUrl = String.format("%s/ls/feeds/?/%s/%s/%s/gismo/", getBaseUrl(), BuildConfig.DEBUG_FEED ? "betradar" : mSdkConfiguration.getClientId(), mSdkConfiguration.getLanguageCode(), getSupportedTimezone(mSdkConfiguration.getTimezone()));
	}

	public static SRConfigManager getInstance() {
		return mInstance;
	}

	/**
	 * Double-checked locking creates one instance even if first calls race. Later calls with
	 * another configuration are ignored; use resetConfiguration instead.
	 */
	public static void setup(SRExtConfiguration config) {
		if (mInstance == null) {
			synchronized (monitor) {
				if (mInstance == null) {
					mInstance = new SRConfigManager(config);
				}
			}
		}
	}

	public String getFeedBaseUrl() {
		return mFeedUrl;
	}

	/**
	 * Same layout as the feed URL, but the zone segment is always Europe:Berlin.
	 */
	public String getTimezoneIndependentFeedBaseUrl() {
		return String.format("%s/ls/feeds/?/%s/%s/%s/gismo/", getBaseUrl(), BuildConfig.DEBUG_FEED ? "betradar" : mSdkConfiguration.getClientId(), mSdkConfiguration.getLanguageCode(), "Europe:Berlin");
	}

	/**
	 * Returns the listed zone whose offset is nearest the raw offset, with daylight saving
	 * ignored. Ties go to the higher offset, and offsets past either end take the end entry.
	 */
	static String getSupportedTimezone(TimeZone timezone) {
		TreeMap<Integer, String> serverTimezones = new TreeMap<>();
		// //Atlantic:Reykjavik
		serverTimezones.put(-3600, "Atlantic:Reykjavik");
		// //America:Sao_Paulo
		serverTimezones.put(-10800, "America:Sao_Paulo");
		// //America:New_York
		serverTimezones.put(-18000, "America:New_York");
		// //America:Chicago
		serverTimezones.put(-21600, "America:Chicago");
		// //America:Edmonton
		serverTimezones.put(-25200, "America:Edmonton");
		// //America:Los_Angeles
		serverTimezones.put(-28800, "America:Los_Angeles");
		// //America:Anchorage
		serverTimezones.put(-32400, "America:Anchorage");
		// //Pacific:Honolulu
		serverTimezones.put(-36000, "Pacific:Honolulu");
		// // Europe
		// //Europe:London
		serverTimezones.put(0, "Europe:London");
		// //Europe:Berlin
		serverTimezones.put(3600, "Europe:Berlin");
		// //Europe:Athens
		serverTimezones.put(7200, "Europe:Athens");
		// //Europe:Moscow
		serverTimezones.put(10800, "Europe:Moscow");
		// // Asia
		// //Asia:Karachi
		serverTimezones.put(18000, "Asia:Karachi");
		// //Asia:Kolkata
		serverTimezones.put(19800, "Asia:Kolkata");
		// //Asia:Dhaka
		serverTimezones.put(21600, "Asia:Dhaka");
		// //Asia:Bangkok
		serverTimezones.put(25200, "Asia:Bangkok");
		// //Asia:Hong_Kong
		serverTimezones.put(28800, "Asia:Hong_Kong");
		// //Asia:Tokyo
		serverTimezones.put(32400, "Asia:Tokyo");
		// // Australia
		// //Australia:Sydney
		serverTimezones.put(36000, "Australia:Sydney");
		// // Asia
		// //Asia:Vladivostok
		serverTimezones.put(39600, "Asia:Vladivostok");
		// // Pacific
		// //Pacific:Auckland
		serverTimezones.put(43200, "Pacific:Auckland");

		final int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(timezone.getRawOffset());

		// Example: -12600 s has floor -18000 and ceiling -10800, with distances 5400 and 1800,
		// giving America:Sao_Paulo. +5400 ties at 1800 each and gives Europe:Athens.
		Integer lowerOffset = serverTimezones.floorKey(seconds);
		Integer higherOffset = serverTimezones.ceilingKey(seconds);

		String timezoneName = "";

		if (lowerOffset == null) {
			timezoneName = serverTimezones.get(higherOffset);
		} else if (higherOffset == null) {
			timezoneName = serverTimezones.get(lowerOffset);
		} else {
			int diffToLower = Math.abs(lowerOffset - seconds);
			int diffToHigher = Math.abs(higherOffset - seconds);
			if (diffToLower < diffToHigher)
				timezoneName = serverTimezones.get(lowerOffset);
			else {
				timezoneName = serverTimezones.get(higherOffset);
			}
		}

		return timezoneName;
	}

	/**
	 * Asset URLs share the base URL but with any lsdev host rewritten to ls.
	 */
	public String getCrestBaseUrl() {
		return String.format("%s/ls/crest", getLsDevLessUrl());
	}

	public String getPlayerImageBaseUrl() {
		return String.format("%s/ls/players", getLsDevLessUrl());
	}

	public String getJerseysBaseUrl() {
		return String.format("%s/ls/jerseys", getLsDevLessUrl());
	}

	/**
	 * Uses the default host when the configured feed URL is null or fails isValidURL.
	 */
	private String getBaseUrl() {
		if (mSdkConfiguration.getFeedUrl() != null && isValidURL(mSdkConfiguration.getFeedUrl()))

			return mSdkConfiguration.getFeedUrl();
		else
			return "https://ls.betradar.com";
	}

	private String getLsDevLessUrl() {
		String url = getBaseUrl();
		if (url.contains("/lsdev.")) {
			return url.replace("/lsdev.", "/ls.");
		}
		return url;
	}

	public void resetConfiguration(SRExtConfiguration configuration) {
		init(configuration);
	}

	public SRExtConfiguration getConfiguration() {
		return mSdkConfiguration;
	}

	public boolean isDebugFeed() {
		return BuildConfig.DEBUG_FEED;
	}

	public ServerTime getServerTime() {
		return mServerTime;
	}

	/**
	 * Values not newer than the stored one are ignored, so anything at or below zero never
	 * registers. Example: 1000100 s received at local 1000000 s gives localDiff 100.
	 */
	public void setServerTime(long serverTime) {
		if (mServerTime == null)
			mServerTime = new ServerTime();

		if (serverTime > mServerTime.server) {
			mServerTime.server = serverTime;
			mServerTime.localDiff = mServerTime.server - (new Date().getTime() / 1000);

			if (mServerTime.localDiff != 0)
				logger.debug("Server/Local time diff is: {} seconds.", mServerTime.localDiff);
		}
	}

	/**
	 * localDiff 100 shifts local time by 100000 ms. Before any server time is set, this is plain
	 * local time.
	 */
	public Date getAccurateTime() {
		if (mServerTime != null) {
			return new Date(new Date().getTime() + mServerTime.localDiff * 1000);
		} else
			return new Date();
	}

	/**
	 * Both checks must pass: java.net.URL parsing and URI conversion, which rejects characters
	 * such as spaces.
	 */
	public boolean isValidURL(String url) {
		if (url == null)
			return false;
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			return false;
		}
		try {
			u.toURI();
		} catch (URISyntaxException e) {
			return false;
		}
		return true;
	}
}
