/*
 * Holds the SDK settings: app key, time zone, language code and widget source URL, each with a
 * setter that returns the same instance so calls can be chained. The constructor defaults the time
 * zone to the JVM default obtained through Calendar and the language to the fallback; only
 * setLanguageCode normalises and validates its input.
 */
package ag.sportradar.sdk;

import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SRConfiguration {

    private static final String FALLBACK_LANGUAGE = "en";
    protected String appKey;
    protected TimeZone timezone;
    protected String languageCode;
    protected URL widgetSourceUrl;

    private static final Logger logger = LoggerFactory.getLogger(SRConfiguration.class);
    /**
     * Compared exactly and case-sensitively by setLanguageCode.
     */
    private static final List<String> VALID_LANGUAGES = Arrays.asList("it", "en", "de", "fr", "nlb",
            "tr", "hr", "sk", "sl", "no", "se", "da", "es", "nl", "pl", "pt", "cs", "lv", "fi", "ru",
            "swo", "sws", "th", "zh", "bs", "hu", "bg", "sr", "el", "ro", "et", "mk", "lt", "zht",
            "id", "vi", "ja", "ko", "aa", "ch", "sw", "mol", "isl", "aze", "bel", "fao", "ka", "heb",
            "kaz", "sqi", "hye", "ukr", "br", "srl", "me");

    public SRConfiguration() {
        timezone = Calendar.getInstance().getTimeZone();
        languageCode = FALLBACK_LANGUAGE;
    }

    public String getAppKey() {
        return appKey;
    }

    public SRConfiguration setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public TimeZone getTimezone() {
        return timezone;
    }

    public SRConfiguration setTimezone(TimeZone timezone) {
        this.timezone = timezone;
        return this;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * Keeps only the part before the first dash or underscore, so "pt_BR" becomes "pt-BR" and then
     * "pt", which is listed; an unlisted code such as "xx" is logged and replaced by "en". Case is
     * not changed, so "EN" also falls back to "en". A null argument throws NullPointerException at
     * contains.
     */
    public SRConfiguration setLanguageCode(String languageCode) {
        // fix of language code
        if (languageCode.contains("-") || languageCode.contains("_")) {
            languageCode = languageCode.replace("_", "-");
            languageCode = languageCode.substring(0, languageCode.indexOf("-"));
        }

        // check if it's a valid language code
        if (!VALID_LANGUAGES.contains(languageCode)) {
            logger.error("Language code '{}' is invalid. Setting language to default '{}'.", languageCode, FALLBACK_LANGUAGE);
            languageCode = FALLBACK_LANGUAGE;
        }

        this.languageCode = languageCode;
        return this;
    }

    public URL getWidgetSourceUrl() {
        return widgetSourceUrl;
    }

    public SRConfiguration setWidgetSourceUrl(URL widgetSourceUrl) {
        this.widgetSourceUrl = widgetSourceUrl;
        return this;
    }
}
