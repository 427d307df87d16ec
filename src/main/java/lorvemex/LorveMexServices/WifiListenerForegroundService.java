/*
 * A started service keeps a foreground notification up while it listens for Wi-Fi state
 * broadcasts, and from each real change it asks AlarmScheduler for a Wi-Fi check. An intent with
 * "start_foreground", or a null intent, posts the notification and registers the receiver.
 * "stop_foreground" unregisters the receiver, drops the notification and stops the service, so it
 * needs an earlier start to undo. The receiver and the stored preference under wifiStateKey work
 * as a pair: the stored name of the last handled state is what lets repeated broadcasts of the
 * same state be ignored.
 */
package lorvemex.LorveMexServices;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.application.livewallpaper.MainActivity;
import com.solidappsinc.turnlivewallpaper.R;

import app.media.AppConstants;
import app.media.WallpaperUtils;

import lorvemex.Alarm.AlarmScheduler;

public class WifiListenerForegroundService extends Service {
    public WifiListenerForegroundService() {
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands the name on to AlarmScheduler. On a disconnect the name is AppConstants.defaultTag,
     * not an SSID.
     */
    private void scheduleWifiCheck(Context context, String wifiName) {
        AlarmScheduler.scheduleWifiCheck(context, wifiName);
    }

    /**
     * Created with the service and registered only by the start branch of onStartCommand. It runs
     * on the main thread for each NETWORK_STATE_CHANGED_ACTION broadcast.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A null action or a missing EXTRA_NETWORK_INFO throws NullPointerException, which
                // the catch below swallows, so that broadcast is dropped.
                if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    NetworkInfo mNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // States other than CONNECTED and DISCONNECTED (for example CONNECTING) pass
                    // this test but match neither branch, so they are not stored. A later
                    // CONNECTED still counts as a change from the last stored state.
                    if (!mNetworkInfo.getState().name().equals(WallpaperUtils.getStringPreference(context, AppConstants.wifiStateKey))) {
                        if (mNetworkInfo.getState().name().equals(NetworkInfo.State.CONNECTED.name())) {
                            // The SSID is read from WifiManager at the moment of the broadcast
                            // rather than from the intent extra.
                            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = manager.getConnectionInfo();
                            String name = wifiInfo.getSSID();
                            // strip the surrounding quotes of the SSID; a name without them (the
                            // unknown-SSID placeholder, a hex name) is kept whole
                            if (name.startsWith("\"") && name.endsWith("\"")) {
                                name = name.substring(1, name.length() - 1);
                            }
                            scheduleWifiCheck(context, name);
                            // The state is stored only after the check is scheduled. A second
                            // CONNECTED broadcast then equals the stored value and does nothing.
                            WallpaperUtils.putString(context, AppConstants.wifiStateKey, mNetworkInfo.getState().name());
                        } else if (mNetworkInfo.getState().name().equals(NetworkInfo.State.DISCONNECTED.name())) {
                            scheduleWifiCheck(context, AppConstants.defaultTag);
                            WallpaperUtils.putString(context, AppConstants.wifiStateKey, mNetworkInfo.getState().name());
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        /*
         * @Purpose Register Wifi Network Change Receiver
         * */
        try {
            // A null intent is the system starting the service again after it was killed; the
            // listener then starts as it did before.
            if (intent == null || intent.getAction().equals("start_foreground")) {
                Intent notificationIntent = new Intent(this, MainActivity.class);
                notificationIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // With FLAG_ONE_SHOT the notification's tap intent can be sent once. It opens
                // MainActivity, bringing an existing instance to the top rather than stacking a
                // new one.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                Notification notification =
                        new NotificationCompat.Builder(this, "serviceChannel")
                                .setContentTitle(getString(R.string.app_title))
                                .setContentText(getString(R.string.wifi_wallpaper_running_notification_body))
                                .setSmallIcon(R.drawable.ic_notification_png)
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setContentIntent(pendingIntent)
                                .setSound(null, 0)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .build();
                // Clears the DEFAULT_ALL set on the builder, so the built notification asks for no
                // default sound, vibration or lights.
                notification.defaults = 0;
                // Notification id 2 belongs to this service. The notification uses channel
                // "serviceChannel", which must already exist on systems that use channels.
                startForeground(2,
                        notification);
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                // The receiver is registered after startForeground. A second start intent would
                // register it again.
                registerReceiver(wifiReceiver, filter);
            } else if (intent.getAction().equals(
                    "stop_foreground")) {
                // wifiReceiver is assigned when the object is built, so this test is true. If no
                // start ran first, unregisterReceiver throws, and the catch below swallows it
                // before stopForeground runs.
                if (wifiReceiver != null) {
                    unregisterReceiver(wifiReceiver);
                }
                stopForeground(true);
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns Service's default, which is START_STICKY for current targets. That is why the
        // null-intent restart case above exists.
        return super.onStartCommand(intent, flags, startId);
    }
}
