/*
 * Runs an app initialization request off the main thread and reports a single success or failure
 * through InitCallback. doInBackground posts an empty parameter set through ApiClient, or
 * substitutes a canned {"response":"false"} body when no network is available. onPostExecute then
 * parses that string on the main thread. A null body, the false marker, a rejected status from
 * WallpaperUtils.handleAppStatusResponse, a null context or any JSON parse error all end in
 * onFailure.
 */
package app.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

import app.media.WallpaperUtils;

public class InitTask extends AsyncTask<Void, String, String> {

    public interface InitCallback {
        void onSuccess();
        void onFailure();
    }

    private InitCallback callback;
    private Context context;

    public InitTask(Context context, InitCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = null;
        boolean hasNetwork = WallpaperUtils.isNetworkAvailable();

        ApiClient apiClient = new ApiClient(context);
        ContentValues reqParam = new ContentValues();

        // Offline is encoded as the same false marker that onPostExecute rejects, so offline and
        // server-side rejection both reach onFailure.
        if (hasNetwork) {
            try {
                result = apiClient.performRequest("http://wallpapers.example/api/v1/app/initialize/", reqParam);
            } catch (IOException e) {
                // An IOException leaves result null, which onPostExecute treats as failure.
                e.printStackTrace();
            }
        } else {
            result = "{\"response\":\"false\"}";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String response) {
        try {
            if (response == null) {
                callback.onFailure();
            } else {
                JSONObject jsonResponse = new JSONObject(response);
                if (jsonResponse.optString("response").equals("false")) {
                    callback.onFailure();
                } else {
                    // A null context short-circuits to false without calling the status handler.
                    boolean validStatus = context != null ? WallpaperUtils.handleAppStatusResponse(context, jsonResponse) : false;
                    if (validStatus) {
                        // getJSONObject throws if "error" or "data" is absent, and the catch below
                        // turns that into onFailure.
                        JSONObject jsonObject = jsonResponse.getJSONObject("error");
                        JSONObject jsonData = jsonResponse.getJSONObject("data");
                        String payment_needed = jsonData.optString("payment_needed");

                        String errorCode;
                        if (jsonObject.isNull("code")) errorCode = "";
                        else errorCode = jsonObject.getString("code");

                        String errorMsg;
                        if (jsonObject.isNull("code")) errorMsg = "";
                        else errorMsg = jsonObject.getString("code");
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }
}
