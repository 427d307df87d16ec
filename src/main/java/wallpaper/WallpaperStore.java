/*
 * Keeps wallpaper categories in memory, keyed by category id, in a shared instance from
 * getInstance. It also offers static helpers to check whether this app's live wallpaper is active
 * and to set a still image as wallpaper. The map keeps insertion order, so getItems lists
 * categories in the order they were first added, and putting an existing id replaces its value in
 * place. Category -1000 is the default and survives removeAllExceptDefault.
 */
package wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.frames.WallpaperCategory;
import app.media.ImageUtils;

public class WallpaperStore {

    private static WallpaperStore instance = null;
    /**
     * Declared as HashMap but built as a LinkedHashMap in the constructor, which gives the order
     * that getItems returns.
     */
    private HashMap<Integer, WallpaperCategory> items;
    private int categoryPosition;

    public WallpaperStore() {
        items = new LinkedHashMap<Integer, WallpaperCategory>();
    }

    /**
     * Created on the first call, and every later call returns the same object.
     */
    public static WallpaperStore getInstance() {
        if (instance == null) {
            instance = new WallpaperStore();
        }
        return instance;
    }

    public static boolean isActiveWallpaper(Context context) {
        WallpaperManager wallpaperManager =
                WallpaperManager.getInstance(context);
        final WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // getWallpaperInfo gives null for a static image, so the result is true only when a live
        // wallpaper from this package is set.
        return wallpaperInfo != null && wallpaperInfo.getPackageName().equals(context.getPackageName());
    }

    public static void applyWallpaper(Uri wallpaperUri, String wallpaperPath,int target, Context context) throws IOException {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        Bitmap bitmap = null;
        // A path takes precedence over the URI. If the path's file is missing, the method returns
        // without changing anything.
        if (wallpaperPath != null) {
            if (new File(wallpaperPath).exists()) {
                bitmap = ImageUtils.loadScaledBitmapFromPath(wallpaperPath);
            } else {
                return;
            }
        } else if (wallpaperUri != null)
            bitmap = ImageUtils.loadScaledBitmapFromUri(wallpaperUri);
        // From Android N the screen can be chosen by flag, and exceptions there are printed and
        // swallowed. Older versions take only the bitmap, and that call can throw IOException to
        // the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            try {
               // target 0 sets both the lock and the home screen
                if (target == 0){
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                    wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                }else
                {
                    wallpaperManager.setBitmap(bitmap, null, true, target);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else
            wallpaperManager.setBitmap(bitmap);
    }

    public void addItems(List<WallpaperCategory> categories) {
        for (int k = 0; k < categories.size(); k++) {
            items.put(categories.get(k).getCategoryId(), categories.get(k));
        }
    }

    public void addItem(WallpaperCategory category) {
        items.put(category.getCategoryId(), category);
    }

    public ArrayList<WallpaperCategory> getItems() {
        // Returns a new list holding the current values, so changing the list leaves the map
        // alone. getItemMap, by contrast, returns the live map.
        return new ArrayList<WallpaperCategory>(items.values());
    }

    public HashMap<Integer, WallpaperCategory> getItemMap() {
        return items;
    }

    public ArrayList<WallpaperCategory> getDefaultItems() {
        ArrayList<WallpaperCategory> defaultItems = new ArrayList<>();
        // -1000 is the id of the default category
        defaultItems.add(getItemMap().get(-1000));
        return defaultItems;
    }

    public int getPosition() {
        return this.categoryPosition;
    }

    public void removeAllExceptDefault() {
        // Removing through the iterator lets entries go during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<Integer, WallpaperCategory>> it = items.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, WallpaperCategory> pair = it.next();
            // The Integer key is unboxed here, so ids are compared by value.
            if (pair.getKey() != -1000) {
                it.remove();
            }
        }
    }

    /**
     * Does the same as addItems: each category is stored under its id, and a later one with the
     * same id replaces an earlier one.
     */
    public void putItems(List<WallpaperCategory> categories) {
        for (int k = 0; k < categories.size(); k++) {
            WallpaperCategory category = categories.get(k);
            items.put(category.getCategoryId(), category);
        }
    }

    public void setPosition(int categoryPosition) {
        this.categoryPosition = categoryPosition;
    }
}
