/*
 * Groups wallpapers under a named category, built from a JSON object by fromJson or in code by
 * createCustom. setWallpapers keeps the caller's list itself, not a copy, and a new instance
 * starts with an empty list.
 */
package app.frames;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WallpaperCategory {
    private int categoryId;
    private String name;
    private boolean pinned;
    private List<BaseWallpaper> wallpapers = new ArrayList<>();

    public static WallpaperCategory fromJson(JSONObject jsonObject) {
        WallpaperCategory category = new WallpaperCategory();
        // Missing keys fall back to optInt's 0 and optString's empty string rather than throwing.
        category.setCategoryId(jsonObject.optInt("id"));
        category.setName(jsonObject.optString("name"));
        //parsing wallpaper list
        String wallpaperListJson = jsonObject.optString("wallpapers");
        // The wallpapers value is read back as text and reparsed; if absent, the empty string
        // fails to parse and parseList returns an empty list.
        List<BaseWallpaper> wallpapers = WallpaperEntity.parseList(wallpaperListJson);
        category.setWallpapers(wallpapers);

        return category;
    }

    public static WallpaperCategory createCustom(List<BaseWallpaper> wallpapers, String name) {
        WallpaperCategory category = new WallpaperCategory();
        // Categories built here get the fixed id -1000 and pinned true, while fromJson leaves
        // pinned false.
        category.setCategoryId(-1000);
        category.setPinned(true);
        category.setName(name);
        category.setWallpapers(wallpapers);

        return category;
    }


    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public List<BaseWallpaper> getWallpapers() {
        return wallpapers;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWallpapers(List<BaseWallpaper> wallpapers) {
        this.wallpapers = wallpapers;
    }
}
