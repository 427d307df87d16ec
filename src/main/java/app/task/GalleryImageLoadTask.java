/*
 * Collects the device's images off the main thread and hands them back wrapped as TitledUri items.
 * doInBackground asks ImageUtils for the image URIs and sets each on a new item, leaving the
 * item's other fields unset. onPostExecute then passes the list to the callback on the main
 * thread, always with task_success.
 */
package app.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.frames.TitledUri;

import app.media.ImageUtils;

public class GalleryImageLoadTask extends AsyncTask <Void, Void, List<TitledUri>> {

    public Context context;

    public interface LoadCallback {
        void onResult(String result, List<TitledUri> images);
    }

    private LoadCallback callback;
    public GalleryImageLoadTask(Context context, LoadCallback callback) {
        this.callback = callback;
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<TitledUri> doInBackground(Void... voids) {
        List<TitledUri> images = new ArrayList<>();
        // A new ImageUtils is made on each run, and the result keeps the order of the URIs it
        // returns.
        List<Uri> standardUris =  new ImageUtils().getStandardImageUris(context);
        for (int i = 0 ; i < standardUris.size(); i++) {
            TitledUri image = new TitledUri();
            image.setUri(standardUris.get(i));
            images.add(image);
        }
        return images;
    }

    @Override
    protected void onPostExecute(List<TitledUri> images) {
        super.onPostExecute(images);
        this.callback.onResult("task_success", images);
    }
}
