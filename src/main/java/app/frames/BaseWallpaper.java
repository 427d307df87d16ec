/*
 * Defines the fields every stored wallpaper kind shares: the row id, a type, lock flags, a
 * thumbnail location, a timestamp and an in-memory image list. The DAO binds these columns after
 * the subclass's own and reads them back by column name, so renaming a field here means changing
 * every DAO's SQL and bind order. Fields marked @Ignore live only in memory; selected and images
 * are lost on every round trip through the database and must be rebuilt by the caller.
 */
package app.frames;

import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import lorvemex.data.ImageEntity;

/**
 * Common base of every stored wallpaper: WallpaperEntity (my_wallpaper_table), RandomEntity,
 * WeatherEntity and WifiEntity. Its fields are the columns that all the DAO implementations read
 * and write after the subclass's own ones.
 */
public class BaseWallpaper {
    /**
     * An id of 0 makes SQLite assign a new one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int type;
    /**
     * Made on this device. Together with isVIP it keeps an item unlocked.
     */
    private boolean isLocal;
    private String thumbnailPath;
    private String thumbnailUri;
    /**
     * Stored as a long, and getOtherWallpapers lists rows by this value, largest first.
     */
    private long dateTime;
    /**
     * Written as 1 or 0, and any non-zero stored value reads back as true.
     */
    private boolean isVIP;
    /**
     * Marked in a multi-select list. Not stored.
     */
    @Ignore
    private boolean selected;
    /**
     * The wallpaper's images, kept in images_table under (type, id). Images, items and tags are
     * the same list.
     */
    @Ignore
    private List<ImageEntity> images = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public long getDateTime() {
        return dateTime;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * getImages, getItems and getTags all return this same list object, so a change made through
     * one getter shows through the others.
     */
    public List<ImageEntity> getImages() {
        return images;
    }

    public List<ImageEntity> getItems() {
        return images;
    }

    public List<ImageEntity> getTags() {
        return images;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to the caller's list show here;
     * setItems and setTags do the same.
     */
    public void setImages(List<ImageEntity> images) {
        this.images = images;
    }

    public void setItems(List<ImageEntity> items) {
        this.images = items;
    }

    public void setTags(List<ImageEntity> tags) {
        this.images = tags;
    }
}
