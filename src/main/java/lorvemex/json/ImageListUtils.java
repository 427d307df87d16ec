package lorvemex.json;

import java.util.ArrayList;
import java.util.List;

import lorvemex.data.ImageEntity;

/**
 * These helpers change the given entities in place. The returned lists hold the same objects as
 * the input.
 */
public class ImageListUtils {
    public static List<ImageEntity> applyWifiNames(List<ImageEntity> imageEntities, List<String> wifiTags){
        List<ImageEntity> taggedImages = new ArrayList<>();
        for (int i=0; i<imageEntities.size();i++) {
            ImageEntity taggedImage = imageEntities.get(i);
            // wifiTags must have at least as many entries as imageEntities. Tag i goes to image i.
            taggedImage.setExtras(wifiTags.get(i));
            taggedImages.add(taggedImage);
        }
        return taggedImages;
    }

    public static List<ImageEntity> applyRefreshType(List<ImageEntity> imageEntities, int refreshType){
        List<ImageEntity> taggedImages = new ArrayList<>();
        for (int i=0; i<imageEntities.size();i++) {
            ImageEntity taggedImage = imageEntities.get(i);
            taggedImage.setType(refreshType);
            taggedImages.add(taggedImage);
        }
        return taggedImages;
    }

    public static List<ImageEntity> applyRefreshInterval(List<ImageEntity> imageEntities, int interval){
        List<ImageEntity> taggedImages = new ArrayList<>();
        for (int i=0; i<imageEntities.size();i++) {
            ImageEntity taggedImage = imageEntities.get(i);
            // The interval is stored in wallpaperId, one of the two columns that select rows in
            // images_table.
            taggedImage.setWallpaperId(interval);
            taggedImages.add(taggedImage);
        }
        return taggedImages;
    }

    /**
     * Returns the first entity flagged default, or null for an empty list or when none is flagged.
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
            // Extras that fail to parse give -1, so a weather of -1 matches the first such image.
            if (weather==ImageJsonUtils.parseWeather(images.get(i).getExtras())) {
                entity = images.get(i);
                break;
            }
        }
        return entity;
    }
}
