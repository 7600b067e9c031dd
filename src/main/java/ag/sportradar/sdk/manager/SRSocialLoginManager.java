package ag.sportradar.sdk.manager;

import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.interfaces.ISRSocialLoginProvider;
import ag.sportradar.sdk.internal.backend.SRExtConfiguration;
import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;
import ag.sportradar.sdk.internal.requests.SRBackendRequest;
import ag.sportradar.sdk.responses.SROperationResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static ag.sportradar.sdk.internal.requests.SRBackendRequest.Method.Put;

/**
 * Class provides functions for managing user social login integration.
 * <p/>
 * Request management is handled via the {@link SRNetworkCall} Type instances.
 *
 *<br><br> <i><b>Note:</b> that access procedures differ from {@link ISRSocialLoginProvider} to
 * {@link ISRSocialLoginProvider} implementations, so the user should inspect the
 * {@link ISRSocialLoginProvider} implementation documentation for information regarding
 * how the {@link ISRSocialLoginProvider} is integrated before calling methods in this
 * class.</i>
 */
public final class SRSocialLoginManager extends SRAbstractManager implements ISRSocialLoginManager {
    private static final Logger logger = LoggerFactory.getLogger(SRSocialLoginManager.class);
    private static SRSocialLoginManager instance;

    /**
     * Private constructor. To access an instance, use the {@link #getInstance()} method.
     */
    private SRSocialLoginManager(SRExtConfiguration config, BridgeProvider bridgeProvider) {
        super(config, bridgeProvider);
    }

    /**
     * Initialize the {@code SRSocialLoginManager} instance. Until this method is invoked,
     * {@link #getInstance()} returns {@code null}.
     *
     * @param config {@link SRExtConfiguration} instance used for Sportradar SDK configuration
     * @param bridgeProvider {@link BridgeProvider} instance used for local Android storage
     */
    public static void init(SRExtConfiguration config, BridgeProvider bridgeProvider) {
        if (instance == null) {
            instance = new SRSocialLoginManager(config, bridgeProvider);
        }
    }

    /**
     * Obtain the {@code SRSocialLoginManager} singleton instance.
     *
     * @return {@code SRSocialLoginManager} singleton instance
     */
    public static SRSocialLoginManager getInstance() {
        return instance;
    }

    /**
     * @param loginProvider {@link ISRSocialLoginProvider}
     * @return {@link SROperationResponse} for operation result
     */
    @Override
    public SRNetworkCall<SROperationResponse> userLogin(ISRSocialLoginProvider loginProvider) {
        String urlPart = "/users/socialLogin";
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("service", loginProvider.getProviderName());
            // Provider parameters are added after "service", so a parameter named "service"
            // overwrites the provider name in the body.
            for (Map.Entry<String, String> entry : loginProvider.getPostParams().entrySet()) {
                bodyJson.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            logger.error("Error while building JSON object. Details: {}", e.getMessage());
        }

        // Login sends only the app key header, not getAuthHeader, since no user access token
        // exists yet.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Api-Key", config.getAppKey());

        SRBackendRequest<SROperationResponse, JSONObject> request = new SRBackendRequest<SROperationResponse, JSONObject>(urlPart, Put, headers, bodyJson, JSONObject.class) {
            @Override
            public void parseResponse(JSONObject loginJson) {
                // A missing "accessToken" in the response is stored as an empty string, not left
                // unset.
                bridgeProvider.putString("accessToken", loginJson.optString("accessToken"));
                // Storing the service name is what makes isUserLoggedIn return true.
                bridgeProvider.putString("loginService", loginProvider.getProviderName());
                requestResponse = new SROperationResponse(true);
            }
        };
        return new SRNetworkCall<SROperationResponse>(request);
    }

    /**
     * Log out of previously logged in state.
     * @return {@link SROperationResponse} for operation result
     */
    @Override
    public SRNetworkCall<SROperationResponse> userLogout() {
        String urlPart = "/users/logout";
        SRBackendRequest<SROperationResponse, JSONObject> request = new SRBackendRequest<SROperationResponse, JSONObject>(urlPart, Put, getAuthHeader(), JSONObject.class) {
            @Override
            public void parseResponse(JSONObject loginJson) {
                // Logout replaces the access token with whatever the response holds and forgets the
                // login service, so isUserLoggedIn is false afterwards.
                bridgeProvider.putString("accessToken", loginJson.optString("accessToken"));
                bridgeProvider.remove("loginService");
                requestResponse = new SROperationResponse(true);
            }
        };
        return new SRNetworkCall<SROperationResponse>(request);
    }

    /**
     * A user counts as logged in once a login service has been stored.
     *
     * @return {@code true} if user is logged in, or {@code false} if not logged in
     */
    @Override
    public boolean isUserLoggedIn() {
        return bridgeProvider.contains("loginService");
    }

}
