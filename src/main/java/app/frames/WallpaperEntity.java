/*
 * Room entity for my_wallpaper_table that also turns a JSON array string into wallpaper objects.
 * parseList reads each array entry's fields into a new WallpaperEntity, using the setters here and
 * those inherited from BaseWallpaper, and returns them in array order. New entities start at
 * wallpaper stage 30.
 */
package app.frames;

import androidx.room.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "my_wallpaper_table")
public class WallpaperEntity extends BaseWallpaper {
    private String name;
    private String videoPath;
    private int wallpaperStage = 30;

    static public List<BaseWallpaper> parseList(String wallpaperListJson){
        JSONArray array = null;
        List<BaseWallpaper> wallpapers = new ArrayList<>();
        // kept across iterations; an entry that is not an object is skipped
        JSONObject object = null;
        try {
            // Unparseable text, including an empty string, leaves array null, so the method
            // returns an empty list instead of throwing.
            array = new JSONArray(wallpaperListJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array == null) {
            return wallpapers;
        }
        // VIP parity follows the array index, so skipped entries still count: for three entries
        // where index 1 is not an object, the list holds entries 0 and 2, both VIP.
        for (int i = 0; i < array.length(); i++) {
            WallpaperEntity entity = new WallpaperEntity();
            try {
                object = array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            // Missing keys become 0 or the empty string through optInt and optString.
            entity.setId(object.optInt("id"));
            entity.setName(object.optString("name"));
            entity.setThumbnailPath(object.optString("thumbnail_path"));
            entity.setVideoPath(object.optString("video_path"));
            entity.setWallpaperType(object.optString("wallpaper_type"));

            // every other entry is marked VIP
            if (i % 2 == 0)
                entity.setVIP(true);
            wallpapers.add(entity);
        }

        return wallpapers;
    }

    public String getName() {
        return name;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public int getWallpaperStage() {
        return this.wallpaperStage;
    }

    public void setWallpaperType(String wallpaperType) {
        // the type is not stored
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWallpaperStage(int stage) {
        this.wallpaperStage = stage;

    }
}
