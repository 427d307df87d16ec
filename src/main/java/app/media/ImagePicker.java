/*
 * Starts a system content picker limited to images and hands the result to the calling fragment.
 */
package app.media;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Opens the system picker for one image. The result comes back to the fragment's
 * onActivityResult with REQUEST_CODE and the picked URI as the intent's data.
 */
public class ImagePicker {

    /**
     * The fragment compares this value in onActivityResult to tell this result from its other
     * requests.
     */
    public static final int REQUEST_CODE = 1201;

    public static void pickImage(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Limits the picker to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
