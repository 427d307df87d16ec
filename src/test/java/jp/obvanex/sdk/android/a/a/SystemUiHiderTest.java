/*
 * Builds an activity under Robolectric, gets a hider for a plain view from the static factory, and
 * checks that the listener passed to b records each reported visibility change in order while the
 * view's flags read 0x600 after d.
 */
package jp.obvanex.sdk.android.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemUiHiderTest {
    @Test
    public void setUpShowAndReportVisibility() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        a_2 hider = a_2.a(activity, view, 6);
        assertTrue(hider instanceof c_2);
        List<Boolean> seen = new ArrayList<>();
        // Each reported change is appended, so the list's order is the order of the dispatches.
        hider.b(seen::add);
        hider.c();

        hider.d();
        assertEquals(0x600, view.getSystemUiVisibility());

        view.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        view.setSystemUiVisibility(0);
        view.dispatchSystemUiVisibilityChanged(0);
        // The dispatch carrying the hide-navigation bit is heard as false, and the dispatch with
        // no bits as true.
        assertEquals(Arrays.asList(false, true), seen);
        // The flags had just been cleared, yet they read 0x600 again, so handling the dispatch of
        // 0 set them once more.
        assertEquals(0x600, view.getSystemUiVisibility());
    }
}
