/*
 * Holds three int settings of a weather wallpaper, each stored in the weather_table column of the
 * same name, with plain accessors and no range checks.
 */
package lorvemex.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import app.frames.BaseWallpaper;

/**
 * Room entity for weather_table. id and type, used by WeatherDao, are inherited from
 * BaseWallpaper.
 */
@Entity(
        tableName = "weather_table"
)
public class WeatherEntity extends BaseWallpaper {
    /**
     * The fields are private, so Room reads and writes them through the matching getters and
     * setters below; renaming one side without the other breaks that mapping.
     */
    @ColumnInfo(name = "mode")
    private int mode;
    @ColumnInfo(name = "activeWeatherType")
    private int activeWeatherType;
    @ColumnInfo(name = "refreshFrequency")
    private int refreshFrequency;

    public int getActiveWeatherType() {
        return this.activeWeatherType;
    }

    public int getMode() {
        return this.mode;
    }

    public int getRefreshFrequency() {
        return this.refreshFrequency;
    }

    public void setActiveWeatherType(int activeWeatherType) {
        this.activeWeatherType = activeWeatherType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRefreshFrequency(int refreshFrequency) {
        this.refreshFrequency = refreshFrequency;
    }
}
