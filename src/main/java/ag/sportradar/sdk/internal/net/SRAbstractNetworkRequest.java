/*
 * Base for SDK network requests: subclasses supply method, URL, headers and body, and get back a
 * reader of type R through parseResponse. Caching and the usage and traffic identifiers default to
 * off or null, and two requests of one class are equal when their URLs match.
 */
package ag.sportradar.sdk.internal.net;

import ag.sportradar.sdk.internal.backend.ISRDataTrafficIdentifier;
import ag.sportradar.sdk.internal.backend.ISRUsageIdentifier;
import ag.sportradar.sdk.internal.requests.SRRequest;
import ag.sportradar.sdk.responses.SRResponse;

import com.squareup.okhttp.RequestBody;

import java.util.Map;

public abstract class SRAbstractNetworkRequest<T extends SRResponse, R> implements SRRequest<T>,ISRUsageIdentifier, ISRDataTrafficIdentifier {

    /**
     * Fixed at construction and exposed through getReaderClass as the type of reader that
     * parseResponse expects.
     */
    private final Class<R> readerClass;

    public SRAbstractNetworkRequest(Class<R> readerClass) {
        this.readerClass = readerClass;
    }

    /**
     * Get the reader class used to parse the response
     * @return the reader class
     */
    public Class<R> getReaderClass() {
        return this.readerClass;
    }


    public abstract void parseResponse(R reader);

    public String getCacheIdent() {
        // caching disabled by default
        return null;
    }

    /**
     * -1 marks that no TTL is set; overriding getCacheIdent alone leaves this at -1.
     */
    public int getCacheTTLSeconds() {
        // cache TTL not set by default
        return -1;
    }

    @Override
    public String getMainIdent() {
        return null;
    }

    @Override
    public String getSubIdent() {
        return null;
    }

    @Override
    public int getContentId() {
        return 0;
    }

    @Override
    public String getDataTrafficIdent() {
        return null;
    }

    /**
     * Equality and hashCode rest only on getRequestUrl, so two requests of the same class with one
     * URL count as equal whatever their headers or body; a null URL throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SRAbstractNetworkRequest that = (SRAbstractNetworkRequest) o;

        return getRequestUrl().equals(that.getRequestUrl());
    }

    @Override
    public int hashCode() {
        return getRequestUrl().hashCode();
    }

    public abstract String getRequestMethod();

    public abstract String getRequestUrl();

    public abstract Map<String,String> getRequestHeaders();

    public abstract RequestBody getRequestBody();
}
