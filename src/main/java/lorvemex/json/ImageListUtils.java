/*
 * List helpers that write keys and extras onto ImageEntity objects and search lists of them. The
 * apply methods change each entity in place and return a new list holding the same objects in the
 * same order, so the caller's list sees the changes too. The find methods return the first match,
 * or null when none matches or the list is empty.
 */
package lorvemex.json;

import java.util.ArrayList;
import java.util.List;

import lorvemex.data.ImageEntity;

public class ImageListUtils {
    public static List<ImageEntity> applyExtras(List<ImageEntity> imageEntities, List<String> extras){
        List<ImageEntity> taggedImages = new ArrayList<>();
        for (int i=0; i<imageEntities.size();i++) {
            ImageEntity taggedImage = imageEntities.get(i);
            // extras must have at least as many entries as imageEntities. Entry i goes to image i.
            taggedImage.setExtras(extras.get(i));
            taggedImages.add(taggedImage);
        }
        return taggedImages;
    }

    public static List<ImageEntity> applyType(List<ImageEntity> imageEntities, int type){
        List<ImageEntity> taggedImages = new ArrayList<>();
        for (int i=0; i<imageEntities.size();i++) {
            ImageEntity taggedImage = imageEntities.get(i);
            // Sets the type on every entity. Type and wallpaperId together decide which query
            // finds these rows later.
            taggedImage.setType(type);
            taggedImages.add(taggedImage);
        }
        return taggedImages;
    }

    public static List<ImageEntity> applyWallpaperId(List<ImageEntity> imageEntities, int wallpaperId){
        List<ImageEntity> taggedImages = new ArrayList<>();
        for (int i=0; i<imageEntities.size();i++) {
            ImageEntity taggedImage = imageEntities.get(i);
            // wallpaperId is one of the two columns that select rows in
            // images_table.
            taggedImage.setWallpaperId(wallpaperId);
            taggedImages.add(taggedImage);
        }
        return taggedImages;
    }

    /**
     * Returns only the first image flagged isDefault, even when several are.
     */
    public static ImageEntity findFirstDefault(List<ImageEntity> imageEntities){
        ImageEntity defaultImage = null;
        int i=0;
        while (i<imageEntities.size()){
            ImageEntity imageEntity = imageEntities.get(i);
            if (imageEntity.isDefault()){
                defaultImage = imageEntity;
                break;
            }
            i++;
        }
        return defaultImage;
    }

    public static ImageEntity findByWeather(List<ImageEntity> images, int weather){
        ImageEntity entity = null;
        for (int i=0; i< images.size(); i++) {
            // Matches on the parsed code, including parseWeather's fallbacks. A weather of 0
            // matches an image whose extras is "{}", and a weather of -1 matches an image whose
            // extras cannot be parsed.
            if (weather==ImageJsonUtils.parseWeather(images.get(i).getExtras())) {
                entity = images.get(i);
                break;
            }
        }
        return entity;
    }
}
