/*
 * Sends HTTP POST form requests and reads the reply as text. performRequest resolves the target
 * URL against an optional override server, encodes the parameters and writes them with a fixed
 * length. It then reads the whole response into memory before returning; post is only another name
 * for it. The context given to the constructor is not kept, so instances hold no state.
 */
package app.network;

import android.content.ContentValues;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form parameters to the wallpaper server and returns the response body. When the Java
 * system property "wallpaper.server" is set (for example http://127.0.0.1:8080), it replaces the
 * scheme, host and port of every URL given; path and query stay.
 */
public class ApiClient {

    public ApiClient(Context context) {
    }

    /**
     * Sends params as application/x-www-form-urlencoded in a POST and returns the body as UTF-8
     * text. A connection failure or an error status throws IOException.
     */
    public String performRequest(String url, ContentValues params) throws IOException {
        // When the override is set, resolve parses url and throws MalformedURLException, itself an
        // IOException, for a malformed one.
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = encode(params).getBytes("UTF-8");
            // Fixed-length mode sends a Content-Length header and streams without buffering; the
            // byte count must be used, not the character count, since a UTF-8 character can take
            // several bytes.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int status = connection.getResponseCode();
            // Any status below 400 is treated as success, including a 3xx that was not followed.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + connection.getURL());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 only at end of stream; shorter reads write just count bytes of the
            // 4096-byte buffer.
            while ((count = in.read(buffer)) != -1) {
                result.write(buffer, 0, count);
            }
            in.close();
            return result.toString("UTF-8");
        } finally {
            // Runs on success and on every throw, so the connection is released even after an
            // error status.
            connection.disconnect();
        }
    }

    public String post(String url, ContentValues params) throws IOException {
        return performRequest(url, params);
    }

    private static String resolve(String url) throws IOException {
        String server = System.getProperty("wallpaper.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // The trailing slash is dropped because getFile() starts with one; server/ joined with
        // /api?x=1 would otherwise give server//api?x=1.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // getFile() is the path with its query, so only the origin changes.
        return server + new URL(url).getFile();
    }

    private static String encode(ContentValues params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.valueSet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value becomes an empty field such as key= rather than being skipped;
                // URLEncoder also turns spaces into +, as form bodies expect.
                Object value = entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        }
        // Null or empty params give an empty body, which is still posted, with length 0.
        return form.toString();
    }
}
