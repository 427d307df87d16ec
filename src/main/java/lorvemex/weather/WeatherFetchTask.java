/*
 * Fetches the current weather for the device's last known location from the OpenWeatherMap HTTP
 * API and reports a condition group code to a callback. doInBackground builds the request URL and
 * reads the whole response into a JSON object. It returns null when there is no location or on any
 * I/O or parse error. onPostExecute then takes the first weather entry's id, collapses it with
 * toGroupCode and calls onWeather, or calls onFailure on null.
 */
package lorvemex.weather;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.media.WallpaperUtils;

/**
 * Open weather api asyncTask
 */
public class WeatherFetchTask extends AsyncTask<Void, Void, JSONObject> {
    /**
     * onPostExecute calls one of these two methods on the main thread.
     */
    public interface WeatherCallback{
        void onWeather(int weatherId);
        void onFailure();
    }
    private Context context;
    private WeatherCallback callback;

    // Constructor
    public WeatherFetchTask(Context context, WeatherCallback callback){
        this.context = context;
        this.callback = callback;
    }

    /**
     * Match the given code against the known weather condition codes
     */
    public static int matchCondition(int code){
        WeatherCondition[] conditions = WeatherCondition.values();
        for (int j =0 ; j<conditions.length; j++)
            if (conditions[j].getCode() == code) code = conditions[j].getCode();
        return code;
    }

    /**
     * Reads "weather" as a JSON array and returns the id of its first element, for example 501
     * from {"weather":[{"id":501}]}. It returns 0 for a null object, and also for a missing, empty
     * or malformed array, because the JSONException is caught.
     */
    public static int parseWeatherId(JSONObject jsonObject){
        int weatherId = 0;
        if (jsonObject != null){
            String weatherData = jsonObject.optString("weather");
            try {
                JSONArray jsonArray = new JSONArray(weatherData);
                JSONObject weatherObject = jsonArray.getJSONObject(0);
                weatherId = weatherObject.optInt("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return weatherId;

    }

    @Override
    protected JSONObject doInBackground(Void... voids) {

        try {
            // With no location, no request is made, and the null result makes onPostExecute report
            // failure.
            if (WallpaperUtils.getLastKnownLocation(context) == null) return null;

            // the system property "weather.server" (an origin, e.g. a stand-in server) replaces OpenWeatherMap's
            String urlString = System.getProperty("weather.server", "https://api.openweathermap.org") + "/data/2.5/weather?lat="+WallpaperUtils.getLastKnownLocation(context).getLatitude()+"&lon="+ WallpaperUtils.getLastKnownLocation(context).getLongitude()+ "&appid=" + "&appid=OPENWEATHERMAP_API_KEY";

            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(10000); // 10 seconds
            urlConnection.setConnectTimeout(15000); // 15 seconds
            urlConnection.setDoOutput(false);
            urlConnection.connect();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();

            String line;
            // readLine strips line terminators, so a newline is added back after each line; it
            // doesn't affect parsing.
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }

            br.close();
            String jsonString = sb.toString();
            System.out.println("JSON: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            return jsonObject;
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached only after a caught exception, including the IOException that
        // getInputStream throws on an HTTP error status.
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        if (jsonObject != null){
            // Example: a parsed id of 502 reaches the callback as 500.
            int id = parseWeatherId(jsonObject);
            callback.onWeather(toGroupCode(id));
        }
        else{
            callback.onFailure();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Collapses an id to the base of its range, matching the WeatherCondition codes: 200-299 to
     * 200, 300-399 to 300, 500-599 to 500, 600-699 to 600, 700-799 to 700, 801-899 to 801, and 800
     * stays 800. Anything else, such as 0, 450 or 900, becomes 0, so 804 gives 801.
     */
    public static int toGroupCode(int weatherId){
        int finalId = weatherId;


        if (weatherId >= 200 && weatherId < 300){
            finalId = 200;
        }else if (weatherId >= 300 && weatherId < 400) {
            finalId = 300;
        }else if (weatherId >= 500 && weatherId < 600){
            finalId = 500;
        }
        else if (weatherId >= 600 && weatherId < 700){
            finalId = 600;
        }
        else if (weatherId >= 700 && weatherId < 800){
            finalId = 700;
        }
        else if (weatherId >= 801 && weatherId < 900){
            finalId = 801;
        }
        else if (weatherId == 800){
            finalId = 800;
        }
        else{
            finalId = 0;
        }


        return finalId;
    }

}
