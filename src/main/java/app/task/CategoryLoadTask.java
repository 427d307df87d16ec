package app.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.frames.TitledUri;

import app.media.ImageUtils;

public class CategoryLoadTask extends AsyncTask <Void, Void, List<TitledUri>> {

    public Context context;

    public interface CategoryCallback {
        void onResult(String result, List<TitledUri> categories);
    }

    private CategoryCallback callback;
    public CategoryLoadTask(Context context, CategoryCallback callback) {
        this.callback = callback;
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<TitledUri> doInBackground(Void... voids) {
        List<TitledUri> categories = new ArrayList<>();
        List<Uri> standardUris =  new ImageUtils().getStandardImageUris(context);
        for (int i = 0 ; i < standardUris.size(); i++) {
            TitledUri uri = new TitledUri();
            uri.setUri(standardUris.get(i));
            categories.add(uri);
        }
        return categories;
    }

    @Override
    protected void onPostExecute(List<TitledUri> categories) {
        super.onPostExecute(categories);
        this.callback.onResult("task_success", categories);
    }
}
