// Stands in for the wallpaper API at http://wallpapers.example/api/v1/ (app/initialize, wallpaper/listAll,
// wallpaper/listByCategory: InitTask, WallpaperListTask, SeeAllFragment.PageLoadTask) and for the thumbnail and
// video files whose URLs it gives. Answers are computed from stubs/server/data/catalogue.json (or, for a test, are a
// body it sets); media come from stubs/server/data/media under this server's own /media/ route.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperServer extends StubServer {
    /** Wallpapers per page of listByCategory (pages count from 0, as SeeAllFragment asks first for page 0). */
    private static final int PAGE_SIZE = 6;

    private final JSONObject catalogue;
    private volatile Boolean maintenance;  // null: as catalogue.json says
    private volatile Boolean forceUpdate;
    private volatile String answer;  // null: computed from the catalogue

    public WallpaperServer() {
        catalogue = jsonResource("catalogue.json");
    }

    /** For tests: overrides the maintenance and force-update flags of catalogue.json. */
    public void setStatus(boolean maintenance, boolean forceUpdate) {
        this.maintenance = maintenance;
        this.forceUpdate = forceUpdate;
    }

    /** For tests: answers every API call with this body, status 200 (null: as computed from the catalogue). */
    public void setAnswer(String body) {
        this.answer = body;
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/media/")) {
            String name = path.substring("/media/".length());
            byte[] file = name.matches("[A-Za-z0-9_-]+\\.[a-z0-9]+") ? resource("media/" + name) : null;
            if (file == null) send(exchange, 404, "text/plain", new byte[0]);
            else send(exchange, 200, mimeType(name), file);
            return;
        }
        if (answer != null) {
            send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = params(exchange);
        String type = params.get("type");
        JSONObject data = new JSONObject();
        String code = "0";
        switch (path.replaceAll("/+$", "")) {
            case "/api/v1/app/initialize":
                data.put("payment_needed", "false");
                break;
            case "/api/v1/wallpaper/listAll":
                JSONArray categories = new JSONArray();
                JSONArray all = catalogue.getJSONArray("categories");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject category = all.getJSONObject(i);
                    JSONArray wallpapers = wallpapers(category, type);
                    if (wallpapers.length() > 0) {
                        categories.put(new JSONObject().put("id", category.getInt("id"))
                                .put("name", category.getString("name")).put("wallpapers", wallpapers));
                    }
                }
                data.put("categories", categories);
                break;
            case "/api/v1/wallpaper/listByCategory":
                JSONObject category = category(params.get("category_id"));
                if (category == null) {
                    code = "404";
                    break;
                }
                int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 0;
                JSONArray wallpapers = wallpapers(category, type);
                JSONArray pageItems = new JSONArray();
                for (int i = page * PAGE_SIZE; i < Math.min(wallpapers.length(), (page + 1) * PAGE_SIZE); i++) {
                    pageItems.put(wallpapers.get(i));
                }
                boolean hasNext = (page + 1) * PAGE_SIZE < wallpapers.length();
                data.put("wallpapers", pageItems).put("has_next", String.valueOf(hasNext))
                        .put("next_page", hasNext ? page + 1 : page);
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        boolean inMaintenance = maintenance != null ? maintenance : catalogue.optBoolean("maintenance");
        boolean mustUpdate = forceUpdate != null ? forceUpdate : catalogue.optBoolean("forceUpdate");
        sendJson(exchange, 200, new JSONObject().put("response", "true")
                .put("maintenance", String.valueOf(inMaintenance)).put("forceUpdate", String.valueOf(mustUpdate))
                .put("error", new JSONObject().put("code", code)).put("data", data));
    }

    private JSONObject category(String id) throws Exception {
        JSONArray all = catalogue.getJSONArray("categories");
        for (int i = 0; i < all.length(); i++) {
            if (String.valueOf(all.getJSONObject(i).getInt("id")).equals(id)) return all.getJSONObject(i);
        }
        return null;
    }

    /** The category's wallpapers of the given type (live / still; all when null), in the JSON the app parses. */
    private JSONArray wallpapers(JSONObject category, String type) throws Exception {
        JSONArray result = new JSONArray();
        JSONArray items = category.getJSONArray("wallpapers");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (type != null && !type.equals(item.getString("type"))) continue;
            String thumbnail = baseUrl() + "/media/" + item.getString("thumbnail");
            result.put(new JSONObject().put("id", item.getInt("id")).put("name", item.getString("name"))
                    .put("thumbnail_path", thumbnail)
                    .put("video_path", item.has("video") ? baseUrl() + "/media/" + item.getString("video") : thumbnail)
                    .put("wallpaper_type", item.getString("type")));
        }
        return result;
    }

    private static String mimeType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }
}
