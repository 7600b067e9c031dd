/*
 * Reports only whether an operation succeeded, through isSuccessful. AppScreens.startApp waits for
 * one and asserts that it is true.
 */
package ag.sportradar.sdk.responses;

/**
 * Result of an operation that returns no data, such as a backend PUT or DELETE.
 */
public class SROperationResponse extends SRResponse {

    private final boolean successful;

    public SROperationResponse(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
