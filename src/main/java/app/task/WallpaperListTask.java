/*
 * Fetches the wallpaper category list of one type, "still" or "live", and hands a status string
 * plus categories to ListCallback on the main thread. The status is "task_success" with parsed
 * categories, or "session_expired" with null. Every other outcome, including IO and JSON failures,
 * gives "no_conn" with null.
 */
package app.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.frames.WallpaperCategory;

import app.media.WallpaperUtils;

import app.network.ApiClient;

public class WallpaperListTask extends AsyncTask<Void, String, String> {

    private Context context;
    public interface ListCallback {
        void onResult(String result, ArrayList<WallpaperCategory> categories);
    }

    private ListCallback callback;
    private String type;
    /**
     * isStill selects the value sent as the "type" request parameter.
     */
    public WallpaperListTask(Context context, boolean isStill, ListCallback callback) {
        this.context = context;
        this.callback = callback;
        if (isStill) {
            this.type = "still";
        } else {
            this.type = "live";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = null;

        boolean hasNetwork = WallpaperUtils.isNetworkAvailable();

        // Cancelling before the request starts skips it. A cancelled task also returns early in
        // onPostExecute, so the callback never fires.
        if (isCancelled()) return null;

        ApiClient apiClient = new ApiClient(context);
        ContentValues param = new ContentValues();
        param.put("type", type);

        if (hasNetwork) {
            try {
                result = apiClient.performRequest("http://wallpapers.example/api/v1/wallpaper/listAll/", param);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Offline returns a canned body rather than null; how that body is classified depends
            // on WallpaperUtils.handleAppStatusResponse.
            result = "{\"response\":\"false\"}";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String response) {
        if (isCancelled()) return;
        try {
            if (response == null) {
                this.callback.onResult("no_conn", null);
            } else {
                JSONObject jsonData = new JSONObject(response);
                boolean validStatus = WallpaperUtils.handleAppStatusResponse(context, jsonData);
                if (validStatus) {
                    JSONObject jsonObject = jsonData.getJSONObject("error");
                    JSONArray jsonArray = jsonData.getJSONObject("data").optJSONArray("categories");

                    String code;
                    if (jsonObject.isNull("code")) code = "";
                    else code = jsonObject.getString("code");

                    String errorCode = jsonObject.isNull("code") ? "" : jsonObject.getString("code");

                    // Error code "0" means success and "1009" an expired session. A null code
                    // becomes "", so it falls through to no_conn.
                    if (errorCode.equals("0")) {
                        // The array is passed to WallpaperUtils.parseJsonList as a JSON string.
                        ArrayList<WallpaperCategory> categories = WallpaperUtils.parseJsonList(jsonArray.toString(), true);
                        this.callback.onResult("task_success", categories);
                    } else if (errorCode.equals("1009")) {
                        this.callback.onResult("session_expired", null);
                    } else {
                        this.callback.onResult("no_conn", null);
                    }

                } else {
                    this.callback.onResult("no_conn", null);
                }
            }
        } catch (JSONException e) {
            // A missing "error" or "data" object, or an unparseable body, ends here as no_conn.
            e.printStackTrace();
            this.callback.onResult("no_conn", null);
        }
    }
}
