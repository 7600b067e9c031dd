package ag.sportradar.sdk;

public final class BuildConfig {
    public static final String NAME = "SRSDK";
    public static final String VERSION = "INVALID";
    public static final Boolean SAPI_STAGING = false;
    public static final Boolean DEBUG_FEED = false;

    private BuildConfig() {
        // use only static members
    }
}
