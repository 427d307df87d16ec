/*
 * Arms, cancels and records the wallpaper alarm that wakes LorveMexHandlerBroadcastReceiver, which
 * decides what to do from the "scheduled" preference that resetSchedule writes together with the
 * active wallpaper id. Each alarm targets that receiver with request code 0. scheduleWifiCheck
 * fires the receiver at once with a Wi-Fi name, while the repeating variants fire it every
 * interval from now on. resetSchedule and scheduleWifiCheck run cancelAlarm first so an earlier
 * repeating alarm stops firing.
 */
package lorvemex.Alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.media.WallpaperUtils;
import app.task.WallpaperClearTask;

import com.application.livewallpaper.GalleryFragment;

import lorvemex.LorveMexServices.WifiListenerForegroundService;

public class AlarmScheduler {


    /**
     * Applies the wallpaper through WallpaperUtils. On success the schedule is reset to type -3
     * with active id -1010, and the receiver's switch has no case for -3, so a later broadcast to
     * it does nothing. The listener is told to finish on success and on failure alike.
     */
    public static void checkLocationThenRun(final Context ctx, Activity activity, final GalleryFragment.OnFinishListener listener) {
        WallpaperUtils.applyWallpaper(ctx, activity, new WallpaperClearTask.ClearCallback() {
            @Override
            public void onComplete() {
                resetSchedule(-3, -1010, ctx);
                listener.onFinish();

            }

            @Override
            public void onFailure() {
                listener.onFinish();
            }
        });
    }
    public static void cancelAlarm(Context ctx) {
        if (ctx != null) {

            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(ctx, LorveMexHandlerBroadcastReceiver.class);
            // Same receiver class, no action and request code 0 as the repeating alarms, so this
            // PendingIntent matches theirs and cancel removes them.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
            }
        }

    }
    public static void resetSchedule(int type, int activeId, Context ctx) {
        cancelAlarm(ctx);
        // The old "scheduled" value is read here, before the writes at the end replace it. Value
        // 4, the receiver's Wi-Fi case, is the one that starts the foreground listener service, so
        // it is told to stop with the "stop_foreground" action.
        if (WallpaperUtils.getIntPreference(ctx, "scheduled") == 4) {
            //we had running service, stop
            if (WallpaperUtils.isServiceRunning(WifiListenerForegroundService.class, ctx)) {

                Intent foregroundIntent = new Intent(ctx, WifiListenerForegroundService.class);
                foregroundIntent.setAction("stop_foreground");
                // From Android O a start from the background must go through
                // startForegroundService; older releases use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ctx.startForegroundService(foregroundIntent);
                } else {
                    ctx.startService(foregroundIntent);
                }
            }
        }
        WallpaperUtils.putInt(ctx, "aciveWallpaperId", activeId);
        // Written last so the check above still sees the previous type.
        WallpaperUtils.putInt(ctx, "scheduled", type);
    }

    public static void scheduleWifiCheck(Context ctx, String wifiName) {

        cancelAlarm(ctx);
        // A null or empty name leaves no alarm at all, since the cancel has already run.
        if (null == wifiName || wifiName.equals("")) {
            return;
        }

        Intent intent = new Intent(ctx, LorveMexHandlerBroadcastReceiver.class);
        intent.putExtra("wifiName", wifiName);
        // A unique action keeps this PendingIntent from matching an earlier one, so the new
        // wifiName extra is delivered instead of a stale one.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
        if (alarmManager != null) {
            // Triggers at the current time, so the receiver runs as soon as possible and, in case
            // 4, reads "wifiName" from the extras.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
        }
    }

    public void scheduleRepeatingAlarm(Context ctx, int interval) {
        if (ctx != null) {

            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctx, LorveMexHandlerBroadcastReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);

            if (alarmManager != null) {
                // interval is in milliseconds and the first run is immediate; setting a repeating
                // alarm on the same PendingIntent replaces any earlier one.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
            }
        }
    }

    /**
     * Arms the alarm the same way as scheduleRepeatingAlarm; the weather path calls this one after
     * a reboot, the scheduled path the other.
     */
    public void rescheduleRepeatingAlarm(Context ctx, int interval) {
        if (ctx != null) {

            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(ctx, LorveMexHandlerBroadcastReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);

            if (alarmManager != null) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);

            }
        }
    }
}
