/*
 * Converts between per-image settings and the small JSON strings kept in ImageEntity.extras. The
 * two list methods build one string per image, in image order, so index i of the result lines up
 * with image i for ImageListUtils.applyExtras. The two parse methods read one key back from such a
 * string.
 */
package lorvemex.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import lorvemex.data.WeatherEntity;
import lorvemex.data.WifiEntity;
import lorvemex.weather.WeatherCondition;

public class ImageJsonUtils {
    public static List<String> weatherListToJson(WeatherEntity weatherEntity) {
        List<String> tags = new ArrayList<>();
        for (int i=0; i<weatherEntity.getImages().size();i++) {
            JSONObject object = new JSONObject();
            try {
                WeatherCondition condition = WeatherCondition.fromCode(weatherEntity.getImages().get(i).getWeather());
                // An unknown code yields no weather key, so that image's string is "{}" rather
                // than being left out.
                if (condition != null) {
                    object.put("weather", condition.getCode());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Added even when empty, so the result always has as many entries as the entity has
            // images.
            tags.add(object.toString());
        }
        return tags;
    }

    public static List<String> wifiListToJson(WifiEntity wifiEntity) {
        List<String> tags = new ArrayList<>();
        for (int i=0; i<wifiEntity.getImages().size();i++) {
            JSONObject object = new JSONObject();
            try {
                // With a null wifi name, JSONObject.put removes the key, and the entry becomes
                // "{}".
                object.put("wifi", wifiEntity.getImages().get(i).getWifiName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tags.add(object.toString());
        }
        return tags;
    }

    public static int parseWeather(String jsonString) {
        JSONObject jObject;
        // -1 is returned only when the string cannot be parsed. optInt gives 0 for a missing key,
        // so "{}" gives 0 and {"weather":5} gives 5.
        int weatherCode = -1;
        try {
            jObject = new JSONObject(jsonString);
            weatherCode = jObject.optInt("weather");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weatherCode;
    }

    public static String parseWifi(String jsonString) {
        JSONObject jObject;
        String wifiName = null;
        try {
            jObject = new JSONObject(jsonString);
            // optString gives "" for a missing key. null is returned only when parsing fails.
            wifiName = jObject.optString("wifi");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wifiName;
    }
}
