/*
 * Process-wide configuration holder with one shared instance, created on the first getInstance
 * call. It starts with built-in defaults, setup then updates it from a JSON object, and the rest
 * of the app reads the values through plain getters. Setup can run more than once: each call
 * overwrites only the fields whose keys appear in the given JSON, so earlier values survive for
 * absent keys. No method other than setup changes a field.
 */
package ag.sportradar.android.livescore.base.config;

import android.graphics.Color;

import org.json.JSONObject;

/**
 *
 * The global settings for the Sportradar Livescore.
 * A singleton class.
 *
 */
public class SRLivescoreSettings
{
    /**
     * Stays null until the first getInstance call; the same object is then returned to every later
     * caller.
     */
    private static SRLivescoreSettings instance = null;

    //MoPub
    private int mopubAdDisplayTime = 30000;
    /**
     * Both ad timings default to 30000 and change only when setup finds the matching key.
     */
    private int mopubAdHideTime = 30000;

    /**
     * These MoPub strings have no initializer, so they stay null until setup supplies their keys.
     */
    private String mopubBannerMatchList;
    private String mopubBannerMatchDetailsFullscreen;
    private String mopubBannerMatchDetailsNativeAd;
    private String mopubBannerMatchDetailsNativeImpressionsAd;

    //DoubleClickPub
    private String doubleClickPubBannerMatchList;
    private String doubleClickPubBannerMatchDetails;
    private String doubleClickPubBannerTeamDetails;

    //SR Livescore
    private String matchShareUrl;
    private String imprintURL;

    /**
     * The prematch odds flag starts off and its three strings start as empty strings rather than
     * null.
     */
    private boolean prematchOddsEnabled = false;
    private String prematchOddsDeeplinkURL = "";
    private String prematchOddsDeeplink = "";
    private String prematchOddsApplink = "";

    private boolean showCrests = true;
    /**
     * Not read from JSON in setup, so getDefaultCrestsColor always returns Color.BLACK.
     */
    private int defaultCrestsColor = Color.BLACK;

    /**
     * No initializer, so it starts false.
     */
    private boolean hideCountry;

    private boolean feedSorting = false;


    /**
     * Outside the package and subclasses, the instance can only be obtained through getInstance.
     */
    protected SRLivescoreSettings()
    {

    }


    public static SRLivescoreSettings getInstance()
    {
        if (instance == null)
        {
            instance = new SRLivescoreSettings();
        }

        return instance;
    }


    /**
     * A null argument leaves every field unchanged. Each key is checked with has first, so the opt
     * fallback applies only when the key is present but its value can't be converted. For example,
     * "mopub_ad_display_time": "45000" yields 45000, while "abc" keeps the current value.
     */
    public void setup(final JSONObject jsonSettings)
    {
        if (jsonSettings != null)
        {
            if (jsonSettings.has("mopub_ad_display_time"))
            {
                mopubAdDisplayTime = jsonSettings.optInt("mopub_ad_display_time", mopubAdDisplayTime);
            }

            if (jsonSettings.has("mopub_ad_hide_time"))
            {
                mopubAdHideTime = jsonSettings.optInt("mopub_ad_hide_time", mopubAdHideTime);
            }

            if (jsonSettings.has("mopub_match_list"))
            {
                mopubBannerMatchList = jsonSettings.optString("mopub_match_list", mopubBannerMatchList);
            }

            if (jsonSettings.has("mopub_match_details_fullscreen"))
            {
                mopubBannerMatchDetailsFullscreen = jsonSettings.optString("mopub_match_details_fullscreen", mopubBannerMatchDetailsFullscreen);
            }

            if (jsonSettings.has("mopu_match_details_native"))
            {
                mopubBannerMatchDetailsNativeAd = jsonSettings.optString("mopu_match_details_native", mopubBannerMatchDetailsNativeAd);
            }

            if (jsonSettings.has("mopub_match_details_native_impressions"))
            {
                mopubBannerMatchDetailsNativeImpressionsAd = jsonSettings.optString("mopub_match_details_native_impressions", mopubBannerMatchDetailsNativeImpressionsAd);
            }


            // For the three DoubleClick keys the conversion fallback is the matching MoPub field's
            // current value, not the DoubleClick field itself; with the key absent, the
            // DoubleClick field is left as it was, which is null until first set.
            if (jsonSettings.has("doubleClickPubBannerMatchList"))
            {
                doubleClickPubBannerMatchList = jsonSettings.optString("doubleClickPubBannerMatchList", mopubBannerMatchList);
            }

            if (jsonSettings.has("doubleClickPubBannerMatchDetails"))
            {
                doubleClickPubBannerMatchDetails = jsonSettings.optString("doubleClickPubBannerMatchDetails", mopubBannerMatchDetailsFullscreen);
            }

            if (jsonSettings.has("doubleClickPubBannerTeamDetails"))
            {
                doubleClickPubBannerTeamDetails = jsonSettings.optString("doubleClickPubBannerTeamDetails", mopubBannerMatchDetailsNativeAd);
            }


            if (jsonSettings.has("match_share_url"))
            {
                matchShareUrl = jsonSettings.optString("match_share_url", matchShareUrl);
            }

            if (jsonSettings.has("url_imprint"))
            {
                imprintURL = jsonSettings.optString("url_imprint", imprintURL);
            }

            // optBoolean also accepts the strings "true" and "false", so a string-typed flag still
            // converts; any other value keeps the current setting.
            if (jsonSettings.has("prematch_odds_enabled"))
            {
                prematchOddsEnabled = jsonSettings.optBoolean("prematch_odds_enabled", prematchOddsEnabled);
            }

            if (jsonSettings.has("prematch_odds_applink"))
            {
                prematchOddsApplink = jsonSettings.optString("prematch_odds_applink", prematchOddsApplink);
            }
            if (jsonSettings.has("prematch_odds_deeplink_url")) {
                prematchOddsDeeplinkURL = jsonSettings.optString("prematch_odds_deeplink_url", prematchOddsDeeplinkURL);
            }
            if (jsonSettings.has("prematch_odds_deeplink")) {
                prematchOddsDeeplink = jsonSettings.optString("prematch_odds_deeplink", prematchOddsDeeplink);
            }

            // Example: setup with only {"crests_enabled": false} turns crests off and leaves every
            // other field as before.
            if (jsonSettings.has("crests_enabled"))
            {
                showCrests = jsonSettings.optBoolean("crests_enabled", showCrests);
            }

            if (jsonSettings.has("tournament_hide_country"))
            {
                hideCountry = jsonSettings.optBoolean("tournament_hide_country", hideCountry);
            }

            if (jsonSettings.has("feedSorting"))
            {
                feedSorting = jsonSettings.optBoolean("feedSorting", feedSorting);
            }
        }
    }


    /**
     * Returns the MoPub display time despite the shorter name; 30000 unless setup changed it.
     */
    public int getAdDisplayTime()
    {
        return mopubAdDisplayTime;
    }


    public int getAdHideTime()
    {
        return mopubAdHideTime;
    }


    public String getMopubBannerMatchList()
    {
        return mopubBannerMatchList;
    }


    public String getMopubBannerMatchDetailsFullscreen()
    {
        return mopubBannerMatchDetailsFullscreen;
    }


    public String getMopubBannerMatchDetailsNativeAd()
    {
        return mopubBannerMatchDetailsNativeAd;
    }


    public String getMopubBannerMatchDetailsNativeImpressionsAd()
    {
        return mopubBannerMatchDetailsNativeImpressionsAd;
    }


    public String getMatchShareUrl()
    {
        return matchShareUrl;
    }


    public String getImprintURL()
    {
        return imprintURL;
    }


    public boolean canShowCrests()
    {
        return showCrests;
    }


    public int getDefaultCrestsColor()
    {
        return defaultCrestsColor;
    }


    public boolean arePrematchOddsEnabled()
    {
        return prematchOddsEnabled;
    }

    /**
     * Returns the value from prematch_odds_deeplink_url, which is kept apart from the
     * prematch_odds_deeplink value behind getPrematchOddsDeeplink.
     */
    @Deprecated
    public String getPrematchOddsDeeplinkURL() {
        return prematchOddsDeeplinkURL;
    }

    public String getPrematchOddsDeeplink()
    {
        return prematchOddsDeeplink;
    }

    public String getPrematchOddsAppLink()
    {
        return prematchOddsApplink;
    }


    public boolean isHideCountry()
    {
        return hideCountry;
    }


    public String getDoubleClickPubBannerMatchList()
    {
        return doubleClickPubBannerMatchList;
    }


    public String getDoubleClickPubBannerMatchDetails()
    {
        return doubleClickPubBannerMatchDetails;
    }


    public String getDoubleClickPubBannerTeamDetails()
    {
        return doubleClickPubBannerTeamDetails;
    }

    /**
     * Returns true only when the feedSorting key was set to true; the default is false.
     */
    public boolean useFeedSorting() {
        return feedSorting;
    }
}
