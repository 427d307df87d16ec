/*
 * One row of images_table, the table ImageDao and ImageDaoImpl read and write. Only six fields are
 * stored: id, type, isDefault, wallpaperId, imageUrl and extras. The four @Ignore fields exist
 * only in memory and are left at their defaults on every object read back from the table.
 */
package lorvemex.data;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "images_table")
public class ImageEntity {
    /**
     * An id of 0 means not yet stored. The insert replaces it with a new id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int type;
    /**
     * Stored as 1 or 0. ImageListUtils.findFirstDefault picks the first image with this flag set.
     */
    private boolean isDefault;
    private int wallpaperId;
    private String imageUrl;
    private String extras;
    /**
     * selected, enabled, weather and wifiName never reach the table. ImageJsonUtils turns weather
     * and wifiName into JSON strings, and ImageListUtils.applyExtras stores those strings in
     * extras.
     */
    @Ignore
    private boolean selected;
    @Ignore
    private boolean enabled;
    @Ignore
    private int weather;
    @Ignore
    private String wifiName;

    public String getWifiName() {
        return wifiName;
    }

    public String getExtras() {
        return extras;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public int getWallpaperId() {
        return wallpaperId;
    }

    public int getWeather() {
        return weather;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWallpaperId(int wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }
}
