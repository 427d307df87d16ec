/*
 * Opens ViewPagerActivity on a local wallpaper, sends the on_wallpaper_set local broadcast to
 * bring up the success and rate dialogs, then drives the rating bar and the submit button. The
 * dialog's outcome is read from the preferences file named after the package, where user_has_rated
 * records that the user answered. The second test shows that once the flag is set, a later
 * wallpaper-set broadcast brings the success dialog alone.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.application.livewallpaper.ViewPagerActivity;
import com.application.livewallpaper.binding.FragmentDialogRateAppBinding;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.frames.WallpaperEntity;
import testing.AppStart;

/**
 * Job 21: the rate dialog that follows the "wallpaper set" success dialog: stars, the feedback box
 * below five, the store link at five, and the rating remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private ViewPagerActivity activity;
    private SharedPreferences rated;

    @Before
    public void openAWallpaper() {
        AppStart.providers();
        WallpaperEntity made = new WallpaperEntity();
        // The path does not exist; the tests need the page open, not the video.
        made.setLocal(true);
        made.setVideoPath("/nowhere/save_1.mov");
        // Gson turns the entity into the JSON string the activity reads from the "wallpaper"
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putExtra("wallpaper", new Gson().toJson(made)).putExtra("showAllWallpapers", true);
        activity = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        // Mode 0 is private mode; the dialog records user_has_rated in this file.
        rated = activity.getSharedPreferences(activity.getPackageName(), 0);
    }

    /** A wallpaper was set: the app's broadcast brings the success dialog, and with it the rate dialog. */
    private RateDialog wallpaperSet() {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("on_wallpaper_set"));
        // The broadcast is delivered through the main looper, so it has to run before the dialogs
        // are added.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        // The cast yields null when no rate dialog was added, which the last check of the second
        // test relies on.
        return (RateDialog) activity.getSupportFragmentManager().findFragmentByTag("rateAppDialogFragment");
    }

    /** What the bar reports when the user taps a star. */
    private static void tapStars(RatingBar bar, int stars) {
        bar.setRating(stars);
        // The listener is called with fromUser true, which is what a touch reports.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }

    @Test
    public void fiveStarsOpenTheStoreAndAreRemembered() {
        FragmentDialogRateAppBinding views = wallpaperSet().getBinding();

        // Below five stars the feedback box shows and the title hides; five stars reverses both.
        tapStars(views.ratingBar, 3);
        assertEquals(View.VISIBLE, views.feedbackEditText.getVisibility());
        assertEquals(View.GONE, views.rateTitleText.getVisibility());
        tapStars(views.ratingBar, 5);
        assertEquals(View.GONE, views.feedbackEditText.getVisibility());
        assertEquals(View.VISIBLE, views.rateTitleText.getVisibility());

        // At five stars submit opens the store page for this package through a market: URI.
        views.submitButton.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        assertTrue(rated.getBoolean("user_has_rated", false));
    }

    @Test
    public void lowRatingClosesWithoutTheStoreAndIsNotAskedAgain() {
        RateDialog dialog = wallpaperSet();
        tapStars(dialog.getBinding().ratingBar, 2);
        dialog.getBinding().feedbackEditText.setText("too dark");
        dialog.getBinding().submitButton.performClick();
        // Idling lets the dismissal finish before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isAdded());
        assertTrue(rated.getBoolean("user_has_rated", false));
        // The success dialog still appears, since wallpaperSet asserts it, but no rate dialog
        // comes with it.
        assertNull(wallpaperSet());
    }
}
