/*
 * Drives the paywall and the premium gate against the wallpaper server that the StubServers rule
 * provides. A locked online wallpaper's download tap opens BecomeVipActivity. With no purchase,
 * buying leaves the user unpaid and the lock in place. With a weekly subscription, buying turns
 * premium on, the lock disappears and the download starts. MainActivity shows or hides its ad
 * depending on whether it finds the subscription. The billing client's purchases are static state,
 * so each test sets them first and resets them in finally, keeping one test's subscription away
 * from the next.
 */
package com.application.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Waits.until;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.solidappsinc.turnlivewallpaper.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import testing.AppStart;
import testing.StubServers;

@RunWith(RobolectricTestRunner.class)
public class BecomeVipTest {
    @Rule
    public StubServers servers = new StubServers();

    @Before
    public void startPicassoProvider() {
        AppStart.providers();
    }

    /** A locked online wallpaper (neither VIP nor local), shown as the app's pager shows it. */
    private ViewPagerActivity lockedWallpaperPage() throws Exception {
        // isLocal false with isVIP false is the locked case. Both URLs point at the rule's
        // wallpaper server, so the page's loads stay on loopback.
        String wallpaper = new JSONObject()
                .put("id", 101).put("name", "Red Canyon").put("isLocal", false).put("isVIP", false)
                .put("thumbnailPath", servers.wallpapers.baseUrl() + "/media/red.png")
                .put("videoPath", servers.wallpapers.baseUrl() + "/media/red.mp4").toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putExtra("wallpaper", wallpaper).putExtra("showAllWallpapers", true);
        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        // Idling attaches the pager's fragments and lays out their views before page() searches
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    /**
     * Searches the first page fragment that has a view, in fragment-manager order, and fails the
     * test if none is attached.
     */
    private static View page(ViewPagerActivity pager, int id) {
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WallpaperDetailFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no wallpaper page shown");
    }

    /**
     * Each call takes the next started intent and returns null when none is left; the drain loop
     * below relies on this.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void lockedWallpaperOpensPaywallAndUnpaidBuyKeepsGateClosed() throws Exception {
        // Null clears any purchases, so the billing query finds none.
        BillingClient.setTestPurchases(null);
        ViewPagerActivity pager = lockedWallpaperPage();
        assertEquals(View.VISIBLE, page(pager, R.id.vipOverlay).getVisibility());
        page(pager, R.id.downloadBtn).performClick();
        Intent paywall = nextStarted(pager);
        assertEquals(BecomeVipActivity.class.getName(), paywall.getComponent().getClassName());
        // The key must be written exactly as here for the paywall to read where it was opened
        // from.
        assertEquals("locked wallpaper", paywall.getStringExtra("actvityFrom"));

        ActivityController<BecomeVipActivity> controller = Robolectric.buildActivity(BecomeVipActivity.class, paywall).setup();
        BecomeVipActivity vip = controller.get();
        VideoView video = vip.findViewById(R.id.videoView2);
        // The background video plays the raw resource iap_bg_2 of this package.
        assertEquals("android.resource://" + vip.getPackageName() + "/raw/iap_bg_2", shadowOf(video).getVideoURIString());

        vip.findViewById(R.id.becomeVip1).performClick();
        // The stand-in answers the sku query, then ends the flow without a purchase.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppTracker.isPremium(vip));
        assertFalse(vip.isFinishing());
        assertNull(nextStarted(vip));

        // The privacy link (android:onClick="openPrivacy") opens the terms page.
        vip.findViewById(R.id.linearLayoutPrivacyPolicy).performClick();
        Intent privacy = nextStarted(vip);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://vendor.example/terms.html", privacy.getDataString());

        // This button closes the paywall without starting another screen.
        vip.findViewById(R.id.button3).performClick();
        assertTrue(vip.isFinishing());
        assertNull(nextStarted(vip));
        // The paywall's lifecycle is ended before the pager is used again.
        controller.pause().stop().destroy();

        // Still locked: the same tap opens the paywall again.
        assertEquals(View.VISIBLE, page(pager, R.id.vipOverlay).getVisibility());
        page(pager, R.id.downloadBtn).performClick();
        assertEquals(BecomeVipActivity.class.getName(), nextStarted(pager).getComponent().getClassName());
    }

    @Test
    public void weeklySubscriptionTurnsPremiumOnAndOpensGates() throws Exception {
        // One auto-renewing weekly purchase that is not yet acknowledged, so the buy flow has to
        // acknowledge it.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase(
                "{\"productId\":\"premium_weekly_sub_38\",\"purchaseToken\":\"t1\",\"acknowledged\":false,\"autoRenewing\":true}", "")));
        // finally resets the purchases even when an assertion fails.
        try {
            // From GDPR accept, with an A/B sku: the paywall's texts follow it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BecomeVipActivity.class)
                    .putExtra("actvityFrom", "GDPR").putExtra("skuID", "premium_weekly_sub_36_ab7");
            BecomeVipActivity vip = Robolectric.buildActivity(BecomeVipActivity.class, intent).setup().get();
            assertEquals("PREMIUM", vip.getBinding().textViewMainDesc.getText().toString());
            assertEquals(View.VISIBLE, vip.getBinding().textViewSubDesc.getVisibility());

            // The trial switch, when the user touches it, picks the sku's no-trial variant and back.
            SwitchCompat trial = vip.getBinding().switchFreeTrial;
            // The starting state depends on the sku, so the expected sku is derived from it:
            // checked true means the toggle picks the _no_trial variant.
            boolean checked = trial.isChecked();
            long now = SystemClock.uptimeMillis();
            // A down event at point (1,1) marks the switch as touched before the click toggles it.
            trial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            trial.performClick();
            assertEquals(checked ? "premium_weekly_sub_36_ab7_no_trial" : "premium_weekly_sub_36_ab7", vip.getSkuId());

            assertFalse(AppTracker.isPremium(vip));
            vip.getBinding().becomeVip1.performClick();
            // The purchase completes through callbacks, so the test polls for premium.
            until("the purchase", () -> AppTracker.isPremium(vip));
            assertTrue(AppTracker.isPremium(vip));
            // Bought and acknowledged: back from the GDPR-origin paywall goes on to the main screen.
            assertTrue(vip.isFinishing());
            // With a GDPR origin the paywall goes on to MainActivity after the purchase.
            Intent main = nextStarted(vip);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

            // The paywall's own check two seconds later keeps the subscriber premium.
            until("the welcome toast", () -> "Welcome, our dear VIP!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Welcome, our dear VIP!", ShadowToast.getTextOfLatestToast());
            assertTrue(AppTracker.isPremium(vip));
            // The queued intents are drained so none is left over for the null check on the new
            // pager.
            while (nextStarted(vip) != null) {
                // the check goes back to the main screen again
            }

            // The gate opens: the same locked wallpaper shows no lock and its tap no longer opens the paywall.
            ViewPagerActivity pager = lockedWallpaperPage();
            assertEquals(View.GONE, page(pager, R.id.vipOverlay).getVisibility());
            page(pager, R.id.downloadBtn).performClick();
            assertNull(nextStarted(pager));
            Dialog download = ShadowDialog.getLatestDialog();
            // The tap starts the download and shows its progress dialog instead of the paywall.
            assertTrue(download instanceof ProgressDialog && download.isShowing());
            assertEquals(pager.getString(R.string.downloading_wallpaper), shadowOf((ProgressDialog) download).getMessage().toString());
            // The download runs against the wallpaper server, so the test waits for the dialog to
            // close.
            until("the download", () -> !download.isShowing());
        } finally {
            BillingClient.setTestPurchases(null);
        }
    }

    @Test
    public void mainScreenFindsTheSubscriptionOrNot() throws Exception {
        BillingClient.setTestPurchases(null);
        MainActivity unpaid = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second of idling lets the billing query return and the ad visibility update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppTracker.isPremium(unpaid));
        // Without a subscription the ad is shown; with one it is gone.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.adView).getVisibility());

        BillingClient.setTestPurchases(Collections.singletonList(new Purchase(
                "{\"productId\":\"premium_weekly_sub_38\",\"purchaseToken\":\"t1\",\"acknowledged\":true,\"autoRenewing\":true}", "")));
        try {
            MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(AppTracker.isPremium(paid));
            assertEquals(View.GONE, paid.findViewById(R.id.adView).getVisibility());
        } finally {
            BillingClient.setTestPurchases(null);
        }
    }
}
