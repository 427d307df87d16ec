package lorvemex.cache;

import android.net.Uri;
import android.os.AsyncTask;

import com.application.livewallpaper.MyApplication;

import java.io.File;
import java.util.List;

import lorvemex.data.ImageDao;
import lorvemex.data.ImageEntity;

/**
 * Deletes image rows together with the files their URLs point to, in one background pass.
 */
public class WallpaperCleaner {
    ImageDao repository = MyApplication.getDatabase().imageDao();

    public void deleteWallpapers(int a,int b){
        // b reaches the DAO as its first argument and a as its second, in both the read and the
        // delete.
        new CleanupTask(repository,a,b).execute();
    }

    public ImageDao getRepository() {
        return repository;
    }

    private static class CleanupTask extends AsyncTask<Void,Void, Void>{

        private ImageDao repository;
        private int first, second;



        /**
         * Entries with a null URL are skipped. An exception on one file is swallowed, so the
         * remaining files are still tried.
         */
        private void deleteFiles(List<ImageEntity> list){

            for (int i = 0 ; i<list.size(); i++){
                String string = list.get(i).getImageUrl();
                if (string != null && string != ""){
                    try {
                        String GalleryPath= Uri.parse(string).getPath();
                        File fdelete = new File(GalleryPath);
                        if (fdelete.exists()) {
                            fdelete.delete();
                        } }catch (Exception e){

                    }

                }

            }
        }


        @Override
        protected Void doInBackground(Void... voids) {

            // Files go first because their paths are read from the very rows deleted on the next
            // line.
            deleteFiles(repository.getImages(second,first));
            repository.deleteImages(second,first);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

        private CleanupTask(ImageDao repository, int  a, int b){
            this.repository=repository;
            this.first = a;
            this.second = b;
        }
    }

}
