// Stands in for OpenWeatherMap's current weather API, https://api.openweathermap.org/data/2.5/weather?lat=&lon=&appid=
// (lorvemex/weather/WeatherFetchTask, which reads weather[0].id): answers with the weather of the place of
// stubs/server/data/weather.json nearest to the given lat/lon. The appid is not checked.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherServer extends StubServer {
    private final JSONObject table;

    public WeatherServer() {
        table = jsonResource("weather.json");
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        if (!exchange.getRequestURI().getPath().equals("/data/2.5/weather")) {
            sendJson(exchange, 404, new JSONObject().put("cod", "404").put("message", "Internal error"));
            return;
        }
        Map<String, String> params = params(exchange);
        double lat, lon;
        try {
            // Out-of-range values such as lat=200 still parse and are served, whereas
            // OpenWeatherMap answers 400.
            lat = Double.parseDouble(params.get("lat"));
            lon = Double.parseDouble(params.get("lon"));
        } catch (RuntimeException e) {
            sendJson(exchange, 400, new JSONObject().put("cod", "400").put("message", "wrong latitude or longitude"));
            return;
        }
        JSONArray places = table.getJSONArray("places");
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            double dLon = Math.abs(place.getDouble("lon") - lon) % 360;
            dLon = Math.min(dLon, 360 - dLon) * Math.cos(Math.toRadians((place.getDouble("lat") + lat) / 2));
            double distance = Math.hypot(place.getDouble("lat") - lat, dLon);
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        // Only coord, one icon-less weather entry, name and cod are sent; OpenWeatherMap also
        // sends main, wind, clouds and sys.
        sendJson(exchange, 200, new JSONObject()
                .put("coord", new JSONObject().put("lon", lon).put("lat", lat))
                .put("weather", new JSONArray().put(new JSONObject().put("id", nearest.getInt("id"))
                        .put("main", nearest.getString("main")).put("description", nearest.getString("description"))))
                .put("name", nearest.getString("name"))
                .put("cod", 200));
    }
}
