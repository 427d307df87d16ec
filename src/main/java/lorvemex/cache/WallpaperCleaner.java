/*
 * Removes one wallpaper's stored images on a background thread. The task loads the image rows
 * matching a type and wallpaper id through the DAO, deletes each local file whose URL path exists,
 * then deletes those rows. The DAO is taken from the application's database when the cleaner is
 * built and is handed to every task it starts.
 */
package lorvemex.cache;

import android.net.Uri;
import android.os.AsyncTask;

import com.application.livewallpaper.MyApplication;

import java.io.File;
import java.util.List;

import lorvemex.data.ImageDao;
import lorvemex.data.ImageEntity;

public class WallpaperCleaner {
    ImageDao repository = MyApplication.getDatabase().imageDao();

    public void deleteWallpapers(int wallpaperId,int type){
        // Each call starts a new task and returns at once, before any file or row is gone.
        new CleanupTask(repository,wallpaperId,type).execute();
    }

    public ImageDao getRepository() {
        return repository;
    }

    private static class CleanupTask extends AsyncTask<Void,Void, Void>{

        private ImageDao repository;
        private int wallpaperId, type;



        private void deleteFiles(List<ImageEntity> list){

            for (int i = 0 ; i<list.size(); i++){
                String imageUrl = list.get(i).getImageUrl();
                if (imageUrl != null && imageUrl != ""){
                    try {
                        // Only the path part of the URL is used as a local file path; any
                        // exception is swallowed so one bad entry doesn't stop the loop.
                        String path= Uri.parse(imageUrl).getPath();
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        } }catch (Exception e){

                    }

                }

            }
        }


        @Override
        protected Void doInBackground(Void... voids) {

            // Files go first because the rows hold the only URLs that point at them.
            deleteFiles(repository.getImages(type,wallpaperId));
            repository.deleteImages(type,wallpaperId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

        private CleanupTask(ImageDao repository, int  wallpaperId, int type){
            this.repository=repository;
            this.wallpaperId = wallpaperId;
            this.type = type;
        }
    }

}
