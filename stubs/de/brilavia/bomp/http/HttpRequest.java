// Stand-in for the bomp ad library's HttpRequest (ad service library, not available here).
package de.brilavia.bomp.http;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP request over {@link HttpURLConnection}: set up, send a body, read the answer.
 */
public class HttpRequest {

    private final HttpURLConnection connection;

    private HttpRequest(String url, String method) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
    }

    public static HttpRequest post(String url) throws IOException {
        return new HttpRequest(url, "POST");
    }

    public HttpRequest followRedirects(boolean follow) {
        connection.setInstanceFollowRedirects(follow);
        return this;
    }

    public HttpRequest basic(String name, String password) {
        String credentials = Base64.encodeToString((name + ":" + password).getBytes(), Base64.NO_WRAP);
        connection.setRequestProperty("Authorization", "Basic " + credentials);
        return this;
    }

    /** Writes the body as UTF-8. */
    public HttpRequest send(String body) throws IOException {
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return this;
    }

    /** True for HTTP 200. */
    public boolean ok() throws IOException {
        return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
    }

    /** The response body as UTF-8. */
    public String body() throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
                : connection.getErrorStream();
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
            connection.disconnect();
        }
    }
}
