/*
 * Maps the feed's integer weather codes to named weather states and back.
 */
package ag.sportradar.sdk.enums;

/**
 * Weather at a match, by the feed's weather code.
 */
public enum SRConstWeather {
    WEATHER_UNKNOWN (0),
    WEATHER_GOOD (1),
    WEATHER_MEDIUM (2),
    WEATHER_BAD (3),
    WEATHER_INDOOR (4),
    WEATHER_EXTREME (5);

    /**
     * The feed code that parse matches against.
     */
    private int val;

    SRConstWeather(int val) {
        this.val = val;
    }

    public int getValue() {
        return val;
    }

    /**
     * Codes this enum does not know give WEATHER_UNKNOWN.
     */
    public static SRConstWeather parse(int weatherId) {
        // Linear search over the constants; an unmatched code such as 9 returns WEATHER_UNKNOWN
        // rather than null.
        for (SRConstWeather weather : values()) {
            if (weather.val == weatherId) {
                return weather;
            }
        }
        return WEATHER_UNKNOWN;
    }
}
