/*
 * Social login provider that sends token, token secret and user id as POST parameters and names
 * itself twitter.
 */
package ag.sportradar.sdk.backend;

import ag.sportradar.sdk.interfaces.ISRSocialLoginProvider;

import java.util.HashMap;
import java.util.Map;

public class SRTwitterProvider implements ISRSocialLoginProvider {

    private final String accessToken;
    private final String tokenSecret;
    private final Long userId;

    public SRTwitterProvider(String accessToken, String tokenSecret, Long userId) {
        this.accessToken = accessToken;
        this.tokenSecret = tokenSecret;
        this.userId = userId;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("token", accessToken);
        params.put("token_secret", tokenSecret);
        // userId must be non-null, since toString is called on it; for example, 42L becomes "42".
        params.put("user_id", userId.toString());
        return params;
    }

    @Override
    public String getProviderName() {
        return "twitter";
    }
}
