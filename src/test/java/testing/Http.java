/*
 * Static helpers that tests use to talk to the app's file server. open builds a connection with 5
 * s connect and 10 s read timeouts, upload writes a single-part multipart POST to /upload through
 * it, and body and readAll turn the reply into text, closing the stream.
 */
package testing;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Calls to the app's PC file server on loopback port 1200, as the home page's script makes them. */
public final class Http {
    private static final String BASE = "http://127.0.0.1:1200";

    private Http() {
    }

    /** A query-string value, URL-encoded. */
    public static String enc(String value) throws IOException {
        // Form encoding: a space becomes +, so "my clip.mp4" is sent as "my+clip.mp4".
        return URLEncoder.encode(value, "UTF-8");
    }

    /** A connection to that path on the file server, with short timeouts. */
    public static HttpURLConnection open(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        return connection;
    }

    /** Posts one file in the multipart field files[], as the home page's script does. */
    public static String upload(String name, byte[] data) throws IOException {
        // nanoTime makes the boundary differ from one call to the next.
        String boundary = "----boundary" + System.nanoTime();
        HttpURLConnection connection = open("/upload");
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The request body is complete once this stream is closed; body() then gets the response
        // code, which reads the reply.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"files[]\"; filename=\""
                    + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF_8));
            out.write(data);
            // The CRLF before the closing delimiter belongs to the delimiter, not to the file, and
            // the trailing "--" ends the multipart body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(UTF_8));
        }
        return body(connection);
    }

    /** The response body (or error body) as text. */
    public static String body(HttpURLConnection connection) throws IOException {
        // HttpURLConnection throws from getInputStream for codes 400 and up, so their text is read
        // from the error stream instead.
        InputStream in = connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream();
        return new String(readAll(in), UTF_8);
    }

    /** All of the stream's bytes; closes it. */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            return in.readAllBytes();
        } finally {
            // Closed in finally, so a failed read still releases the stream.
            in.close();
        }
    }
}
