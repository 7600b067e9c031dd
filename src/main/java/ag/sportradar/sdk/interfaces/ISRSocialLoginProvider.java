package ag.sportradar.sdk.interfaces;

import java.util.Map;

/**
 * A social network the user signs in with; supplies what the backend's social login needs.
 */
public interface ISRSocialLoginProvider {

    /**
     * @return the provider's credentials, sent in the login request body
     */
    Map<String, String> getPostParams();

    /**
     * @return the service name the backend knows the provider by, e.g. "facebook"
     */
    String getProviderName();
}
