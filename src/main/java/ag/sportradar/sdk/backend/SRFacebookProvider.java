/*
 * Social login provider that sends one access token and names itself facebook.
 */
package ag.sportradar.sdk.backend;

import ag.sportradar.sdk.interfaces.ISRSocialLoginProvider;

import java.util.HashMap;
import java.util.Map;

public class SRFacebookProvider implements ISRSocialLoginProvider {

    private final String accessToken;

    public SRFacebookProvider(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        // A fresh map is built on every call, so a caller can change it without affecting later
        // calls.
        params.put("access_token", accessToken);
        return params;
    }

    @Override
    public String getProviderName() {
        return "facebook";
    }
}
