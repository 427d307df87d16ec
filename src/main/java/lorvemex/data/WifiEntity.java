/*
 * Describes a wifi_table row: the fields inherited from BaseWallpaper plus an int mode, stored by
 * Room.
 */
package lorvemex.data;

import androidx.room.Entity;

import app.frames.BaseWallpaper;

@Entity(tableName = "wifi_table")
public class WifiEntity extends BaseWallpaper {

    private int mode;

    public WifiEntity() {

    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
