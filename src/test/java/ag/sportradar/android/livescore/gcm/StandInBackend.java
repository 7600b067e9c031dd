/*
 * Sends one HTTP request to the URL in the SAPI_BACKEND_URL system property, with "/v2" added
 * before the path. The request carries SRBackendManager's access token as its Authorization
 * header. The response body comes back as UTF-8 text, whether the status means success or error.
 */
package ag.sportradar.android.livescore.gcm;

import ag.sportradar.sdk.internal.backend.SRBackendManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: asks the stand-in backend that the SDK talks to ({@code SAPI_BACKEND_URL}) what it
 * keeps for the app's installation, with the access token the SDK got at its start.
 */
public final class StandInBackend {

    /**
     * A private constructor, so the class is used only through its static call.
     */
    private StandInBackend() {
    }

    /** The answer's body; a body of null sends none. */
    public static String call(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("SAPI_BACKEND_URL") + "/v2" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", SRBackendManager.getInstance().getAccessToken());
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // For codes of 400 and above the body is on the error stream; reading it there returns
            // error bodies as text instead of raising an IOException.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                in.transferTo(b);
                return b.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
