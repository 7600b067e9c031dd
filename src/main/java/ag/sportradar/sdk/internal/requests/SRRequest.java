package ag.sportradar.sdk.internal.requests;

import ag.sportradar.sdk.responses.SRResponse;

/**
 * Common contract for requests: after parsing, getResponse gives the typed result, or null if
 * nothing was parsed.
 */
public interface SRRequest<T extends SRResponse> {
    /**
     * Returns first level response object.
     * @return Returns first level response object.
     */
    public T getResponse();
}
