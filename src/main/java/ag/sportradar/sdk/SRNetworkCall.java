/*
 * Loads a request's body either from the storage cache or over HTTP, then parses it into the
 * request's response type. getData returns a cached file when the request has a cache TTL above -1
 * and a cache ident. Otherwise it runs a blocking OkHttp call, records the status code, tracks
 * transferred bytes, unwraps gzip, buffers and stores cacheable bodies, and updates server time
 * from the Date header. parseData then picks a reader by the request's reader class, passes the
 * result to parseResponse and returns getResponse. The client, JSON readers and date format are
 * static and shared by every call.
 */
package ag.sportradar.sdk;

import ag.sportradar.sdk.internal.cache.SRStorageCache;
import ag.sportradar.sdk.internal.common.SRConfigManager;
import ag.sportradar.sdk.internal.net.SRAbstractNetworkRequest;
import ag.sportradar.sdk.internal.net.SRDataUsageTracker;
import ag.sportradar.sdk.responses.SRResponse;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.datatype.jsonorg.JsonOrgModule;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscriber;
import rx.exceptions.Exceptions;

/**
 * Implementation of {@link SRCall} for SRSDK internal requests.
 * Basically a wrapper for {@link SRAbstractNetworkRequest} because
 * we need to use {@link SRCall} in callers.
 *
 * @param <T> SRResponse to be returned by our call instance.
 */
public class SRNetworkCall<T extends SRResponse> extends SRCall<T> {
    
    private static final Logger logger = LoggerFactory.getLogger(SRNetworkCall.class);

    
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * SimpleDateFormat is not thread-safe, so parseDate locks on this shared instance; the pattern
     * matches the RFC 1123 form used in HTTP Date headers.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    private static final ObjectReader OBJECT_READER;
    private static final ObjectReader ARRAY_READER;

    /**
     * Stays -1 when the body comes from the cache or when execute throws before a response exists.
     */
    private int httpResponseCode = -1;

    static {
        ObjectMapper mapper = new ObjectMapper();
        // Registering JsonOrgModule lets Jackson read straight into org.json JSONObject and
        // JSONArray values.
        mapper.registerModule(new JsonOrgModule());

        OBJECT_READER = mapper.readerFor(JSONObject.class);
        ARRAY_READER = mapper.readerFor(JSONArray.class);
    }

    public <R>SRNetworkCall(SRAbstractNetworkRequest<T, R> request) {
        super(request);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected <R> T parseData(InputStream inputStream) {
        // The raw cast lets the reader class and parseResponse use the request's R type without
        // the generic signature getting in the way.
        SRAbstractNetworkRequest jsonRequest = (SRAbstractNetworkRequest) request;

        SRResponse response = null;

        try {
            Class<R> readerClass = jsonRequest.getReaderClass();
            // JSONObject and JSONArray are read through Jackson, InputStream passes the raw
            // stream, and Void passes null; any other reader class throws, and the catch rethrows
            // it.
            if (readerClass.equals(JSONObject.class)) {
                R jsonObject  = OBJECT_READER.readValue(inputStream);

                jsonRequest.parseResponse(jsonObject);
                response = jsonRequest.getResponse();
            } else
            if (readerClass.equals(JSONArray.class)) {
                R jsonArray = ARRAY_READER.readValue(inputStream);

                jsonRequest.parseResponse(jsonArray);
                response = jsonRequest.getResponse();
            } else
            if (readerClass.equals(InputStream.class)) {
                jsonRequest.parseResponse(inputStream);
                response = jsonRequest.getResponse();
            } else
            if (readerClass.equals(Void.class)) {
                jsonRequest.parseResponse(null);
                response = jsonRequest.getResponse();
            } else {
                throw new RuntimeException("Unhandled reader class.");
            }
        } catch (Exception e) {
        	// propagate throws checked exceptions wrapped as unchecked, so the return below is
        	// reached only after a successful parse.
        	Exceptions.propagate(e);
        }

        return (T) response;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected InputStream getData(Subscriber<? super InputStream> subscriber) {

        InputStream inputStream = null;
        SRAbstractNetworkRequest networkRequest = (SRAbstractNetworkRequest) request;

        // On a cache hit the network is skipped entirely, so the HTTP code, data usage and server
        // time are not updated.
        InputStream cacheResponse = getResponseFromCache();
        if (cacheResponse == null) {
            try {

                Request.Builder requestBuilder =
                        new Request.Builder().
                                method(networkRequest.getRequestMethod(), networkRequest.getRequestBody()).
                                url(networkRequest.getRequestUrl());

                requestBuilder.addHeader("User-Agent", String.format("SRSDK/%s (%s)", "INVALID", System.getProperty("java.vm.name")));

                Map<String, String> headers = networkRequest.getRequestHeaders();
                if (headers != null) {
                    for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                        requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
                    }
                }

                // execute blocks the calling thread until the response headers arrive.
                Response response = CLIENT.newCall(requestBuilder.build()).execute();
                httpResponseCode = response.code();

                // For a non-2xx status the body is logged and propagate throws, so none of the
                // steps below run.
                if (!response.isSuccessful()) {
                	logger.error("Error details: {}", response.body().string());
                	Exceptions.propagate(new Exception("Error while fetching the request. HTTP code " + response.code()));
                }

                // contentLength is -1 when the length is unknown, and only positive sizes are
                // tracked.
                long dataTransferred = response.body().contentLength();
                if (dataTransferred > 0) {
                    SRDataUsageTracker.getInstance().trackDataUsage(networkRequest.getDataTrafficIdent(), dataTransferred);
                }

                // The empty default keeps a missing Content-Encoding header from causing a null
                // comparison.
                if (response.header("Content-Encoding", "").equalsIgnoreCase("gzip")) {
                    inputStream = new GZIPInputStream(response.body().byteStream());
                } else {
                    inputStream = response.body().byteStream();
                }

                // The whole body is read into memory so that it can be written to the cache and
                // then read again by parseData.
                if (networkRequest.getCacheTTLSeconds() > -1 && networkRequest.getCacheIdent() != null) {

                    //transform one time stream to multiple times.
                    byte[] buff = new byte[8 * 1024];
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();

                    int bytesRead;
                    while ( (bytesRead = inputStream.read(buff)) != -1) {
                        bao.write(buff, 0, bytesRead);
                    }
                    byte[] data = bao.toByteArray();

                    inputStream = new ByteArrayInputStream(data);
                    storeResponseToCache(inputStream);
                    // The store step consumed the stream; reset rewinds the ByteArrayInputStream
                    // to position 0, its default mark, so the parser sees all the bytes.
                    inputStream.reset();
                }

                SRConfigManager configManager = SRConfigManager.getInstance();
                if (configManager != null) {
                    // A missing Date header makes parseDate throw; the catch only logs, so server
                    // time keeps its previous value.
                    String responseDate = response.header("Date");
                    try {
                        Date serverTime = parseDate(responseDate);
                        // Server time is kept in seconds, for example 1500 ms becomes 1.
                        SRConfigManager.getInstance().setServerTime(serverTime.getTime() / 1000);
                    } catch (Exception ex) {
                    	logger.error("Server time parsing exception: {}", ex.getMessage());
                    }
                }

            } catch (IOException e) {
            	Exceptions.propagate(e);
            }
        } else {
            inputStream = cacheResponse;
        }

        return inputStream;
    }

    @SuppressWarnings("rawtypes")
    private InputStream getResponseFromCache() {
        InputStream cachedResult = null;

        // A TTL of -1 or a null ident turns caching off; this test matches the one guarding the
        // write, and files are named ident plus ".json".
        if (((SRAbstractNetworkRequest) request).getCacheTTLSeconds() > -1 && ((SRAbstractNetworkRequest) request).getCacheIdent() != null) {

            SRStorageCache cache = SRStorageCache.getInstance();
            cachedResult = cache.getFileStream(String.format("%s.json", ((SRAbstractNetworkRequest) request).getCacheIdent()));
        }

        return cachedResult;
    }

    @SuppressWarnings("rawtypes")
    private void storeResponseToCache(InputStream response) {
        try {
            SRStorageCache cache = SRStorageCache.getInstance();
            cache.storeToFile(String.format("%s.json", ((SRAbstractNetworkRequest) request).getCacheIdent()), ((SRAbstractNetworkRequest) request).getCacheTTLSeconds(), response);
        } catch (Exception e) {
        	// A failed store only logs, and the buffered bytes are still returned to the caller.
        	logger.warn("Error storing response to cache.");
        }
    }

    private Date parseDate(String stringDate) throws ParseException {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.parse(stringDate);
        }
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }
}
