package ag.sportradar.sdk.manager;

import ag.sportradar.sdk.SRNetworkCall;
import ag.sportradar.sdk.interfaces.ISRSocialLoginProvider;
import ag.sportradar.sdk.responses.SROperationResponse;

public interface ISRSocialLoginManager
{
    /**
     * Login method with implemented {@link ISRSocialLoginProvider} provider
     * @param provider Provider for login
     * @return {@link SRNetworkCall} which returns {@link SROperationResponse}
     */
    SRNetworkCall<SROperationResponse> userLogin( ISRSocialLoginProvider provider );

    /**
     * Function used to log a user out of the system
     * @return {@link SRNetworkCall} which returns {@link SROperationResponse}
     */
    SRNetworkCall<SROperationResponse> userLogout();

    /**
     * Check if there is a currently logged in user
     * @return true if there is a logged in user
     */
    boolean isUserLoggedIn();
}
