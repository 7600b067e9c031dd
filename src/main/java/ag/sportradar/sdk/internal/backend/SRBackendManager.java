package ag.sportradar.sdk.internal.backend;

import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.internal.SRInternalConfig;
import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;
import ag.sportradar.sdk.internal.requests.SRBackendJSONObjectRequest;
import ag.sportradar.sdk.internal.requests.SRBackendRequest;
import ag.sportradar.sdk.responses.SRJSONObjectResponse;
import ag.sportradar.sdk.responses.SROperationResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Backend manager taking care of initiating SDK (getting installation and access tokens, saving them to preferences) and fetching global settings.
 * 
 */
public final class SRBackendManager {

    /**
     * Class logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(SRBackendManager.class);

    /**
     * Singleton instance.
     */
    private static SRBackendManager instance;

    /**
     * SDK configuration data.
     */
    private final SRExtConfiguration config;

    /**
     * Provides access to locally stored values.
     */
    private final BridgeProvider bridgeProvider;

    /**
     * Installation ID string obtained from backend.
     */
    private String installationId;

    /**
     * Access token string obtained from backend.
     */
    private String accessToken;

    /**
     * String received from backend, used for handling push notifications.
     */
    private String deviceToken;

    /**
     * JSONObject containing application settings fetched from backend.
     */
    private JSONObject applicationSettings;

    /**
     * Indicates whether backend is successfully initialized.
     */
    private boolean initialized;

    /**
     * Initialize SRBackendManager.
     *
     * @param config SDK configuration.
     * @param bridgeProvider BridgeProvider instance, providing access to globals.
     *
     * @return true if backend manager is successfully initialized.
     *
     */
    public static boolean init(final SRExtConfiguration config, final BridgeProvider bridgeProvider) {
        // Construction performs blocking network calls; the instance is replaced even if
        // initialization fails.
        instance = new SRBackendManager(config, bridgeProvider);
        return instance.isInitialized();
    }

    /**
     * Get current data filter.
     * 
     */
    public SRExtConfiguration.Filter getFilter() {
        return config.getFilter();
    }


    /**
     * Set up private fields, get values from bridge provider and initialize backend.
     *
     * @param config SDK configuration.
     * @param bridgeProvider BridgeProvider instance, providing access to globals.
     *
     */
    private SRBackendManager(final SRExtConfiguration config, final BridgeProvider bridgeProvider) {
        this.config = config;
        this.bridgeProvider = bridgeProvider;

        initialize();
    }

    /**
     * Get SRBackendManager singleton instance.
     * 
     * @return SRBackendManager instance
     * 
     */
    public static SRBackendManager getInstance() {
        return instance;
    }

    /**
     * Submits initialization data to backend and obtain installation ID and access token if succeeded.<br/>
     * Tries to load installationId and accessToken from preferences, so the data is passed in init call (if available).<br/>
     * The returned values are just put in object member variables.<br/>
     * Fetch application settings from backend afterwards.<br/>
     *
     */
    private void initialize() {
        // Also loads accessToken and deviceToken, which the response handler compares against.
        boolean alreadyInstalled = loadInstallationSettings();

        // payload, HTTP headers
        JSONObject json = new JSONObject();

        String method = "/installations/init";
        SRBackendRequest.Method requestMethod = SRBackendRequest.Method.Post;

        try {
            // A known installationId is sent so the backend can reuse the installation rather than
            // create a new one.
            if (alreadyInstalled) {
                json.put("installationId", installationId);
            }

            json.put("installationType", "android");
            json.put("lang", config.getLanguageCode());
            json.put("version", SRInternalConfig.BACKEND_VERSION);
        } catch (JSONException e) {
            logger.error("Error while building JSON object. Details: {}");
        }

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Api-Key", config.getAppKey());

        // The stored token is sent as is; it may be null if only installationId was stored.
        if (alreadyInstalled) {
            headers.put("Authorization", accessToken);
        }

        SRBackendRequest<SROperationResponse, JSONObject> request = new SRBackendRequest<SROperationResponse, JSONObject>(method, requestMethod, headers,
                json, JSONObject.class) {

            @Override
            public void parseResponse(JSONObject jsonObject) {
                // if backend manager was previously initiated and valid device token exists locally, check if it's the same as token received from backend
                if (alreadyInstalled && deviceToken != null) {
                    String token = jsonObject.optString("installationToken");
                    if (token == null || !token.equals(deviceToken)) {
                        logger.debug("Device token invalided or expired. Resetting local token.");
                        deviceToken = null;
                    }
                }

                boolean changed = false;
                // optString with "" default means a missing field counts as a change when the
                // local value is non-null.
                if (!jsonObject.optString("installationId", "").equals(installationId)
                        || !jsonObject.optString("accessToken", "").equals(accessToken)) {
                    changed = true;
                }
                // New installs always persist, even if the response lacked the ids, in which case
                // empty strings are stored.
                if (changed || !alreadyInstalled) {
                    // got new installation id and access token
                    installationId = jsonObject.optString("installationId");
                    accessToken = jsonObject.optString("accessToken");

                    bridgeProvider.putString("installationId", installationId);
                    bridgeProvider.putString("accessToken", accessToken);
                }

                logger.debug("Initialization with backend was successful.");
                // Settings are fetched inside the response handler, so they use the access token
                // just received.
                fetchSettings();
                requestResponse = new SROperationResponse(true);
            }
        };

        // get installation id from backend
        SRNetworkCall<SROperationResponse> call = new SRNetworkCall<SROperationResponse>(request);

        try {
            SROperationResponse futureResponse = call.get();
            // Stays false if call.get() throws.
            initialized = futureResponse.isSuccessful();
        } catch (Exception e) {
            logger.error("Error making request to backend. ", e);
        }
        // fall back to locally stored settings unless the backend answered 403 - Forbidden
        if (!initialized && call.getHttpResponseCode() != 403
                && bridgeProvider.getString("clientId", null) != null && bridgeProvider.getString("serviceId", null) != null) {

            config.setFeedUrl(bridgeProvider.getString("feedUrl", null));
            config.setClientId(bridgeProvider.getString("clientId", null));
            config.setConfigId(bridgeProvider.getString("configId", null));
            config.setServiceId(bridgeProvider.getString("serviceId", null));
            config.setGcmSender(bridgeProvider.getString("gcmSender", null));
            // A missing value is read as "false".
            config.setPlayerImagesEnabled(Boolean.valueOf(bridgeProvider.getString("playerImagesEnabled", "false")));

            String url = bridgeProvider.getString("playerImagesUrlFormat", null);
            if (url != null && !url.isEmpty()) {
                config.setPlayerImagesEnabledWithUrlFormat(url);
            }

            url = bridgeProvider.getString("teamCrestUrlFormat", null);
            if (url != null && !url.isEmpty()) {
                config.setTeamCrestUrlFormat(url);
            }

            url = bridgeProvider.getString("preMatchOddsBookmaker", null);
            if (url != null && !url.isEmpty()) {
                config.setPreMatchOddsBookmaker(url);
            }

            try {
                String filter = bridgeProvider.getString("filter", null);
                if (filter != null) {
                    JSONArray filterArr = new JSONArray(filter);
                    config.buildFilter(filterArr);
                }
            } catch (JSONException jsone) {}

            // Counts as initialized offline even though no installationId or access token was
            // confirmed.
            initialized = true;
        }
    }

    /**
     * Loads installation ID, access-token and device token from bridge provider.
     *
     * @return true if installation ID is loaded, false otherwise.
     */
    private boolean loadInstallationSettings() {
        installationId = bridgeProvider.getString("installationId", null);
        accessToken = bridgeProvider.getString("accessToken", null);
        deviceToken = bridgeProvider.getString("deviceToken", null);

        // Only installationId decides; accessToken may still be null.
        boolean isInstalled = installationId != null;
        if (isInstalled) {
            logger.debug("Local backend settings successfully loaded.");
        }

        return isInstalled;
    }

    /**
     * Get settings JSON object fetched from backend and parse it, putting client ID, service ID, GCM sender ID and other values into the configuration.
     *
     * @param jsonObject settings JSON object fetched from backend.
     *
     */
    private void parseSettings(final JSONObject jsonObject) {

        config.setFeedUrl(jsonObject.optString("feedUrl", null));
        config.setClientId(jsonObject.optString("feedClientId", null));
        config.setConfigId(jsonObject.optString("feedConfigId", null));
        config.setServiceId(jsonObject.optString("feedServiceId", null));
        config.setGcmSender(jsonObject.optString("gcmProjectNumber", null));
        config.setPlayerImagesEnabled(Boolean.valueOf(jsonObject.optString("playerImagesEnabled", "false")));

        String url = jsonObject.optString("playerImagesUrlFormat", null);
        if (url != null && !url.isEmpty()) {
            config.setPlayerImagesEnabledWithUrlFormat(url);
        }

        url = jsonObject.optString("teamCrestUrlFormat", null);
        if (url != null && !url.isEmpty()) {
            config.setTeamCrestUrlFormat(url);
        }

        // Unlike the other fields this has no null default, so a missing key yields "".
        url = jsonObject.optString("bookmakerId");
        if (url != null && !url.isEmpty()) {
            config.setPreMatchOddsBookmaker(url);
        }

        applicationSettings = jsonObject.optJSONObject("applicationSettings");

        // if not set in app
        if (config.getClientId() == null) {
            config.setClientId("api");
        }

        if (config.getServiceId() == null) {
            config.setServiceId("1");
        }

        // The filter is parsed from its string form; a malformed value is silently skipped.
        if (jsonObject.has("filter")) {
            String filter = jsonObject.optString("filter");
            try {
                JSONArray filterArr = new JSONArray(filter);
                config.buildFilter(filterArr);
            } catch (Exception e) {}
        }
    }

    /**
     * Fetch settings from backend, parse response and put them in class fields.
     */
    private void fetchSettings() {
        String method = "/installations/settings";

        // HTTP headers
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Api-Key", config.getAppKey());
        headers.put("Authorization", accessToken);

        SRBackendJSONObjectRequest request = new SRBackendJSONObjectRequest(method, SRBackendRequest.Method.Get, headers);

        SRNetworkCall<SRJSONObjectResponse> call = new SRNetworkCall<SRJSONObjectResponse>(request);
        // Blocking call; a null response or jsonObject would throw here and escape into the init
        // handler.
        SRJSONObjectResponse response = call.get();

        JSONObject jsonObject = response.jsonObject;

        // Read before parsing so the raw string can be compared with the stored one and persisted.
        String filter = jsonObject.optString("filter");

        parseSettings(jsonObject);

        int bompClientId = jsonObject.optInt("bompClientId");

        if (bompClientId > 0) {
            // Runs whenever a positive bompClientId arrives, independent of whether settings
            // changed.
            bridgeProvider.bompSetup(bompClientId, "test");
        }

        /*
         * Persist settings if any of them changed
         * 
         */
        boolean clientIdChanged = !(config.getClientId() != null && config.getClientId().equals(bridgeProvider.getString("clientId", null)));
        boolean serviceIdChanged = !(config.getServiceId() != null && config.getServiceId().equals(bridgeProvider.getString("serviceId", null)));
        // Compares the raw filter string, but the null check is on the parsed filter, so a missing
        // filter always counts as changed.
        boolean filterChanged = !(config.getFilter() != null && filter.equals(bridgeProvider.getString("filter", null)));
        boolean gcmSenderChanged = !(config.getGcmSender() != null && config.getGcmSender().equals(bridgeProvider.getString("gcmSender", null)));
        boolean preMatchOddsBookmakerChanged = !(config.getPreMatchOddsBookmaker() != null && config.getPreMatchOddsBookmaker().equals(
                bridgeProvider.getString("preMatchOddsBookmaker", null)));
        boolean playerImagesUrlFormatChanged = !(config.getPlayerImagesUrlFormat() != null && config.getPlayerImagesUrlFormat().equals(
                bridgeProvider.getString("playerImagesUrlFormat", null)));
        boolean teamCrestUrlFormatChanged = !(config.getTeamCrestUrlFormat() != null && config.getTeamCrestUrlFormat().equals(
                bridgeProvider.getString("teamCrestUrlFormat", null)));
        boolean playerImagesEnabledChanged = config.getPlayerImagesEnabled() != Boolean.valueOf(bridgeProvider.getString("playerImagesEnabled", "false")).booleanValue();

        // Any single difference rewrites all values below; null optional values leave the stored
        // ones untouched.
        if (clientIdChanged || serviceIdChanged || filterChanged || gcmSenderChanged || preMatchOddsBookmakerChanged || playerImagesEnabledChanged
                || playerImagesUrlFormatChanged || teamCrestUrlFormatChanged) {

            // Written unconditionally because defaults guarantee these are non-null after
            // parseSettings.
            bridgeProvider.putString("clientId", config.getClientId());
            bridgeProvider.putString("serviceId", config.getServiceId());
            bridgeProvider.putString("feedUrl", config.getFeedUrl());
            bridgeProvider.putString("configId", config.getConfigId());

            // put everything, don't check only for the data that has changed
            if (config.getGcmSender() != null) {
                bridgeProvider.putString("gcmSender", config.getGcmSender());
            }

            if (config.getPreMatchOddsBookmaker() != null) {
                bridgeProvider.putString("preMatchOddsBookmaker", config.getPreMatchOddsBookmaker());
            }

            if (config.getPlayerImagesUrlFormat() != null) {
                bridgeProvider.putString("playerImagesUrlFormat", config.getPlayerImagesUrlFormat());
            }

            if (config.getTeamCrestUrlFormat() != null) {
                bridgeProvider.putString("teamCrestUrlFormat", config.getTeamCrestUrlFormat());
            }

            bridgeProvider.putString("playerImagesEnabled", String.valueOf(config.getPlayerImagesEnabled()));

            // optString never returns null here, so an absent filter is stored as "".
            if (filter != null) {
                bridgeProvider.putString("filter", filter);
            }
        }

    }

    /**
     * Get the information on whether backend is successfully initialized.
     *
     * @return true if backend is initialized, false otherwise.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Get backend installation ID.
     *
     * @return backend installation ID.
     */
    public String getInstallationId() {
        return installationId;
    }

    /**
     * Get backend access token.
     *
     * @return token used for authorization with backend.
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Get backend application settings.
     *
     * @return JSONObject with application settings.
     */
    public JSONObject getApplicationSettings() {
        return applicationSettings;
    }

}
