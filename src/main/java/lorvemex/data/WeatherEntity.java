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
    @ColumnInfo(name = "mode")
    private int minTemp;
    @ColumnInfo(name = "activeWeatherType")
    private int maxTemp;
    @ColumnInfo(name = "refreshFrequency")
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
