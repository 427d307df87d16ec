// Stand-in for NanoHTTPD under the obfuscated names the app's FileServer uses (i.a.a.a_2 and its
// nested l_2 session, n_2 response, n_2.c_2 status, o_2 response exception): a thin layer over the
// served NanoHTTPD 2.3.1 (org.nanohttpd:nanohttpd), which does the work.
//   u(l_2) = serve(session); s/r/q = fixed-length responses; isRunning() = isAlive().
package i.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public abstract class a_2 extends NanoHTTPD {

    public a_2(int port) {
        super(port);
    }

    /** Answers one request. */
    public abstract n_2 u(l_2 session);

    @Override
    public final Response serve(IHTTPSession session) {
        n_2 response = u(new l_2(session));
        return response == null ? null : response.response;
    }

    public boolean isRunning() {
        return isAlive();
    }

    /** 200, text/html. */
    public static n_2 s(String text) {
        return new n_2(newFixedLengthResponse(text));
    }

    public static n_2 r(n_2.c_2 status, String mimeType, String text) {
        return new n_2(newFixedLengthResponse(status.status, mimeType, text));
    }

    public static n_2 q(n_2.c_2 status, String mimeType, InputStream data, long totalBytes) {
        return new n_2(newFixedLengthResponse(status.status, mimeType, data, totalBytes));
    }

    /** An HTTP request being served. */
    public static final class l_2 {
        private final IHTTPSession session;

        l_2(IHTTPSession session) {
            this.session = session;
        }

        /** Parses the body: form fields go to the parameters, uploaded files to temp files named in {@code files}. */
        public void c(Map<String, String> files) throws IOException, o_2 {
            try {
                session.parseBody(files);
            } catch (ResponseException e) {
                throw new o_2(e);
            }
        }

        /** The query and form parameters (one value per name). */
        @SuppressWarnings("deprecation")
        public Map<String, String> b() {
            return session.getParms();
        }

        /** The request headers, names in lower case. */
        public Map<String, String> a() {
            return session.getHeaders();
        }

        public String getUri() {
            return session.getUri();
        }
    }

    /** An HTTP response. */
    public static final class n_2 {
        final Response response;

        n_2(Response response) {
            this.response = response;
        }

        /** Adds a header. */
        public void b(String name, String value) {
            response.addHeader(name, value);
        }

        /** Response status. */
        public enum c_2 {
            OK(Response.Status.OK),
            NOT_FOUND(Response.Status.NOT_FOUND);

            final Response.Status status;

            c_2(Response.Status status) {
                this.status = status;
            }
        }
    }

    /** A request that cannot be parsed. */
    public static final class o_2 extends Exception {
        o_2(ResponseException cause) {
            super(cause.getMessage(), cause);
        }
    }
}
