/*
 * Builds the static HTML page that FileServer serves at the root route. The only dynamic part is
 * the host name, which is escaped before insertion; everything else is a fixed shell that the
 * linked stylesheet and script fill in, the empty file-list table body included.
 */
package app.imaging;

import android.text.TextUtils;

/**
 * The page FileServer sends for "/". Its style and script come from the assets under ws/, which
 * FileServer serves at /files/css/ and /files/js/; the script lists, uploads, downloads and deletes
 * through the server's /list, /upload, /LiveWallpaperServer and /delete routes.
 */
public class HtmlPageBuilder {

    public static String buildHomePage(String host) {
        // htmlEncode turns characters such as <, > and & into entities, so a host value is shown
        // as text and not read as markup; null becomes an empty string.
        String shownHost = host == null ? "" : TextUtils.htmlEncode(host);
        return "<!DOCTYPE html>\n"
                + "<html>\n"
                + "<head>\n"
                + "<meta charset=\"utf-8\">\n"
                + "<title>Live Wallpaper Server</title>\n"
                + "<link rel=\"stylesheet\" href=\"/files/css/style.css\">\n"
                + "</head>\n"
                + "<body>\n"
                + "<h1>Live Wallpaper Server</h1>\n"
                + "<p>Connected to <b>" + shownHost + "</b></p>\n"
                + "<form id=\"upload-form\">\n"
                + "<input type=\"file\" id=\"files\" name=\"files[]\" multiple accept=\"image/*,video/*\">\n"
                + "<button type=\"submit\">Upload</button>\n"
                + "</form>\n"
                + "<p id=\"status\"></p>\n"
                + "<table>\n"
                + "<thead><tr><th>Name</th><th>Size (KB)</th><th></th><th></th></tr></thead>\n"
                + "<tbody id=\"file-list\"></tbody>\n"
                + "</table>\n"
                + "<script src=\"/files/js/app.js\"></script>\n"
                + "</body>\n"
                + "</html>\n";
    }
}
