package lorvemex.data;

import androidx.room.Entity;

import wallpaper.WallpaperRecord;

/**
 * Room entity for weather_table. id and type, used by WeatherDao, are inherited from
 * WallpaperRecord.
 */
@Entity(
        tableName = "weather_table"
)
public class WeatherEntity extends WallpaperRecord {
    private int minTemp;
    private int maxTemp;
    private int humidity;

    public int getMaxTemp() {
        return this.maxTemp;
    }

    public int getMinTemp() {
        return this.minTemp;
    }

    public int getHumidity() {
        return this.humidity;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }
}
