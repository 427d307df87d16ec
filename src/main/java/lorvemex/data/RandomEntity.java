/*
 * Settings for one random_table row, added to what BaseWallpaper holds. @SerializedName gives Gson
 * JSON keys equal to the field names, so renaming a field does not change the JSON. All six are
 * plain ints, stored as columns and 0 in a new object.
 */
package lorvemex.data;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

import app.frames.BaseWallpaper;

/**
 * Row of random_table. id, type and the tags list are inherited from BaseWallpaper.
 */
@Entity(tableName = "random_table")
public class RandomEntity extends BaseWallpaper {
    @SerializedName("mode")
    private int mode;
    @SerializedName("period")
    private int period;
    /**
     * Only stored and returned here. Nothing in these files checks it against minImageId or
     * maxImageId.
     */
    @SerializedName("activeImageId")
    private int activeImageId;
    @SerializedName("refreshFrequency")
    private int refreshFrequency;
    @SerializedName("maxImageId")
    private int maxImageId;
    @SerializedName("minImageId")
    private int minImageId;

    public int getActiveImageId() {
        return activeImageId;
    }

    public int getMaxImageId() {
        return maxImageId;
    }

    public int getMinImageId() {
        return minImageId;
    }

    public int getMode() {
        return mode;
    }

    public int getPeriod() {
        return period;
    }

    public int getRefreshFrequency() {
        return refreshFrequency;
    }

    public void setActiveImageId(int activeImageId) {
        this.activeImageId = activeImageId;
    }

    public void setMaxImageId(int maxImageId) {
        this.maxImageId = maxImageId;
    }

    public void setMinImageId(int minImageId) {
        this.minImageId = minImageId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setRefreshFrequency(int refreshFrequency) {
        this.refreshFrequency = refreshFrequency;
    }
}
